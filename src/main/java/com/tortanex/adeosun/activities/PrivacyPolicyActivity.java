/*
 * Shows the privacy policy text in the shared text-page layout, under a toolbar titled with the
 * privacy policy string and a back arrow that closes the screen.
 */
package com.tortanex.adeosun.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.tortanex.adeosun.R;

public class PrivacyPolicyActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setToolbar(getString(R.string.strPrivacyPolicy));
        TextView txtContent = findViewById(R.id.txtContent);
        txtContent.setText(R.string.strPrivacyText);
    }
}
