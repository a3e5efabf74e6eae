/*
 * Int codes that a getDisplayState override returns to pick when show's pending action runs; the
 * tests trace each code.
 */
package com.mivorio.dev690668.app729401;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getDisplayState answers.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int ON_SHOWN = 1;
    public static final int ON_SHOWN_OR_FAILED = 2;
    public static final int AFTER_SHOW_ATTEMPT = 3;
}
