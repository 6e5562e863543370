/*
 * Shows one-button dialogs built with the iOSDialogBuilder library, titled with the app name or a
 * given title. showNoInternetDialog is showOKDialog with fixed strings. checkEmptyFields differs
 * by being non-cancelable and by moving the focus when OK is pressed.
 */
package com.tortanex.adeosun.utils;

import android.app.Activity;
import android.widget.EditText;

import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.tortanex.adeosun.R;

/**
 * The one-button dialogs of the login, registration and password screens.
 */
public class DialogManager {

    /**
     * Shows the message; OK closes it and moves the focus to the field to fill in.
     */
    public static void checkEmptyFields(Activity activity, String message, final EditText field) {
        // Not cancelable, so back or an outside tap cannot close it and the dialog ends through
        // OK, whose listener moves the focus.
        new iOSDialogBuilder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setSubtitle(message)
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener(activity.getString(R.string.ok), dialog -> {
                    // The dialog is closed first, then the focus goes to the field the message was
                    // about, such as the username field on the login screen.
                    dialog.dismiss();
                    field.requestFocus();
                })
                .build().show();
    }

    /**
     * Unlike checkEmptyFields, this leaves cancelability at the builder's default and moves no
     * focus.
     */
    public static void showOKDialog(Activity activity, String title, String message) {
        new iOSDialogBuilder(activity)
                .setTitle(title)
                .setSubtitle(message)
                .setBoldPositiveLabel(true)
                .setPositiveListener(activity.getString(R.string.ok), dialog -> dialog.dismiss())
                .build().show();
    }

    public static void showNoInternetDialog(Activity activity) {
        showOKDialog(activity, activity.getString(R.string.lblNoInternet), activity.getString(R.string.lblNoInternetMessage));
    }
}
