/*
 * Launches SplashActivity, follows it to MainActivity and checks that the launcher finishes, the
 * title reads "Categories" and the server's category names appear.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithTheServersCategories() {
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = follow(launcher);

        assertTrue(launcher.isFinishing());
        assertTrue(screen instanceof MainActivity);
        // Categories load after the screen opens, so it waits for "Sports"; "Kids" is checked
        // after, without waiting.
        await(() -> texts(screen.getWindow().getDecorView()).contains("Sports"));
        assertEquals("Categories", ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Kids"));
    }
}
