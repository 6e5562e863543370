package com.tortanex.adeosun;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.tortanex.adeosun.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command. Launches the app through its launcher against the stub
 * server, follows it to the screen it opens and prints that screen's title and texts.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = follow(launcher);
        // Waits for more than the title to show, then gives late loads a second before printing.
        await(() -> texts(screen.getWindow().getDecorView()).size() > 1);
        pause(1000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // Assumes the screen has a support action bar; without one getSupportActionBar gives null
        // and this throws.
        System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        for (String text : texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
