/*
 * Stand-in for Firebase Cloud Messaging (not served here; the push service is not rebuilt): a message
 * arrives when the host's part calls onMessageReceived, a token when it calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
