package com.tortanex.adeosun.fcm;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

import java.util.Map;

/**
 * Receives push messages and posts them as notifications while the app is out of view and the
 * notification switch is on. The message data carries title, message, image and url.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // NotificationHelper creates notification channels, which exist from Android O on.
        if (!new SessionManager(this).isNotificationOn() || ApplicationLifecycleManager.isAppVisible()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Keys absent from the data come back as null.
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        String url = data.get("url");
        // The image is fetched synchronously here. When no bitmap results, a text-only
        // notification is posted.
        Bitmap bitmap = Utils.isEmpty(data.get("image")) ? null : Utils.getBitmapFromURL(data.get("image"));

        NotificationHelper helper = new NotificationHelper(this);
        NotificationCompat.Builder builder = bitmap != null
                ? helper.getNotificationBackgroundWithImage(title, message, bitmap, url)
                : helper.getNotificationBackground(title, message, url);
        // Using the current time as the id gives each message its own notification instead of
        // replacing the last. The cast keeps only the low 32 bits.
        helper.notify((int) System.currentTimeMillis(), builder);
    }

    @Override
    public void onNewToken(String token) {
        // The new token is only stored in the session here.
        new SessionManager(this).setFCMToken(token);
    }
}
