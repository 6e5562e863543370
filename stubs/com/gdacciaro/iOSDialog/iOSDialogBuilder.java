/* Stand-in for the iOSDialog library (not served here): builds an iOSDialog with title, subtitle and one or two buttons. */
package com.gdacciaro.iOSDialog;

import android.content.Context;

public class iOSDialogBuilder {
    final Context context;
    String title, subtitle, positiveLabel, negativeLabel;
    boolean cancelable = true;
    iOSDialogClickListener positiveListener, negativeListener;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /** The platform dialog draws its own button style; the flag is accepted and not shown. */
    public iOSDialogBuilder setBoldPositiveLabel(boolean bold) {
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        positiveLabel = label;
        positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        negativeLabel = label;
        negativeListener = listener;
        return this;
    }

    public iOSDialog build() {
        return new iOSDialog(this);
    }
}
