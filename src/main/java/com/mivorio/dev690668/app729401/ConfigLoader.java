/*
 * Resolves R.color.accent to an ARGB int through ContextCompat for the given context.
 */
package com.mivorio.dev690668.app729401;

import android.content.Context;
import android.support.v4.content.ContextCompat;

final class ConfigLoader {
    static int loadAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.accent);
    }
}
