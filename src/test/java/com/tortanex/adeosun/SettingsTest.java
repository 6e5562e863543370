/*
 * Checks the settings tab of MainActivity and the screens it opens: switches kept in
 * SessionManager, a right-to-left restart, picture-in-picture support, the about, privacy, share
 * and rate rows, the password change, and the update dialog on start. Dialog texts come from
 * clickForDialog, restarted or opened screens from follow, both inherited test helpers. The update
 * tests share the main field, which updateDialog sets to each MainActivity it opens.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.tortanex.adeosun.activities.AboutUsActivity;
import com.tortanex.adeosun.activities.ChangePasswordActivity;
import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.PrivacyPolicyActivity;
import com.tortanex.adeosun.models.User;
import com.tortanex.adeosun.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private static View settingsTab(MainActivity main) {
        // Tab index 3 is the settings tab; a fresh call after switching tabs gives the view as
        // shown again.
        Fragment settings = MainScreenTest.openTab(main, 3);
        return settings.getView();
    }

    private static boolean checked(View tab, int id) {
        // Throws ClassCastException if the id is not a SwitchCompat.
        return ((SwitchCompat) tab.findViewById(id)).isChecked();
    }

    /** Clicks the view that shows the text; returns false when none does. */
    private static boolean clickText(View view, String text) {
        // Stops at a matching TextView and returns what performClick gives, which is false when
        // that view has no click listener.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: a matching child that could not be clicked does not stop the search
                // through later siblings.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void switchesSaveTheirStateAndShowItAgain() {
        // Declares picture-in-picture support so the PiP row shows and its error row stays hidden.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        MainActivity main = MainScreenTest.openMain();
        View tab = settingsTab(main);
        // Defaults: notifications and PiP on, right-to-left off.
        assertTrue(checked(tab, R.id.notificationOnOff) && checked(tab, R.id.pipOnOff) && !checked(tab, R.id.rtlOnOff));
        assertEquals(View.GONE, tab.findViewById(R.id.layoutPIPError).getVisibility());
        // Clicking the rows, not the switches, toggles and saves both values.
        tab.findViewById(R.id.layoutNotification).performClick();
        tab.findViewById(R.id.layoutPIPMode).performClick();
        assertFalse(session.isNotificationOn() || session.isPIPOn());

        // Leaving for tab 0 and coming back shows that the switches are read again from the saved
        // state.
        MainScreenTest.openTab(main, 0);
        View again = settingsTab(main);
        assertFalse(checked(again, R.id.notificationOnOff) || checked(again, R.id.pipOnOff));
        // Clicking the switch itself also saves its value.
        again.findViewById(R.id.notificationOnOff).performClick();
        assertTrue(session.isNotificationOn());
    }

    @Test
    public void rtlSwitchRestartsTheMainScreenRightToLeftAndBack() {
        MainActivity main = MainScreenTest.openMain();
        assertEquals("The app restarts to apply the layout direction.", clickForDialog(settingsTab(main).findViewById(R.id.layoutRTL)));
        // The value is saved before the dialog is confirmed.
        assertTrue(session.isRTLOn());
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Confirming restarts the screen; follow returns the new MainActivity, now laid out right
        // to left.
        MainActivity restarted = follow(main);
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getWindow().getDecorView().getLayoutDirection());

        // Clicking the switch instead of the row goes the same way back to left to right.
        settingsTab(restarted).findViewById(R.id.rtlOnOff).performClick();
        assertFalse(session.isRTLOn());
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.LAYOUT_DIRECTION_LTR, ((MainActivity) follow(restarted)).getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void withoutPictureInPictureTheErrorRowOpensItsPage() {
        MainActivity main = MainScreenTest.openMain();
        View tab = settingsTab(main);
        // Without the system feature the PiP row is hidden, and its error row opens the guide
        // page.
        assertEquals(View.GONE, tab.findViewById(R.id.layoutPIPMode).getVisibility());
        tab.findViewById(R.id.layoutPIPError).performClick();
        assertEquals("https://developer.android.com/guide/topics/ui/picture-in-picture#best",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowsOpenAboutPrivacyShareAndRate() {
        MainActivity main = MainScreenTest.openMain();
        View tab = settingsTab(main);
        tab.findViewById(R.id.layoutAbout).performClick();
        // The first follow returns the about screen, whose visible texts are joined into one
        // string that also serves as the failure message.
        String about = texts(((Activity) follow(main)).getWindow().getDecorView()).toString();
        assertTrue(about, about.contains("Adeosun TV\nVersion 2.0.1"));
        tab.findViewById(R.id.layoutPrivacyPolicy).performClick();
        Activity privacy = follow(main);
        assertTrue(privacy instanceof PrivacyPolicyActivity);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains(privacy.getString(R.string.strPrivacyText)));

        tab.findViewById(R.id.layoutShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch live TV channels\n\n"));
        // The shared text starts with the app's line and ends with its store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.tortanex.adeosun"));
        tab.findViewById(R.id.layoutRateApp).performClick();
        assertEquals("market://details?id=com.tortanex.adeosun", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndThenLoginTakesTheNewOne() {
        User user = new User();
        user.username = "demo";
        session.setUserModel(user);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View button = activity.findViewById(R.id.btnChangePassword);
        // Each click shows the first unmet rule: missing current password, then missing new
        // password, then a wrong current one.
        assertEquals("Please enter your current password.", clickForDialog(button));
        ((EditText) activity.findViewById(R.id.txtOldPassword)).setText("wrong");
        assertEquals("Please enter a new password.", clickForDialog(button));
        ((EditText) activity.findViewById(R.id.txtNewPassword)).setText("fresh5678");
        assertEquals("The current password is wrong.", clickForDialog(button));
        ((EditText) activity.findViewById(R.id.txtOldPassword)).setText("demo1234");
        assertEquals("Your password has been changed.", clickForDialog(button));
        // The change reaches the server's first user.
        assertEquals("fresh5678", server.data.users.get(0).password);
    }

    private MainActivity main;

    private Dialog updateDialog(int forceUpdate, int versionCode) {
        server.data.settings.force_update = forceUpdate;
        server.data.settings.force_version_code = versionCode;
        ShadowDialog.reset();
        main = MainScreenTest.openMain();
        pause(500);
        // ShadowDialog.reset beforehand keeps a dialog from an earlier open from being returned;
        // null when no dialog appeared.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerRequiredVersionShowsTheUpdateDialog() {
        // A required code of 201 shows no dialog, 202 does.
        assertNull(updateDialog(1, 201));

        Dialog forced = updateDialog(1, 202);
        assertTrue(texts(forced.getWindow().getDecorView()).contains("A newer version of the app is available."));
        assertTrue(clickText(forced.getWindow().getDecorView(), "Update"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.tortanex.adeosun", store.getDataString());
        // In the forced dialog, Update opens the store page and finishes the main screen.
        assertTrue(main.isFinishing());
        assertTrue(clickText(updateDialog(1, 202).getWindow().getDecorView(), "Later"));
        // Later in a forced dialog also finishes it.
        assertTrue(main.isFinishing());

        server.data.settings.force_apk_link = "https://apk.example/adeosun.apk";
        Dialog optional = updateDialog(0, 202);
        assertTrue(clickText(optional.getWindow().getDecorView(), "Later"));
        // In an optional dialog Later only dismisses it and the main screen stays.
        assertFalse(optional.isShowing() || main.isFinishing());
        assertTrue(clickText(updateDialog(0, 202).getWindow().getDecorView(), "Update"));
        // With force_apk_link set, Update opens that link rather than the store page.
        assertEquals("https://apk.example/adeosun.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
