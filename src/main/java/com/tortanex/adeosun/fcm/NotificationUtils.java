package com.tortanex.adeosun.fcm;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tortanex.adeosun.utils.SessionManager;

public class NotificationUtils {

    public NotificationUtils(Context context) {
    }

    /**
     * Saves the current push token in the session when it differs from the stored one.
     */
    public void checkFCMTokenUpdated(Activity activity, final SessionManager session) {
        // Tied to the activity, the listener is dropped when the activity stops. Only a successful
        // fetch updates the stored token.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(activity, token -> {
            if (!token.equals(session.getFCMToken())) {
                session.setFCMToken(token);
            }
        });
    }
}
