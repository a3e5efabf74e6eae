/*
 * Routes screen starts through AdHelper's interstitial, so AdHelper.setUp must have run before
 * open; the interstitial's ActionTiming code decides when the start happens relative to the ad.
 */
package com.mivorio.dev690668.app729401;

import android.app.Activity;
import android.content.Intent;

final class ContentOpener {

    // Starts the intent as the interstitial's pending action, so it runs once whether or not an
    // ad is shown.
    static void open(final Activity activity, final Intent intent) {
        AdHelper.getInterstitial().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
