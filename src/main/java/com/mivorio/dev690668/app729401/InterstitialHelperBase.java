/*
 * Base for interstitial ad helpers: subclasses report whether an ad is ready and a display state,
 * and show() decides when the caller's action runs relative to the ad. The action is stored and
 * run at most once, because runPendingAction clears it after running. It runs at once for
 * BEFORE_SHOW, at once when no ad is ready or for AFTER_SHOW_ATTEMPT, and otherwise later from
 * onAdShown or onAdFailed according to the state. The static fields hold audio state shared with
 * AudioServiceReceiver.
 */
package com.mivorio.dev690668.app729401;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Common base utility for helping with interstitial ads.
 *
 */
public abstract class InterstitialHelperBase {

    /**
     * Cleared after it runs, so a later callback cannot run the same action a second time.
     */
    private Runnable pendingAction;
    boolean enabled = true;
    static AudioServiceReceiver audioReceiver;
    static boolean audioPaused;
    static AudioItem lastAudioItem;
    static Context context;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean canShow(Activity activity);

    /**
     * When the broadcast's state is Paused and audioPaused is set, it stores the intent's
     * AudioItem in lastAudioItem and clears the flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String stateString = intent.getStringExtra("");
                    PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(stateString);
                    switch (state) {
                        case Paused:
                            if (audioPaused) {
                                lastAudioItem = (AudioItem) intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    protected abstract int getDisplayState();

    protected abstract boolean isAdLoaded();

    protected abstract boolean isAdReady();

    protected abstract void loadAd();

    protected final void onAdShown() {
        if (getDisplayState() == ActionTiming.ON_SHOWN
                || getDisplayState() == ActionTiming.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    /**
     * A failure runs the action only for ON_SHOWN_OR_FAILED; under ON_SHOWN the action stays
     * pending.
     */
    protected final void onAdFailed() {
        if (getDisplayState() == ActionTiming.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected void onDismissed() {
    }

    /**
     * Returns whether an ad was ready. For example, in the BEFORE_SHOW state with an ad ready, the
     * action runs at once and true is returned; with no ad ready in any state, the action runs
     * before false is returned.
     */
    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getDisplayState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        boolean result = isAdReady();
        if (!result || getDisplayState() == ActionTiming.AFTER_SHOW_ATTEMPT) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return result;
    }
}
