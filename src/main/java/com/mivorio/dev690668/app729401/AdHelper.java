/*
 * Keeps the app's one interstitial in a static field and adds banners to layouts. setUp must run
 * before getInterstitial or onInterstitialFinished, which otherwise see null;
 * MivorioApplication.onCreate calls it, and each finished interstitial is reloaded in place rather
 * than replaced.
 */
package com.mivorio.dev690668.app729401;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.LinearLayout;

import adnetwork.StandInBanner;
import adnetwork.StandInInterstitial;

final class AdHelper {
    private static InterstitialHelperBase interstitial;

    // Creates the app's interstitial and registers its audio receiver on the application context.
    static void setUp(Context context) {
        // The static context must be set before the registration below, which goes through it; the
        // application context keeps the registration from being tied to one activity.
        InterstitialHelperBase.context = context.getApplicationContext();
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.context.registerReceiver(InterstitialHelperBase.audioReceiver,
                new IntentFilter(""));
        interstitial = new StandInInterstitial();
        interstitial.loadAd();
    }

    static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    // Prepares the next interstitial once the current one is done with.
    static void onInterstitialFinished() {
        interstitial.loadAd();
    }

    static void loadContentAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // A null layout adds nothing and records no banner event.
        if (layout != null) {
            layout.addView(new StandInBanner(activity, placement.name()));
            AnalyticsHelper.trackBannerAd();
        }
    }
}
