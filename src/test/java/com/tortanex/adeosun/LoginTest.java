/*
 * Tests registration, login, refused and offline requests, the launcher's routing by the
 * mandatory-login setting, and logout, all against the stub server. The SessionManager here reads
 * the same preferences the activities write, so the assertions check stored state directly.
 * Failures are forced by changing server.data, by sending bad input or by stopping the server.
 */
package com.tortanex.adeosun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.tortanex.adeosun.activities.LoginActivity;
import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.RegistrationActivity;
import com.tortanex.adeosun.activities.SplashActivity;
import com.tortanex.adeosun.fragments.FragmentSettings;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

    /**
     * Reads the same preferences file the activities write to.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Starts the splash screen and follows the activity it opens, so the type returned depends on
     * the routing.
     */
    private static Activity launch() {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void registrationStoresTheUserAndOpensTheMainScreenAlone() {
        Activity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(activity, R.id.txtUsername, "ada");
        type(activity, R.id.txtEmail, "ada@example.com");
        type(activity, R.id.txtPassword, "secret1");
        // The reply arrives asynchronously, so the test waits until a start is recorded.
        activity.findViewById(R.id.btnRegistration).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flag, as Screens.showClearTopScreen sets it, makes the main screen the
        // only activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(session.isLogin());
        assertTrue(session.isNotificationOn());
        assertEquals("ada@example.com", session.getUserModel().getEmail());
    }

    @Test
    public void loginWithTheRegisteredUserOpensTheMainScreen() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.txtUsername, "demo");
        // The password is typed with spaces around it, and the login still succeeds.
        type(activity, R.id.txtPassword, " demo1234 ");
        activity.findViewById(R.id.btnLogin).performClick();

        assertTrue(follow(activity) instanceof MainActivity);
        assertEquals("demo", session.getUserModel().getUsername());
        assertTrue(session.isLogin());
    }

    @Test
    public void refusedRequestsShowTheServersMessageAndBadInputStopsBeforeSending() {
        Activity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(register, R.id.txtUsername, "demo");
        // An invalid e-mail is refused before any request is sent; with a valid e-mail the request
        // reaches the server, which refuses the taken username and whose message is shown.
        type(register, R.id.txtEmail, "not-an-email");
        type(register, R.id.txtPassword, "x");
        assertEquals("Please enter a valid e-mail.", clickForDialog(register.findViewById(R.id.btnRegistration)));
        type(register, R.id.txtEmail, "demo@example.org");
        assertEquals("This username is already taken.", clickForDialog(register.findViewById(R.id.btnRegistration)));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are checked in order, username first; OK on that dialog returns the focus
        // to the username field.
        assertEquals("Please enter your username.", clickForDialog(login.findViewById(R.id.btnLogin)));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.findViewById(R.id.txtUsername).hasFocus());
        type(login, R.id.txtUsername, "demo");
        assertEquals("Please enter your password.", clickForDialog(login.findViewById(R.id.btnLogin)));
        type(login, R.id.txtPassword, "wrong");
        // The server's refusal is shown as its own message; nothing is started and the login flag
        // stays false.
        assertEquals("Wrong username or password.", clickForDialog(login.findViewById(R.id.btnLogin)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session.isLogin());
    }

    @Test
    public void offlineFailureShowsTheNoInternetDialog() {
        // With the server stopped and no network, the failure leads to the no-internet dialog,
        // whose title is checked here.
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).clearAllNetworks();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtUsername, "demo");
        type(login, R.id.txtPassword, "demo1234");
        clickForDialog(login.findViewById(R.id.btnLogin));
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void mandatoryLoginRoutesTheLauncherAndShowsTheAccountRows() {
        // With mandatory login on the stub and no stored login, the launcher routes to the login
        // screen.
        server.data.settings.app_mandatory_login = 1;
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);

        // A stored login routes the launcher to the main screen instead.
        session.setLogin(true);
        MainActivity main = (MainActivity) launch();
        FragmentSettings settings = new FragmentSettings().newInstance();
        // commitNow attaches the fragment at once, so its view can be read without waiting.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, settings).commitNow();
        assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.layoutLogout).getVisibility());
        assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.layoutChangePassword).getVisibility());

        // A failed settings request routes on the stored settings.
        session.setLogin(false);
        // The settings stored by the earlier launches still require login, so the launcher routes
        // to login even though the request fails.
        server.stop();
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void withoutMandatoryLoginTheAccountRowsAreHidden() {
        // With the stub's default settings, the account rows are hidden.
        MainActivity main = (MainActivity) launch();
        FragmentSettings settings = new FragmentSettings().newInstance();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, settings).commitNow();
        assertEquals(View.GONE, settings.getView().findViewById(R.id.layoutLogout).getVisibility());
        assertEquals(View.GONE, settings.getView().findViewById(R.id.layoutChangePassword).getVisibility());
    }

    @Test
    public void logoutAfterConfirmingClearsTheSessionAndCountersAndOpensLogin() {
        server.data.settings.app_mandatory_login = 1;
        session.setLogin(true);
        MainActivity main = (MainActivity) launch();
        // A non-zero ad counter lets the test see that logout resets the counters to zero.
        Utils.CHANNELS_ADS = 2;
        FragmentSettings settings = new FragmentSettings().newInstance();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, settings).commitNow();
        // Logout asks for confirmation first; only the positive button carries it out.
        assertEquals("Do you want to log out?", clickForDialog(settings.getView().findViewById(R.id.layoutLogout)));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);

        // After confirming, the login screen opens, the flag is false and the stored user is gone.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(session.isLogin());
        assertNull(session.getUserModel());
        assertEquals(0, Utils.LAUNCHED_AD + Utils.CHANNELS_ADS + Utils.VIDEO_SCREEN_CLOSE_AD);
    }
}
