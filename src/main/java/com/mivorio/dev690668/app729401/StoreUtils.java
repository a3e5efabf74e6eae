/*
 * Reads the store build string from the application instance on every call, so
 * MivorioApplication.onCreate must have run. It answers which store the build targets and turns a
 * store sublink into this store's link.
 */
package com.mivorio.dev690668.app729401;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Which store this build is for, read from R.string.store_build: "google", "amazon", or the link
 * prefix of another store.
 */
final class StoreUtils {

    private static String storeBuild() {
        return MivorioApplication.getInstance().getString(R.string.store_build);
    }

    static boolean isAmazonBuild() {
        return "amazon".equals(storeBuild());
    }

    static boolean isAlternateStoreBuild() {
        // Any value other than the two known names counts as a link prefix.
        return !isAmazonBuild() && !"google".equals(storeBuild());
    }

    // Amazon's devices keep their own wallpapers, so that build offers no wallpaper entries.
    static boolean isWallpaperRestricted() {
        return isAmazonBuild();
    }

    // "details?id=com.example&hl=en" gives "com.example".
    static String extractAppId(String sublink) {
        String appId = null;
        if (sublink.startsWith("details?")) {
            appId = Uri.parse("market://" + sublink).getQueryParameter("id");
        }
        return appId == null ? "" : appId;
    }

    static String getStoreLink(Context context, String sublink) {
        String appId = extractAppId(sublink);
        // With store_build set to a prefix P, details?id=com.example gives P followed by
        // com.example; google and amazon builds, or a sublink without an id, give an empty string.
        return isAlternateStoreBuild() && appId.length() > 0 ? storeBuild() + appId : "";
    }

    static void openLink(Context context, String appLink, String webLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
        // The app link is kept only if some activity resolves it; otherwise the web link is
        // started instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
        }
        context.startActivity(intent);
    }
}
