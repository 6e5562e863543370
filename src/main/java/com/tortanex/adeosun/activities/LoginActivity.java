/*
 * Takes a username and password, checks that neither is empty and sends a login request tagged
 * "Android". A response with status "0" saves the user, the login flag and notifications-on in
 * SessionManager, then opens MainActivity through Screens.showClearTopScreen. Other outcomes show
 * an OK dialog when online or a no-internet dialog when offline. The pending call is kept in a
 * field so onDestroy can cancel it.
 */
package com.tortanex.adeosun.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.callbacks.CallbackUser;
import com.tortanex.adeosun.rests.ApiInterface;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.DialogManager;
import com.tortanex.adeosun.utils.ProgressHUD;
import com.tortanex.adeosun.utils.Screens;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private String strUsername, strPassword;
    private EditText txtUsername, txtPassword;
    private SessionManager session;
    /**
     * Stays null until a request is built. onDestroy cancels it, and a cancelled call skips the
     * failure dialog in onFailure.
     */
    private Call<CallbackUser> callbackCall = null;
    private ProgressHUD mProgressHUD;
    private LoginActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mActivity = this;
        session = new SessionManager(mActivity);

        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        TextView btnLogin = findViewById(R.id.btnLogin);
        TextView btnRegistration = findViewById(R.id.btnRegistration);

        btnLogin.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegistration:
                startActivity(new Intent(mActivity, RegistrationActivity.class));
                break;

            case R.id.btnLogin:
                try {
                    // Both values are trimmed, so whitespace-only input counts as empty and the
                    // trimmed password is what gets sent.
                    strUsername = txtUsername.getText().toString().trim();
                    strPassword = txtPassword.getText().toString().trim();

                    // The username is checked before the password, and the first empty field stops
                    // the request and is passed to DialogManager with its message.
                    if (TextUtils.isEmpty(strUsername)) {
                        DialogManager.checkEmptyFields(this, getString(R.string.err_username_not_found), txtUsername);
                        return;
                    }

                    if (TextUtils.isEmpty(strPassword)) {
                        DialogManager.checkEmptyFields(this, getString(R.string.err_password), txtPassword);
                        return;
                    }

                    callAPIRequest();
                } catch (Exception e) {
                    Utils.getErrors(e);
                }
                break;

            default:
                break;
        }
    }

    private void callAPIRequest() {
        // The progress HUD is dismissed on every outcome: a response, a failure, or an exception
        // while building the call.
        mProgressHUD = ProgressHUD.show(mActivity, getString(R.string.please_wait), true, false, null);
        try {
            ApiInterface API = RestAdapter.createAPI();
            callbackCall = API.login(strUsername, strPassword, "Android");
            callbackCall.enqueue(new Callback<CallbackUser>() {
                @Override
                public void onResponse(Call<CallbackUser> call, Response<CallbackUser> response) {
                    CallbackUser res = response.body();
                    mProgressHUD.dismiss();
                    // A null body or a status other than "0" fails. The server's message is shown
                    // when there is a body, else a generic load error.
                    if (res == null || !res.status.equals("0")) {
                        Utils.sout("Error : " + response.message());
                        onFailRequest(res != null ? res.message : getString(R.string.err_failed_to_load));

                    } else {
                        // The user model is saved before the login flag is set, and both before
                        // MainActivity opens, so the next screen finds the session filled.
                        session.setUserModel(res.data);
                        session.setLogin(true);
                        session.setOnOffNotification(true);
                        Screens.showClearTopScreen(mActivity, MainActivity.class);
                    }
                }

                @Override
                public void onFailure(Call<CallbackUser> call, Throwable t) {
                    mProgressHUD.dismiss();
                    Utils.sout(t.getMessage());
                    // onDestroy cancels the call, which still reaches onFailure, so no dialog is
                    // shown for that cancellation.
                    if (!call.isCanceled()) onFailRequest(getString(R.string.lblFailed));
                }
            });
        } catch (Exception e) {
            mProgressHUD.dismiss();
            Utils.getErrors(e);
        }
    }

    private void onFailRequest(String errorMsg) {
        try {
            // The dialog is chosen by connectivity at the time of the error. When offline, the
            // no-internet dialog replaces even a server message.
            if (Utils.isOnline(mActivity)) {
                DialogManager.showOKDialog(mActivity, getString(R.string.lblLogin), errorMsg);
            } else {
                DialogManager.showNoInternetDialog(mActivity);
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only a call that was already enqueued is cancelled; a null or unstarted call is left
            // alone.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }
}
