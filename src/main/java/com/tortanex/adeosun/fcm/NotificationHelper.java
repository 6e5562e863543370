/*
 * Builds and posts app notifications from a wrapped Context. Construction registers two
 * notification channels with the system NotificationManager, one at high importance and one at
 * default importance. Each builder method chooses what a tap does: with an empty URL it reopens
 * MainActivity, and otherwise it opens the URL through an ACTION_VIEW intent. It then returns a
 * NotificationCompat.Builder on channel one. Callers construct the helper, get a builder, and pass
 * it to notify with an id.
 */
package com.tortanex.adeosun.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.activities.MainActivity;

import java.util.Date;

/**
 * NotificationChannel exists only from API 26, and the constructor creates channels immediately,
 * so instances belong on devices at that level or newer.
 */
@TargetApi(Build.VERSION_CODES.O)
class NotificationHelper extends ContextWrapper {


    private static final String CHANNEL_ONE_ID = "com.sampledev.dclmchoirministration.notification.ONE";
    private static final String CHANNEL_ONE_NAME = "Channel One";

    private static final String CHANNEL_TWO_ID = "com.sampledev.dclmchoirministration.notification.TWO";
    private static final String CHANNEL_TWO_NAME = "Channel Two";

    /**
     * Filled lazily by getManager on first use and reused afterwards.
     */
    private NotificationManager notifManager;
    /**
     * Overwritten by every builder call, so it holds the tap action of the most recently built
     * notification.
     */
    private PendingIntent pendingIntent;

    public NotificationHelper(Context base) {
        super(base);
        // Channels are registered before any builder can reference CHANNEL_ONE_ID; registering an
        // existing id again is accepted by the platform rather than failing.
        createChannels();
    }

    private void createChannels() {
        // Create channel 1.
        NotificationChannel notificationChannelOne = new NotificationChannel(
                CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
        // High importance plus lights, vibration, badge and public lock-screen visibility lets
        // these notifications appear as heads-up alerts.
        notificationChannelOne.enableLights(true);
        notificationChannelOne.enableVibration(true);
        notificationChannelOne.setLightColor(Color.RED);
        notificationChannelOne.setShowBadge(true);
        notificationChannelOne.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(notificationChannelOne);

        // Create channel 2.
        NotificationChannel notificationChannelTwo = new NotificationChannel(
                CHANNEL_TWO_ID, CHANNEL_TWO_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Same settings as channel one except default importance and lights switched off.
        notificationChannelTwo.enableLights(false);
        notificationChannelTwo.enableVibration(true);
        notificationChannelTwo.setLightColor(Color.RED);
        notificationChannelTwo.setShowBadge(true);
        notificationChannelTwo.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(notificationChannelTwo);
    }

    /**
     * The expanded view shows the bitmap with body as summary text, parsed as HTML and flattened
     * to plain text; the collapsed content text receives body unparsed.
     */
    public NotificationCompat.Builder getNotificationBackgroundWithImage(String title, String body, Bitmap bitmap, String URL) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(body).toString());
        bigPictureStyle.bigPicture(bitmap);
        // Hide the large icon in the expanded view
        bigPictureStyle.bigLargeIcon(null);


        // CLEAR_TOP makes a tap return to an existing MainActivity on the back stack, finishing
        // activities above it, instead of stacking a new copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (TextUtils.isEmpty(URL)) {

            // With a fixed request code of 123, a matching existing PendingIntent is reused;
            // FLAG_UPDATE_CURRENT replaces its extras with this intent's.
            pendingIntent = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(URL));
            pendingIntent = PendingIntent.getActivity(this, 123, urlIntent, 0);

        }

        // The time is stamped at build time, not at posting time, and auto-cancel removes the
        // notification once tapped.
        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(new Date().getTime())
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setStyle(bigPictureStyle)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);
    }

    /**
     * Text-only variant with the same tap routing, channel, priority and icon, but no big-picture
     * style.
     */
    public NotificationCompat.Builder getNotificationBackground(String title, String body, String URL) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (TextUtils.isEmpty(URL)) {

            pendingIntent = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(URL));
            pendingIntent = PendingIntent.getActivity(this, 123, urlIntent, 0);

        }

        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(new Date().getTime())
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);
    }


    /**
     * Posting again with an id that is still shown replaces that notification rather than adding a
     * second one.
     */
    public void notify(int id, NotificationCompat.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * Get the notification manager.
     *
     * Utility method as this helper works with it a lot.
     *
     * @return The system service NotificationManager.
     */
    private NotificationManager getManager() {
        // The constructor reaches this twice while creating channels; only the first call queries
        // the system service.
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
