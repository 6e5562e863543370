/*
 * Hosts the app's main screen: a toolbar, a bottom tab bar and one fragment container whose
 * content follows the selected tab. onCreate sets up the toolbar, opens the first tab, subscribes
 * to the "global" messaging topic, asks Utils to load settings into dataHandler and connects the
 * tab listener to openFragment. Every tab switch goes through openFragment, which picks a fragment
 * by the tab's title and passes it to setCustomFragment to replace the container content and set
 * the toolbar title. When the settings result arrives, dataHandler may show an update dialog; back
 * presses go through exitApp, which uses the toolbar title and exitTime to choose between
 * returning to tab 0 and a double-press exit.
 */
package com.tortanex.adeosun.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.tortanex.adeosun.R;
import com.tortanex.adeosun.fcm.NotificationUtils;
import com.tortanex.adeosun.fragments.FragmentCategory;
import com.tortanex.adeosun.fragments.FragmentChannel;
import com.tortanex.adeosun.fragments.FragmentFavorite;
import com.tortanex.adeosun.fragments.FragmentSettings;
import com.tortanex.adeosun.models.Setting;
import com.tortanex.adeosun.rests.IClickListener;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class MainActivity extends BaseAppActivity {

    /**
     * Every fragment is added under this same tag, and replace removes whatever the container
     * held, so the container shows one tab fragment at a time.
     */
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    private BottomNavigationBar bottomNavigationView;
    private ActionBar actionBar;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press on the first tab always shows the hint rather than exiting.
     */
    private long exitTime = 0;
    /**
     * Title of the first bottom tab, which exitApp compares with the toolbar title to know whether
     * the user is already on the first screen.
     */
    private String firstTabTitle;

    /*
      The default colors for the LovelyStandardDialog.
    * */
    int positiveButtonColorRes = R.color.colorAccent;
    int negativeButtonColorRes = android.R.color.darker_gray;
    int topColorRes = R.color.colorPrimary;

    /**
     * Does nothing when the activity has no support action bar, so callers need not check for one.
     */
    private void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Returns the toolbar title, but folds the two channel variants into the plain channel tab
     * name, because the channel fragment can change the toolbar title through changeChannelTitle.
     * For example, a title equal to tab_popular_channel comes back as strChannel, which can then
     * match firstTabTitle in exitApp.
     */
    private String getActionTitle() {
        String strTitle = actionBar.getTitle().toString();
        if (strTitle.equalsIgnoreCase(getString(R.string.tab_latest_channel))
                || strTitle.equalsIgnoreCase(getString(R.string.tab_popular_channel))) {
            strTitle = getString(R.string.strChannel);
        }
        return strTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SessionManager sessionManager = new SessionManager(mActivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            setTitle(getString(R.string.tab_category));
        }

        // on first time display view for first navigation item
        openFirstScreen();


        //subscribe to global notification
        FirebaseMessaging.getInstance().subscribeToTopic("global");

        // dataHandler is passed in so the settings result comes back as a Message; the handler
        // acts only when its what is 1.
        Utils.requestSettingApi(getApplicationContext(), dataHandler);

        bottomNavigationView = findViewById(R.id.bottom_navigation_bar);
        // openFragment later reads tab titles from Utils.getBottomTitles by position, so the tabs
        // filled here and that array must keep the same order.
        Utils.getBottomMenuInfoSimple(getApplicationContext(), bottomNavigationView);
        bottomNavigationView.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Each newly selected tab builds a new fragment instance; reselecting the current
                // tab does nothing.
                openFragment(position);
            }

            @Override
            public void onTabUnselected(int position) {
                // do nothing
            }

            @Override
            public void onTabReselected(int position) {
                // do nothing
            }
        });

        // If the titles resource is missing, the category tab name is used instead, matching the
        // category branch in openFragment.
        try {
            firstTabTitle = Utils.getBottomTitles(mActivity)[0];
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            firstTabTitle = getString(R.string.strCategory);
        }

        //check FCM registration
        NotificationUtils util = new NotificationUtils(getApplicationContext());
        util.checkFCMTokenUpdated(mActivity, sessionManager);
    }

    /**
     * Shows tab 0's content; openFragment sets the toolbar title for the fragment it opens, so the
     * title ends up matching that tab.
     */
    private void openFirstScreen() {
        setTitle(firstTabTitle);
        openFragment(0);
    }

    /**
     * Chooses the fragment by comparing the title at this position, ignoring case, with the four
     * tab names; a title matching none leaves the current fragment and title as they were.
     * position must be a valid index into the titles array. For example, if the titles were
     * {strChannel, strCategory, ...}, position 0 opens FragmentChannel titled tab_latest_channel.
     */
    private void openFragment(int position) {
        String[] bottomTitles = Utils.getBottomTitles(mActivity);
        String strCurrentTitle = bottomTitles[position];
        if (strCurrentTitle.equalsIgnoreCase(getString(R.string.strCategory))) {
            String strTitle = getString(R.string.tab_category);
            setCustomFragment(strTitle, new FragmentCategory().newInstance());
        } else if (strCurrentTitle.equalsIgnoreCase(getString(R.string.strChannel))) {
            FragmentChannel fInstance = new FragmentChannel().newInstance();
            // Lets the channel fragment replace the toolbar title itself; getActionTitle maps the
            // latest and popular channel titles back to the channel tab name.
            fInstance.setiClickListener(new IClickListener() {
                @Override
                public void changeChannelTitle(String strTitle) {
                    setTitle(strTitle);
                }
            });
            String strTitle = getString(R.string.tab_latest_channel);
            setCustomFragment(strTitle, fInstance);
        } else if (strCurrentTitle.equalsIgnoreCase(getString(R.string.strFavorite))) {
            String strTitle = getString(R.string.tab_favorite);
            setCustomFragment(strTitle, new FragmentFavorite().newInstance());
        } else if (strCurrentTitle.equalsIgnoreCase(getString(R.string.strSetting))) {
            String strTitle = getString(R.string.tab_settings);
            setCustomFragment(strTitle, new FragmentSettings().newInstance());
        }
    }

    /**
     * @param strTitle toolbar title for the fragment
     */
    private void setCustomFragment(String strTitle, Fragment fragment) {
        // The title is set before the transaction; any exception from building or committing the
        // transaction is passed to Utils.getErrors instead of propagating out of the activity.
        try {
            setTitle(strTitle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, COLLAPSING_TOOLBAR_FRAGMENT_TAG)
                    .commit();
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    // --- handler for the settings result; shows the update dialog if the app is outdated
    private final Handler dataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages with what equal to 1 are handled; every other message is consumed as
            // well, since the callback always returns true.
            if (msg.what == 1) {
                SessionManager session = new SessionManager(mActivity);
                Setting settings = session.getSettingModel();
                // flagUpdate becomes 1 when force_update is nonzero; it decides only what the
                // negative button does below.
                int flagUpdate = 0;
                if (settings.getForce_update() != 0) {
                    flagUpdate = 1;
                }
                int currentVersionCode = Utils.getAppVersionCode(mActivity.getApplicationContext());
                // The dialog appears only when the installed version code is strictly lower than
                // force_version_code: installed 5 with required 7 shows it, while installed 7 with
                // required 7 does not.
                if (currentVersionCode < settings.getForce_version_code()) {
                    String title = settings.getForce_title();
                    String content = settings.getForce_message();
                    String positive = settings.getForce_yes_button();
                    String negative = settings.getForce_no_button();
                    final String apkLink = settings.getForce_apk_link();
                    // Store page for this package, used when the settings give no direct APK link.
                    final String updateByMarketLink = "https://play.google.com/store/apps/details?id=" +
                            mActivity.getPackageName();
                    // With setCancelable(false), back presses and outside taps cannot close the
                    // dialog; only its buttons act.
                    final LovelyStandardDialog dialog = new LovelyStandardDialog(mActivity, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                            .setNegativeButtonColorRes(negativeButtonColorRes)
                            .setPositiveButtonColorRes(positiveButtonColorRes)
                            .setTopColorRes(topColorRes)
                            .setCancelable(false)
                            .setMessage(content);
                    dialog.setTitle(title);
                    dialog.setPositiveButton(positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-empty apkLink takes precedence over the store page.
                            if (Utils.isEmpty(apkLink)) {
                                Utils.openStore(mActivity, updateByMarketLink, true);
                            } else {
                                Utils.openStore(mActivity, apkLink, true);
                            }
                        }
                    });
                    // With a forced update, the negative button finishes this activity with a
                    // fade, leaving the main screen instead of returning to it; otherwise it only
                    // dismisses the dialog.
                    if (flagUpdate != 0) {
                        dialog.setNegativeButton(negative, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.finish();
                                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        });
                    } else {
                        dialog.setNegativeButton(negative, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            }
            return true;
        }
    });

    @Override
    public void onBackPressed() {
        // All back handling lives in exitApp; super is not called, so the default back behaviour
        // does not run here.
        exitApp();
    }

    private void exitApp() {
        try {
            // Screens are compared by title rather than by tab index, which is why getActionTitle
            // maps the channel variants back to the tab name.
            String strTitle = getActionTitle();
            if (strTitle.equalsIgnoreCase(firstTabTitle)) {
                // Double-press exit: a press more than 2000 ms after the last hint shows the hint
                // again and restarts the window, while a press within it finishes. For example,
                // with a hint at 10,000 ms, a press at 11,500 (difference 1,500) exits and a press
                // at 12,500 (difference 2,500) shows the hint again.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    try {
                        // fall back to a toast if the snackbar cannot be shown
                        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content),
                                getString(R.string.press_again_to_exit),
                                Snackbar.LENGTH_LONG);
                        View view = snackBar.getView();
                        TextView txtv = view.findViewById(R.id.snackbar_text);
                        txtv.setTextColor(Color.YELLOW);
                        snackBar.show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                    }
                    // The timestamp is recorded whether the snackbar or the fallback toast was
                    // shown.
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                // From any other tab, back returns to the first tab instead of leaving the app.
                bottomNavigationView.selectTab(0);
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /* METHOD OPTION MENU */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens SearchChannelActivity; every other item goes to the default
        // handling.
        if (item.getItemId() == R.id.search) {
            startActivity(new Intent(getApplicationContext(), SearchChannelActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /* END METHOD OPTION MENU*/
}
