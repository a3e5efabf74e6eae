/*
 * Decides between wallpaper paths: prefersChooser always answers false, and hasFallback reports
 * whether any activity resolves ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev690668.app729401;

import android.app.Activity;
import android.content.Intent;

final class WallpaperHelper {

    // Below GINGERBREAD the asset is streamed straight to WallpaperManager instead of a chooser.
    static boolean prefersChooser() {
        return false;
    }

    // The fallback is the platform's own wallpaper picker.
    static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void runFallback(Activity activity) {
        // Started without a resolve check, so callers ask hasFallback first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
