package com.tortanex.adeosun.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

/**
 * Launcher. Asks the server for the settings, then opens the login screen when login is mandatory
 * and nobody is logged in, else the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // what == 1: the new settings are stored; what == 2: the request failed, so the stored
        // settings, if any, decide.
        Utils.requestSettingApi(this, new Handler(msg -> {
            // Either outcome moves on, so the splash never waits beyond the settings request.
            openNextScreen();
            return true;
        }));
    }

    private void openNextScreen() {
        Utils.loadIntertitialAd(this);
        // Mandatory login is read from the settings that the request above stored or left in
        // place.
        if (Utils.isEnabledMandatoryLogin(this) && !new SessionManager(this).isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing keeps Back on the next screen from returning to the splash.
        finish();
    }
}
