/*
 * Checks that both password fields are non-empty after trimming. It then sends the session user's
 * username with the old and new passwords to the server and reports the reply in an OK dialog
 * titled with the change-password string. The progress HUD is shown before the request and
 * dismissed first in both callbacks.
 */
package com.tortanex.adeosun.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.callbacks.CallbackUser;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.DialogManager;
import com.tortanex.adeosun.utils.ProgressHUD;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the logged-in user's password on the server; the current password must match.
 */
public class ChangePasswordActivity extends BaseAppActivity {

    private EditText txtOldPassword, txtNewPassword;
    private ProgressHUD mProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setToolbar(getString(R.string.strChangePassword));

        txtOldPassword = findViewById(R.id.txtOldPassword);
        txtNewPassword = findViewById(R.id.txtNewPassword);
        // Fields are checked in order, so only the first empty one is reported. The trimmed
        // values, not the raw text, are what reach the server.
        findViewById(R.id.btnChangePassword).setOnClickListener(view -> {
            String strOldPassword = txtOldPassword.getText().toString().trim();
            String strNewPassword = txtNewPassword.getText().toString().trim();
            if (TextUtils.isEmpty(strOldPassword)) {
                DialogManager.checkEmptyFields(this, getString(R.string.err_old_password), txtOldPassword);
            } else if (TextUtils.isEmpty(strNewPassword)) {
                DialogManager.checkEmptyFields(this, getString(R.string.err_new_password), txtNewPassword);
            } else {
                callAPIRequest(strOldPassword, strNewPassword);
            }
        });
    }

    private void callAPIRequest(String strOldPassword, String strNewPassword) {
        // Kept in a field so both the response and failure callbacks can dismiss it.
        mProgressHUD = ProgressHUD.show(this, getString(R.string.please_wait), true, false, null);
        String strUsername = new SessionManager(this).getUserModel().getUsername();
        RestAdapter.createAPI().changePassword(strUsername, strOldPassword, strNewPassword).enqueue(new Callback<CallbackUser>() {
            @Override
            public void onResponse(Call<CallbackUser> call, Response<CallbackUser> response) {
                mProgressHUD.dismiss();
                CallbackUser resp = response.body();
                // Only status "0" counts as success. Any other status shows the server's message,
                // and a missing body falls back to the load-failure string.
                if (resp != null && resp.status.equals("0")) {
                    txtOldPassword.setText("");
                    txtNewPassword.setText("");
                    showMessage(getString(R.string.strPasswordChanged));
                } else {
                    showMessage(resp != null ? resp.message : getString(R.string.err_failed_to_load));
                }
            }

            @Override
            public void onFailure(Call<CallbackUser> call, Throwable t) {
                mProgressHUD.dismiss();
                // A failed call is split by connectivity: when online, a generic failure message
                // shows; when offline, the no-internet dialog opens instead.
                if (Utils.isOnline(mActivity)) {
                    showMessage(getString(R.string.lblFailed));
                } else {
                    DialogManager.showNoInternetDialog(mActivity);
                }
            }
        });
    }

    private void showMessage(String message) {
        DialogManager.showOKDialog(this, getString(R.string.strChangePassword), message);
    }
}
