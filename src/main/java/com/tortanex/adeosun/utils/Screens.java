package com.tortanex.adeosun.utils;

import android.content.Context;
import android.content.Intent;

public class Screens {

    /**
     * Opens the screen as the only one in a new task, so back leaves the app.
     */
    public static void showClearTopScreen(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // CLEAR_TASK only works together with NEW_TASK; it removes every activity already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The caller stays on the back stack.
     */
    public static void showCustomScreen(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }
}
