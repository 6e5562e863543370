/*
 * Stand-in for the LovelyDialog library (not served here): a working dialog with a coloured top holding
 * the title, a message and two buttons; a button runs its View.OnClickListener and closes the dialog.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyStandardDialog {

    public enum ButtonLayout { HORIZONTAL, VERTICAL }

    private final Dialog dialog;
    private final TextView title, message;
    private final Button positive, negative;

    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        dialog = new Dialog(context);
        title = new TextView(context);
        title.setPadding(48, 48, 48, 48);
        message = new TextView(context);
        message.setPadding(48, 32, 48, 32);
        positive = new Button(context);
        negative = new Button(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(buttonLayout == ButtonLayout.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        buttons.addView(negative);
        buttons.addView(positive);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        title.setBackgroundColor(title.getContext().getResources().getColor(colorRes, null));
        title.setTextColor(0xFFFFFFFF);
        return this;
    }

    public LovelyStandardDialog setPositiveButtonColorRes(int colorRes) {
        positive.setTextColor(positive.getContext().getResources().getColor(colorRes, null));
        return this;
    }

    public LovelyStandardDialog setNegativeButtonColorRes(int colorRes) {
        negative.setTextColor(negative.getContext().getResources().getColor(colorRes, null));
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setButton(positive, text, listener);
    }

    public LovelyStandardDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setButton(negative, text, listener);
    }

    private LovelyStandardDialog setButton(Button button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        // A click runs the listener and then closes the dialog. The listener is called with no
        // null check, so passing null throws when the button is clicked. LovelyDialog instead
        // skips a null listener and still closes the dialog.
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
