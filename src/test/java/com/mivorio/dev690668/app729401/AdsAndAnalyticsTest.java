/*
 * Checks three things against InterstitialHelperBase and the analytics log: which events reach
 * ShadowLog under the Analytics tag, when a pending action runs for each ActionTiming code, and
 * how the audio receiver that AdHelper.setUp registers treats paused broadcasts. Its statics are
 * set and read directly, so each test arranges them before acting.
 */
package com.mivorio.dev690668.app729401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    private static boolean logged(String... parts) {
        // True only when one single entry contains every part; parts spread over several entries
        // do not count, and no parts at all match any entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchPageViewsBannerAndFlushAreLogged() {
        String pkg = "package_name=com.mivorio.dev690668.app729401";
        // app_launch is already logged because the application was created before the test body,
        // ahead of any activity.
        assertTrue(logged("event app_launch", pkg));
        assertTrue(logged("value " + pkg));

        // setup drives create, start and resume, so the page view and banner are logged; stop then
        // logs the flush.
        Robolectric.buildActivity(Gallery122264.class).setup().stop();
        assertTrue(logged("event page_view", pkg, "activity_type=Photo Index"));
        assertTrue(logged("event banner_ad", pkg));
        assertTrue(logged("flush"));
        // Cleared so the next page_view check cannot match the grid's entry.
        ShadowLog.clear();
        Robolectric.setupActivity(Gallery122264_Content.class);
        assertTrue(logged("event page_view", "activity_type=Photo"));
    }

    /** An interstitial whose display state and readiness a test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * One ready flag feeds canShow, isAdLoaded and isAdReady alike, so a stub is either fully
         * ready or not at all.
         */
        final int state;
        final boolean ready;
        int runs;

        Interstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        boolean show() {
            // runs counts how often the pending action ran; a second run would show up as 2.
            return show(() -> runs++);
        }

        @Override protected boolean canShow(Activity activity) { return ready; }
        @Override protected int getDisplayState() { return state; }
        @Override protected boolean isAdLoaded() { return ready; }
        @Override protected boolean isAdReady() { return ready; }
        @Override protected void loadAd() { }
    }

    @Test
    public void pendingActionRunsOnceAtTheTimingTheDisplayStateGives() {
        Interstitial before = new Interstitial(ActionTiming.BEFORE_SHOW, true);
        assertTrue(before.show());
        before.onAdShown();
        assertEquals(1, before.runs);

        Interstitial onShown = new Interstitial(ActionTiming.ON_SHOWN, true);
        onShown.show();
        onShown.onAdFailed();
        assertEquals(0, onShown.runs);
        // ON_SHOWN: the failure ran nothing, the first shown event runs the action, and the
        // repeated one does not run it again.
        onShown.onAdShown();
        onShown.onAdShown();
        assertEquals(1, onShown.runs);

        Interstitial shownOrFailed = new Interstitial(ActionTiming.ON_SHOWN_OR_FAILED, true);
        shownOrFailed.show();
        assertEquals(0, shownOrFailed.runs);
        shownOrFailed.onAdFailed();
        shownOrFailed.onAdShown();
        assertEquals(1, shownOrFailed.runs);

        Interstitial afterAttempt = new Interstitial(ActionTiming.AFTER_SHOW_ATTEMPT, true);
        assertTrue(afterAttempt.show());
        afterAttempt.onAdShown();
        assertEquals(1, afterAttempt.runs);

        Interstitial notReady = new Interstitial(ActionTiming.ON_SHOWN, false);
        // Not ready: show answers false, and the action has still run exactly once by the time of
        // the shown event.
        assertFalse(notReady.show());
        notReady.onAdShown();
        assertEquals(1, notReady.runs);
    }

    @Test
    public void pausedBroadcastRecordsTheItemOnceAfterAudioPausedIsSet() {
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.lastAudioItem = earlier;
        InterstitialHelperBase.audioPaused = true;
        // Playing leaves both the item and the flag as they were; idling the main looper delivers
        // the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Playing"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(earlier, InterstitialHelperBase.lastAudioItem);
        assertTrue(InterstitialHelperBase.audioPaused);

        // The broadcast's one extra name carries the state, so the item recorded is its absence.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InterstitialHelperBase.lastAudioItem);
        assertFalse(InterstitialHelperBase.audioPaused);

        InterstitialHelperBase.lastAudioItem = earlier;
        // audioPaused is false now, so a further Paused leaves the item as set: it is recorded
        // only once per set flag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(earlier, InterstitialHelperBase.lastAudioItem);
    }
}
