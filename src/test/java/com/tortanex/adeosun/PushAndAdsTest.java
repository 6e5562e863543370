/*
 * Checks push handling and ad placement in the app's activities under Robolectric. The push helper
 * turns key/value pairs into a RemoteMessage, hands it to a freshly set up MessagingService and
 * looks the posted notification up by title. Ad tests put switches into server.data.settings and
 * the session, then open ChannelDetailsActivity and read the static counters in Utils. These
 * counters live outside any activity, so tests that count reset them first.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.tortanex.adeosun.activities.ChannelDetailsActivity;
import com.tortanex.adeosun.activities.GiraffeVideoPlayerActivity;
import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.SplashActivity;
import com.tortanex.adeosun.fcm.MessagingService;
import com.tortanex.adeosun.models.Setting;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PushAndAdsTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A field initialiser, so JUnit's new instance per test method gives each test its own
     * SessionManager on the Robolectric application.
     */
    private final SessionManager session = new SessionManager(app);

    /** Delivers a message with these data pairs; returns the notification posted with its title, or null. */
    private Notification push(String... pairs) {
        Bundle data = new Bundle();
        // Pairs are key then value, so an odd count throws at pairs[i + 1]; pairs[1] is the first
        // value, which is why every caller puts the title first.
        for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Notifications from earlier pushes in the same test stay in the shadow manager, so the
        // match is by title: the second push in the url test finds "News", not "Big match". Null
        // when none matches.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .filter(n -> pairs[1].equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
    }

    @Test
    public void mainScreenSubscribesAndKeepsThePushToken() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
        // One-element array because a lambda may only capture effectively final locals.
        String[] token = new String[1];
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(null, t -> token[0] = t);
        assertEquals(token[0], session.getFCMToken());
    }

    @Test
    public void aMessageOutOfViewPostsANotificationThatOpensTheAppOrItsUrl() {
        Notification plain = push("title", "Big match", "message", "Kick-off at nine");
        assertEquals("Big match", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kick-off at nine", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent unwraps the PendingIntent: without a url the tap opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

        Intent link = shadowOf(push("title", "News", "message", "Read", "url", "https://news.example/1").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // With a url the tap instead opens that address as an ACTION_VIEW intent.
        assertEquals("https://news.example/1", link.getDataString());
    }

    @Test
    public void aMessageWithAnImageThatLoadsUsesTheBigPicture() throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_thumbnail.png"));
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back after start.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers with the same PNG bytes, so "/poster.png" only gives the url a name.
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/poster.png";
            Notification notification = push("title", "Tonight", "message", "<b>Live</b> now", "image", url);
            assertTrue(notification.extras.getParcelable(Notification.EXTRA_PICTURE) != null);
            // The summary is the message with its markup dropped: "<b>Live</b> now" becomes "Live
            // now".
            assertEquals("Live now", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        } finally {
            // In finally so the server closes even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void nothingIsPostedWithTheSwitchOffOrWhileTheAppIsInView() {
        session.setOnOffNotification(false);
        assertNull(push("title", "Off", "message", "Off"));
        // The switch is turned back on so the second null comes only from MainActivity being in
        // view.
        session.setOnOffNotification(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(push("title", "Seen", "message", "Seen"));
    }

    /**
     * Edits the server's settings object in place and saves it to the session, with banner and
     * interstitial on and an interstitial click count of 2.
     */
    private Setting adSettings() {
        Setting setting = server.data.settings;
        setting.banner_ad = 1;
        setting.interstital_ad = 1;
        setting.interstital_ad_click = 2;
        session.setSettingModel(setting);
        return setting;
    }

    private ChannelDetailsActivity details() {
        // Each call builds a new ChannelDetailsActivity for the first channel, so each call counts
        // as one more visit.
        Intent intent = new Intent(app, ChannelDetailsActivity.class).putExtra("key.CHANNEL_OBJ", server.data.channels.get(0));
        return Robolectric.buildActivity(ChannelDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void bannerShowsWithItsUnitIdWhenSwitchedOnAndHidesOtherwise() {
        adSettings();
        ChannelDetailsActivity withBanner = details();
        LinearLayout banner = withBanner.findViewById(R.id.adsBottomView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("stub-banner-unit", ((AdView) banner.getChildAt(0)).getAdUnitId());
        pause(100);
        // After a short pause the play button still has a visible area, so the banner takes no
        // room over it.
        assertTrue(withBanner.findViewById(R.id.btnPlay).getGlobalVisibleRect(new Rect()));

        server.data.settings.banner_ad = 0;
        session.setSettingModel(server.data.settings);
        assertEquals(View.GONE, details().findViewById(R.id.adsBottomView).getVisibility());
        // With no saved settings at all the banner also stays hidden.
        session.clearAll();
        assertEquals(View.GONE, details().findViewById(R.id.adsBottomView).getVisibility());
    }

    @Test
    public void eachInterstitialCountsOnItsOwnCounterAndStartsOverAfterTheAd() {
        adSettings();
        // Chained assignment clears all three static counters, which otherwise carry over from
        // earlier tests.
        Utils.LAUNCHED_AD = Utils.CHANNELS_ADS = Utils.VIDEO_SCREEN_CLOSE_AD = 0;
        details();
        details();
        assertEquals(2, Utils.CHANNELS_ADS);
        details();
        // With a click count of 2, three visits give 1, 2, then 1 again: the counter starts over
        // once the ad is due.
        assertEquals(1, Utils.CHANNELS_ADS);

        Intent play = new Intent(app, GiraffeVideoPlayerActivity.class).putExtra("key.CHANNEL_OBJ", server.data.channels.get(0));
        Robolectric.buildActivity(GiraffeVideoPlayerActivity.class, play).setup().destroy();
        // Closing the player and opening the splash screen each move only their own counter, so
        // the channel counter stays at 1.
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(1, Utils.VIDEO_SCREEN_CLOSE_AD);
        assertEquals(1, Utils.LAUNCHED_AD);
        assertEquals(1, Utils.CHANNELS_ADS);
    }
}
