package com.tortanex.adeosun.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

/**
 * Lays the screen out right-to-left when the settings' RTL switch is on.
 */
public class BaseAppActivity extends AppCompatActivity {

    protected AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anonymous callbacks in subclasses use this field to reach the activity, because inside
        // them `this` is the callback.
        mActivity = this;
        // The switch is read each time a screen is created, so a change applies only to screens
        // opened after it.
        if (new SessionManager(this).isRTLOn()) {
            Utils.RTLSupport(getWindow());
        }
    }

    /**
     * The toolbar of a screen below the main one, with a back arrow and the given title.
     */
    protected void setToolbar(CharSequence title) {
        // The layout must contain R.id.toolbar, and this must run after setContentView, or the
        // support action bar is null.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whichever screen opened it.
        finish();
        return true;
    }
}
