package adnetwork;

import android.app.Activity;
import android.util.Log;

import com.mivorio.dev690668.app729401.ActionTiming;
import com.mivorio.dev690668.app729401.InterstitialHelperBase;

/**
 * Stand-in for the ad network's interstitial: it never has an ad to show, so
 * InterstitialHelperBase runs the pending action at once, as it does when no ad is ready.
 */
public class StandInInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected int getDisplayState() {
        return ActionTiming.ON_SHOWN_OR_FAILED;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void loadAd() {
        Log.i("Ads", "interstitial requested; the stand-in has none");
    }
}
