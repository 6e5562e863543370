/*
 * Wraps Mobile Ads SDK calls in small fluent builders. MainAppId initializes the SDK with an app
 * id. A Banner or Interstitial collects its values through chained setters, each storing one value
 * and returning the same builder, and its show method is the step that creates or loads the SDK's
 * ad objects.
 */
package com.tortanex.adeosun.easyads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Builders over the Mobile Ads SDK for the banner and interstitial ads whose ids come from the server
 * settings.
 */
public class EasyAdsDynamic {

    public static void MainAppId(Activity activity, String appId) {
        MobileAds.initialize(activity, appId);
    }

    public static Banner forBanner(Activity activity) {
        return new Banner();
    }

    public static Interstitial forInterstitial(Activity activity) {
        return new Interstitial(activity);
    }

    public static class Banner {
        private LinearLayout layout;
        private AdView adView;
        private AdListener listener;
        private String adUnitId;
        private AdSize adSize;

        public Banner withLayout(LinearLayout layout, AdView adView) {
            this.layout = layout;
            this.adView = adView;
            return this;
        }

        public Banner listener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Banner adUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Banner adSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        /**
         * Puts the ad view into the layout and loads a banner into it.
         */
        public void show() {
            // withLayout must have been called, since the view and layout are used without a null
            // check. Only the listener is skipped when unset.
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(adSize);
            if (listener != null) adView.setAdListener(listener);
            // The view is added to the layout before the request, so the banner appears in place
            // once it loads.
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static class Interstitial {
        private final Activity activity;
        private String adUnitId;

        Interstitial(Activity activity) {
            this.activity = activity;
        }

        public Interstitial adUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        /**
         * Loads an interstitial and shows it once it has loaded.
         */
        public void show() {
            // Each show call builds a new InterstitialAd and displays it from onAdLoaded, so it
            // appears as soon as loading ends. If loading fails, nothing is shown.
            final InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
