/*
 * Static helpers shared across the app: connectivity and window checks, bottom-navigation setup,
 * fetching and caching remote settings, banner and interstitial ads, and launching other apps.
 * requestSettingApi stores the fetched Setting through SessionManager. The ad, grid and login
 * helpers read that cached Setting back, so each behaves as disabled until a fetch has succeeded.
 * Three static counters, shared for the whole process, pace interstitials separately for launch,
 * channel and video-close events. The remaining helpers build intents for sharing, store pages and
 * an external video player given a channel's stream URL.
 */
package com.tortanex.adeosun.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.tortanex.adeosun.R;
import com.tortanex.adeosun.callbacks.CallbackSettings;
import com.tortanex.adeosun.easyads.EasyAdsDynamic;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.models.Setting;
import com.tortanex.adeosun.rests.RestAdapter;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    // interstital ads
    public static int LAUNCHED_AD = 0, CHANNELS_ADS = 0, VIDEO_SCREEN_CLOSE_AD = 0;

    public static void sout(String val) {
    }

    /**
     * Null, whitespace-only strings, empty maps, empty lists and empty object arrays count as
     * empty; e.g. "  " trims to length 0 and returns true. Any other type returns false, including
     * sets, other collections and primitive arrays.
     */
    public static boolean isEmpty(final Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            if (((String) obj).trim().length() == 0) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) obj;
            return map.isEmpty();
        } else if (obj instanceof List<?>) {
            List<?> list = (List<?>) obj;
            return list.isEmpty();
        } else if (obj instanceof Object[]) {
            Object[] objArray = (Object[]) obj;
            return objArray.length == 0;
        } else {
            return false;
        }
    }

    public static void getErrors(Exception e) {
        sout("Alex ::" + Log.getStackTraceString(e));
    }

    /**
     * Forces right-to-left layout on the window's decor view on API 17 and above; on older devices
     * it does nothing. Any exception goes to getErrors instead of propagating.
     */
    public static void RTLSupport(Window w){
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                w.getDecorView()
                        .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } catch (Exception e)
        {
            Utils.getErrors(e);
        }
    }

    /**
     * On API 23+ only an active network with a Wi-Fi or cellular transport counts, so a network
     * with only another transport such as Ethernet returns false. Older devices use NetworkInfo,
     * where a connection still being set up already counts as online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cm == null) return false;

            NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (actNw == null) return false;

            return (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        }
    }

    /**
     * On API 19+ lets content extend under the system bars and makes the navigation bar
     * translucent; layouts must leave room for the bars themselves.
     */
    public static void setWindow(Window window){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static String[] getBottomTitles(Context context){
        return context.getResources().getStringArray(R.array.arrTitle);
    }

    /**
     * Builds the bottom bar from two parallel resource arrays, pairing title i with icon i, so
     * both arrays must stay the same length and order.
     */
    public static void getBottomMenuInfoSimple(Context context, BottomNavigationBar mBottomNavigationBar){
        String[] arrTitle = getBottomTitles(context);
        TypedArray arrIcons = context.getResources().obtainTypedArray(R.array.arrIcons);

        // On a length mismatch the user sees a toast, the TypedArray is still recycled, and then
        // IllegalArgumentException stops the caller.
        if (arrTitle.length != arrIcons.length())
        {
            String msg = context.getString(R.string.error_tab_size);
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            arrIcons.recycle();
            throw new IllegalArgumentException(msg);
        }

        for (int i = 0; i < arrTitle.length; i++)
        {
            // getResourceId falls back to -1 when an icon entry is not a resource reference.
            mBottomNavigationBar.addItem(new BottomNavigationItem(arrIcons.getResourceId(i, -1), arrTitle[i]));
        }
        // The TypedArray must be recycled only after every icon id has been read; using it
        // afterwards is not allowed.
        arrIcons.recycle();

        // initialise must come after all items are added; the first tab starts selected.
        mBottomNavigationBar.setFirstSelectedPosition(0).initialise();
    }

    /**
     * Hard-codes four tabs (category, channel, favorite, settings) instead of reading the resource
     * arrays used by getBottomMenuInfoSimple.
     */
    public static void getBottomMenuInfoSimpleOrg(Context context, BottomNavigationBar mBottomNavigationBar){
        mBottomNavigationBar

                .addItem(new BottomNavigationItem(R.drawable.ic_drawer_category, context.getString(R.string.strCategory)))
                .addItem(new BottomNavigationItem(R.drawable.ic_drawer_channel, context.getString(R.string.strChannel)))
                .addItem(new BottomNavigationItem(R.drawable.ic_drawer_favorite, context.getString(R.string.strFavorite)))
                .addItem(new BottomNavigationItem(R.drawable.ic_drawer_settings, context.getString(R.string.strSetting)))
                .setFirstSelectedPosition(0)
                .initialise();
    }

    /**
     * Does blocking network I/O, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. Returns null on any IOException, including a malformed URL,
     * and also when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * With no handler, the fetched settings are only cached and no caller is notified.
     */
    public static void requestSettingApi(Context context) {
        Utils.requestSettingApi(context, null);
    }

    /**
     * enqueue returns at once and the callbacks run later. The optional handler then gets what=1
     * when the body has status "0" and the data was cached, and what=2 for any other body, an
     * empty body or a failed call.
     */
    public static void requestSettingApi(Context context, final Handler handler) {
        try
        {
            Call<CallbackSettings> callSettings = RestAdapter.createAPI().getSettings();
            callSettings.enqueue(new Callback<CallbackSettings>() {
                @Override
                public void onResponse(Call<CallbackSettings> call, Response<CallbackSettings> response) {
                    CallbackSettings resp = response.body();
                    Message msg = Message.obtain();
                    // Only status "0" counts as success here; other responses leave the previously
                    // cached Setting untouched.
                    if (resp != null && resp.status.equals("0")) {
                        // Writes the new settings through SessionManager, which every isEnabled*
                        // and ad helper reads back.
                        SessionManager sessionManager = new SessionManager(context);
                        sessionManager.setSettingModel(resp.data);
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    if (handler != null)
                    {
                        msg.setTarget(handler);
                        msg.sendToTarget();
                    }
                }

                @Override
                public void onFailure(Call<CallbackSettings> call, Throwable t) {
                    Utils.sout(t.getMessage());
                    if (handler != null)
                    {
                        Message msg = Message.obtain();
                        msg.setTarget(handler);
                        msg.what = 2;
                        msg.sendToTarget();
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Only exceptions thrown while building or enqueuing the call reach this catch; errors
            // inside the callbacks are not caught here.
            Utils.getErrors(e);
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception is read as "not
     * available".
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        boolean found = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            found = false;
        }

        return found;
    }

    /**
     * True if either the free or the pro package of the external player is installed.
     */
    public static boolean isMXPlayerInstalled(Context context) {
        return isPackageAvailable(context, "com.mxtech.videoplayer.ad") || isPackageAvailable(context, "com.mxtech.videoplayer.pro");
    }

    /**
     * True only when settings are cached and the grid flag equals 1; with no cached settings it
     * returns false.
     */
    public static boolean isEnabledChannelGrid(Context context) {
        SessionManager sessionManager = new SessionManager(context);
        return sessionManager.getSettingModel() != null && sessionManager.getSettingModel().getApp_channel_grid() == 1;
    }

    /**
     * Same pattern as the grid check: login is mandatory only when cached settings exist and the
     * flag equals 1.
     */
    public static boolean isEnabledMandatoryLogin(Context context) {
        SessionManager sessionManager = new SessionManager(context);
        return sessionManager.getSettingModel() != null && sessionManager.getSettingModel().getApp_mandatory_login() == 1;
    }

    // Abbreviates a number with a k, m, b or t suffix
    public static String Format(Integer number) {
        // Example 45678: log10 gives 4.66, so exponent 4, lowered to 3; 45678/1000 = 45.678, times
        // 100 rounds to 4568, over 100 gives 45.68, so the result is "45.68k". 1000000 gives
        // exponent 6 and "1.0m".
        int exponent;
        String[] suffixes = {"k", "m", "b", "t"};

        // Zero skips log10, which would give negative infinity. A negative number makes log10 NaN,
        // which casts to 0, so it is returned unchanged. A null Integer throws on unboxing.
        if (number != 0)
            exponent = (int) Math.log10(number);
        else
            exponent = 0;

        if (exponent >= 3) // till thousand
        {
            // Lowers the exponent to a multiple of 3 so it lines up with one suffix: 3 to "k", 6
            // to "m", 9 to "b".
            while (exponent % 3 != 0) {
                exponent--;
            }
        }

        // The Integer divided by a double gives floating-point division, and multiplying by 100
        // before rounding keeps two decimal places.
        double divisor = Math.pow(10, exponent);
        if (exponent >= 3) // till thousand
            return Math.round(number / divisor * 100) / 100d + suffixes[exponent / 3 - 1];
        else
            return number + "";
    }

    /**
     * Requires the activity's layout to contain adsBottomView. The container is shown first and
     * hidden again unless cached settings have banner_ad equal to 1. Any exception, such as a
     * missing container, is swallowed and the method just returns.
     */
    public static void loadBannerAd(final Activity mActivity){
        try
        {
            LinearLayout adsBottomView = mActivity.findViewById(R.id.adsBottomView);
            adsBottomView.setVisibility(View.VISIBLE);
            SessionManager sessionManager = new SessionManager(mActivity);
            Setting setting = sessionManager.getSettingModel();

            if (setting != null) {
                // bottom ad view
                if (setting.getBanner_ad() == 1) {
                    // The publisher id from settings is passed in before the banner is built.
                    EasyAdsDynamic.MainAppId(mActivity, setting.getPublisher_id());
                    AdView mAdmobView = new AdView(mActivity);
                    // Clearing the container first keeps repeated calls from stacking several
                    // banners.
                    adsBottomView.removeAllViews();

                    EasyAdsDynamic.forBanner(mActivity)
                            .withLayout(adsBottomView, mAdmobView)
                            .listener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Do not re-load
                                    String strReason = "None";
                                    // The error code is mapped to text only for the log message;
                                    // no reload is attempted.
                                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                                        strReason = "Something happened internally; for instance, an invalid response was received from the ad server.";
                                    } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                                        strReason = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                                    } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                                        strReason = "The ad request was unsuccessful due to network connectivity.";
                                    } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                                        strReason = "The ad request was successful, but no ad was returned due to lack of ad inventory";
                                    }
                                    Utils.sout("onAdFailedToLoad:: " + errorCode + " > " + strReason);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    Utils.sout("onAdLoaded");
                                }
                            })
                            .adUnitId(setting.getBanner_ad_id())
                            .adSize(AdSize.SMART_BANNER)
                            .show();
                } else {
                    adsBottomView.setVisibility(View.GONE);
                }
            }else{
                adsBottomView.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Shows an interstitial when the launch counter equals the configured click count. Example
     * with count 3: the counter reads 0, 1, 2 on the first three calls, so the fourth call shows
     * an ad. The counter then resets to 0 and is incremented to 1, so another ad shows on every
     * third call after that. With count 0, only the first call in the process shows one.
     */
    public static void loadIntertitialAd(Activity mActivity)
    {
        SessionManager sessionManager = new SessionManager(mActivity);
        Setting setting = sessionManager.getSettingModel();

        if (setting != null) {
            // interstital ads
            if (setting.getInterstital_ad() == 1) {
                if (setting.getInterstital_ad_click() == LAUNCHED_AD) {
                    LAUNCHED_AD = 0;
                    loadIntAds(mActivity, setting);
                }
            }
        }
        // Increments on every call, even with ads disabled or no cached settings.
        LAUNCHED_AD++;
    }


    /**
     * Same pacing as loadIntertitialAd but with its own CHANNELS_ADS counter, so channel events do
     * not affect launch pacing.
     */
    public static void loadChannelIntertitialAd(Activity mActivity)
    {
        SessionManager sessionManager = new SessionManager(mActivity);
        Setting setting = sessionManager.getSettingModel();

        if (setting != null) {
            // interstital ads
            if (setting.getInterstital_ad() == 1) {
                if (setting.getInterstital_ad_click() == CHANNELS_ADS) {
                    CHANNELS_ADS = 0;
                    loadIntAds(mActivity, setting);
                }
            }
        }
        CHANNELS_ADS++;
    }

    /**
     * Same pacing again, using VIDEO_SCREEN_CLOSE_AD for video-close events.
     */
    public static void loadVideoIntertitialAd(Activity mActivity)
    {
        SessionManager sessionManager = new SessionManager(mActivity);
        Setting setting = sessionManager.getSettingModel();

        if (setting != null) {
            // interstital ads
            if (setting.getInterstital_ad() == 1) {
                if (setting.getInterstital_ad_click() == VIDEO_SCREEN_CLOSE_AD) {
                    VIDEO_SCREEN_CLOSE_AD = 0;
                    loadIntAds(mActivity, setting);
                }
            }
        }
        VIDEO_SCREEN_CLOSE_AD++;
    }


    /**
     * Takes only the interstitial unit id from settings; the enable flag and counter checks are
     * left to the callers.
     */
    private static void loadIntAds(Activity mActivity, Setting setting){
        EasyAdsDynamic.forInterstitial(mActivity)
                .adUnitId(setting.getInterstital_ad_id())
                .show();
    }

    /**
     * Html.fromHtml strips markup so only plain text is sent. The text is the title, a blank line,
     * the share content, a blank line, and a store link built from this app's package name. No
     * chooser is created, so startActivity throws ActivityNotFoundException if no app handles
     * ACTION_SEND.
     */
    public static void shareApp(Activity mActivity, String shareTitle) {
        String strShareMsg = Html.fromHtml(shareTitle).toString();
        String strShareContent = Html.fromHtml(mActivity.getResources().getString(R.string.strShareContent)).toString();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, strShareMsg + "\n" + "\n" + strShareContent + "\n"
                + "\n" + "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName());
        i.setType("text/plain");
        mActivity.startActivity(i);
    }

    /**
     * Uses the share title from resources as the default.
     */
    public static void shareApp(Activity mActivity) {
        String shareTitle = mActivity.getResources().getString(R.string.strShareTitle);
        shareApp(mActivity, shareTitle);
    }


    /**
     * For channels whose type is "YouTube" (case ignored), the stored thumbnail URL is used unless
     * it lacks the expected thumbnail-host prefix. In that case a medium-quality thumbnail URL is
     * built from channel_video_id. Other channel types load channel_image appended to a fixed
     * upload base URL. Any exception, such as a null field, goes to getErrors and leaves the view
     * as it was.
     */
    public static void setChannelImageView(Context context, Channel channel, ImageView ivImage)
    {
        try {
            // check type is "YouTube" or other
            if (channel.channel_type.equalsIgnoreCase("YouTube")) {
                String strImageUrl = channel.getYoutube_image();
                // check if the YouTube Image Url is not set then find Image using video id
                if (!strImageUrl.startsWith("https://img.youtube.com/vi/")) {
                    strImageUrl = "https://img.youtube.com/vi/" + channel.channel_video_id + "/mqdefault.jpg";
                }

                Picasso.with(context)
                        .load(strImageUrl)
                        .placeholder(R.drawable.ic_thumbnail)
                        .into(ivImage);
            } else {
                Picasso.with(context)
                        .load("http://media.example/upload/" + channel.getChannel_image())
                        .placeholder(R.drawable.ic_thumbnail)
                        .into(ivImage);
            }
        }
        catch (Exception ignore)
        {
            Utils.getErrors(ignore);
        }

    }

    /**
     * Falls back to 1 when the app's own package info cannot be found.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.getErrors(e);
        }
        return versionCode;
    }

    /**
     * Returns a fixed string and does not read the installed package's version name.
     */
    public static String getAppVersionName()
    {
        return "2.0.1";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context. With isFinish
     * true, though, mContext must be an Activity, because that cast is not guarded. The transition
     * cast is inside a try, so a non-activity context is tolerated there.
     */
    public static void openStore(final Context mContext, String url, boolean isFinish) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if (isFinish)
            ((Activity) mContext).finish();
        try
        {
            ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        catch (Exception ignore){}
    }

    // open specific app in google play store
    public static void openAppStore(final Context context, String appPackageName) {
        // Tries the market: scheme first. If no app handles it, it falls back to the https store
        // page, and that second start is not guarded.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        try
        {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        catch (Exception ignore){}
    }

    /**
     * playingUrlNum 2 selects the channel's second URL; any other value uses the first. The pro
     * package is preferred when installed, otherwise the free one. If neither is installed,
     * startActivity throws and the empty catch swallows it, so nothing visible happens.
     */
    public static void openMXPlayer(Context context, Channel channel, int playingUrlNum) {
        try {
            final String MX_PLAYER_PACKAGE_NAME = "com.mxtech.videoplayer.ad";
            final String MX_PLAYER_PRO_PACKAGE_NAME = "com.mxtech.videoplayer.pro";

            Uri uriLink = Uri.parse(channel.getChannel_url());
            if (playingUrlNum == 2)
            {
                uriLink = Uri.parse(channel.getChannel_url_two());
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (!Utils.isEmpty(channel.getChannel_user_agent()))
            {
                // The user agent is sent as a key/value pair in a String array under "headers",
                // and only when the channel defines one.
                intent.putExtra("headers", new String[]{"User-Agent", channel.getChannel_user_agent()});
            }
            intent.putExtra("secure_uri", true);
            intent.putExtra("title", channel.getChannel_name());
            intent.setData(uriLink);
            if (Utils.isPackageAvailable(context, MX_PLAYER_PRO_PACKAGE_NAME))
                intent.setPackage(MX_PLAYER_PRO_PACKAGE_NAME);
            else
                intent.setPackage(MX_PLAYER_PACKAGE_NAME);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e)
        {
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. "Yes" dismisses it and opens the store page for the
     * free player package; "No" only dismisses it.
     */
    public static void openMxPlayerInstallPopup(final Context mActivity)
    {
        iOSDialog dialog = new iOSDialogBuilder(mActivity)
                .setTitle(mActivity.getString(R.string.strInstallTitle))
                .setSubtitle(mActivity.getString(R.string.strMxMessage))
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener(mActivity.getString(R.string.yes), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        // yes event
                        dialog.dismiss();
                        String packageName = "com.mxtech.videoplayer.ad";
                        Utils.openAppStore(mActivity, packageName);
                    }
                })
                .setNegativeListener(mActivity.getString(R.string.no), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();

        // Display dialog
        dialog.show();
    }

    /**
     * Reports only whether the device declares picture-in-picture support; it returns false on
     * devices without the feature.
     */
    public static boolean isPIPModeEnable(Context mContext){
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

}
