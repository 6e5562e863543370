/*
 * Shows the about page in the shared text-page layout: the app name, then the version line made by
 * filling the settingVersion format with Utils.getAppVersionName(), a blank line, and the about
 * text.
 */
package com.tortanex.adeosun.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.utils.Utils;

public class AboutUsActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setToolbar(getString(R.string.strAbout));
        TextView txtContent = findViewById(R.id.txtContent);
        txtContent.setText(getString(R.string.app_name) + "\n"
                + String.format(getString(R.string.settingVersion), Utils.getAppVersionName()) + "\n\n"
                + getString(R.string.strAboutText));
    }
}
