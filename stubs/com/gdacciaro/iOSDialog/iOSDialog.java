/* Stand-in for the iOSDialog library (not served here): a working dialog on android.app.AlertDialog. */
package com.gdacciaro.iOSDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class iOSDialog {
    private final AlertDialog dialog;

    iOSDialog(iOSDialogBuilder builder) {
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.subtitle)
                .setCancelable(builder.cancelable)
                .create();
        addButton(DialogInterface.BUTTON_POSITIVE, builder.positiveLabel, builder.positiveListener);
        addButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeLabel, builder.negativeListener);
    }

    private void addButton(int which, String label, iOSDialogClickListener listener) {
        if (listener != null) {
            dialog.setButton(which, label, (d, w) -> listener.onClick(this));
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
