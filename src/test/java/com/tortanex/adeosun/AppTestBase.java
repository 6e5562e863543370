package com.tortanex.adeosun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Runs each test against a fresh stub API server, with the app's own activities in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port for each test.
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, delayed tasks included, until the condition holds; fails after 5 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 5 s");
            // idleFor moves the looper clock forward, so delayed posts run. The short sleep gives
            // the server and the HTTP threads time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, so that a reply that should not come has had its chance. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The looper clock moves 50 ms per round while real time passes.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the view and waits for the AlertDialog it leads to; returns the dialog's message. */
    public static String clickForDialog(View view) {
        // The reset keeps an earlier dialog from satisfying the wait.
        ShadowAlertDialog.reset();
        view.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses a button of the newest AlertDialog and runs what it posts. */
    public static void pressDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs what the button's click posted, such as a focus change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as Android would, the activity that the given one asked for, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // The start may only come after a server reply, so it is awaited.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start and resume, as a launch would.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that are shown in the view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its children too, so nothing under it is collected.
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
