package com.mivorio.dev690668.app729401;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getDisplayState answers.
 */
final class ActionTiming {
    static final int BEFORE_SHOW = 0;
    static final int ON_SHOWN = 1;
    static final int ON_SHOWN_OR_FAILED = 2;
    static final int AFTER_SHOW_ATTEMPT = 3;
}
