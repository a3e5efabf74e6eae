/*
 * Decodes a stream into a Bitmap through BitmapFactory; the stream stays open for the caller to
 * close.
 */
package com.mivorio.dev690668.app729401;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapUtils {
    // Null when the stream can't be decoded.
    static Bitmap decodeStream(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
