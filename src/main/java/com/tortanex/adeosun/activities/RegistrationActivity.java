/*
 * Collects a username, email and password, validates them, then registers the user through the
 * REST API and signs them in on success. The register button trims the three inputs into fields
 * and checks them in order, stopping at the first problem with a dialog tied to that field;
 * callAPIRequest runs only when all checks pass. callAPIRequest shows a progress HUD, enqueues the
 * call and handles the answer, either storing the returned user in the session or routing errors
 * through onFailRequest. The pending call is kept in callbackCall so onDestroy can cancel it.
 */
package com.tortanex.adeosun.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.callbacks.CallbackUser;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.DialogManager;
import com.tortanex.adeosun.utils.ProgressHUD;
import com.tortanex.adeosun.utils.Screens;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;
import com.tortanex.adeosun.utils.Validation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Reference to this activity, set in onCreate and used as the context for the session, dialogs
     * and screen changes.
     */
    private RegistrationActivity mActivity;
    private ProgressHUD mProgressHUD;
    /**
     * Filled from the inputs on each register tap and read by callAPIRequest, so they hold the
     * last submitted values.
     */
    private String strUsername, strEmail, strPassword;
    private EditText txtEmail, txtUsername, txtPassword;
    private Call<CallbackUser> callbackCall = null;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mActivity = this;
        session = new SessionManager(mActivity);

        txtEmail = findViewById(R.id.txtEmail);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);

        TextView txtLogin = findViewById(R.id.btnLogin);
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login link only closes this screen, returning to whichever activity opened
                // it.
                finish();
            }
        });

        TextView txtRegister = findViewById(R.id.btnRegistration);
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Trimming means input made only of spaces counts as empty, and the trimmed
                    // password is what gets sent. The checks below run in the order username,
                    // email present, email format, password, and only the first failing one is
                    // reported.
                    strUsername = txtUsername.getText().toString().trim();
                    strEmail = txtEmail.getText().toString().trim();
                    strPassword = txtPassword.getText().toString().trim();
                    // validate the input before registering

                    if (TextUtils.isEmpty(strUsername)) {
                        String strErrorMsg = getString(R.string.err_username_not_found);
                        DialogManager.checkEmptyFields(RegistrationActivity.this, strErrorMsg, txtUsername);
                    } else if (TextUtils.isEmpty(strEmail)) {
                        String strErrorMsg = getString(R.string.err_email_not_found);
                        DialogManager.checkEmptyFields(RegistrationActivity.this, strErrorMsg, txtEmail);
                    } else if (!Validation.isValidateEmail(strEmail)) {
                        String strErrorMsg = getString(R.string.err_invalid_email);
                        DialogManager.checkEmptyFields(RegistrationActivity.this, strErrorMsg, txtEmail);
                    } else if (TextUtils.isEmpty(strPassword)) {
                        String strErrorMsg = getString(R.string.err_password);
                        DialogManager.checkEmptyFields(RegistrationActivity.this, strErrorMsg, txtPassword);
                    } else {
                        callAPIRequest();
                    }
                } catch (Exception e) {
                    Utils.getErrors(e);
                }
            }
        });
    }

    /**
     * Dialog progress bar for waiting and get data from server
     */
    private void callAPIRequest() {
        // Show a progress dialog box
        mProgressHUD = ProgressHUD.show(mActivity, getString(R.string.please_wait), true, false, null);

        // If creating or enqueuing the call throws, the catch dismisses the HUD so it does not
        // stay on screen.
        try {
            callbackCall = RestAdapter.createAPI().register(strUsername, strPassword, strEmail);
            callbackCall.enqueue(new Callback<CallbackUser>() {
                @Override
                public void onResponse(@NonNull Call<CallbackUser> call,
                                       @NonNull Response<CallbackUser> response) {
                    CallbackUser resp = response.body();
                    // On success
                    mProgressHUD.dismiss();
                    // A status of "0" counts as success: the returned user is saved, login and
                    // notifications are switched on, and MainActivity is opened through
                    // Screens.showClearTopScreen.
                    if (resp != null && resp.status.equals("0")) {
                        session.setUserModel(resp.data);
                        session.setLogin(true);
                        session.setOnOffNotification(true);
                        Screens.showClearTopScreen(mActivity, MainActivity.class);
                    } else {
                        // The server's message is shown when a body exists; a null body, as
                        // Retrofit gives for an unsuccessful HTTP response, falls back to the
                        // generic load-failure text.
                        String strErrorMsg = resp != null ? resp.message : getString(R.string.err_failed_to_load);
                        onFailRequest(strErrorMsg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CallbackUser> call, @NonNull Throwable t) {
                    // On failure
                    mProgressHUD.dismiss();
                    Utils.sout("ERROR : " + t.getMessage());
                    // A cancelled call also reaches onFailure, because onDestroy cancels it; no
                    // dialog is shown in that case since the screen is going away.
                    if (!call.isCanceled()) {
                        String strErrorMsg = getString(R.string.lblFailed);
                        onFailRequest(strErrorMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Show Error
            mProgressHUD.dismiss();
            Utils.getErrors(e);
        }
    }

    private void onFailRequest(String errorMsg) {
        try {
            // The choice depends on connectivity at reporting time: when offline, the no-internet
            // dialog is shown and errorMsg is dropped; when online, errorMsg is shown with the
            // register button's label as the dialog title.
            if (Utils.isOnline(mActivity)) {
                DialogManager.showOKDialog(mActivity, getString(R.string.btnRegister), errorMsg);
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
            // Only a call that was actually started is cancelled; Retrofit then reports it to
            // onFailure, where the isCanceled check suppresses the error dialog.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }
}
