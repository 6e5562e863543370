/*
 * Builds a progress dialog in code rather than from a layout. show() creates it, puts a spinner
 * beside the message, shows it and returns it, so the caller can dismiss it when the request ends.
 */
package com.tortanex.adeosun.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /**
     * The cancel listener is set whatever cancelable is; with cancelable false, back and outside
     * taps do not cancel the dialog.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 48, 48, 48);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(indeterminate);
        TextView text = new TextView(context);
        text.setText(message);
        // Padding values are pixels, not dp; the 32 on the left keeps the text apart from the
        // spinner.
        text.setPadding(32, 0, 0, 0);
        layout.addView(spinner);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
