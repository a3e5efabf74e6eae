/*
 * Callback that binds one asset name to one ImageView, checked against the view's tag when the
 * bitmap arrives.
 */
package com.mivorio.dev690668.app729401;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap on its view while the view's tag still names the asset; a recycled view
 * that now waits for another asset keeps its own.
 */
final class ImageTarget implements BitmapLoader.Callback {
    private final ImageView view;
    private final String assetName;

    ImageTarget(ImageView view, String assetName) {
        this.view = view;
        this.assetName = assetName;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bitmap) {
        if (assetName.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            // Clearing the tag makes a later delivery for the same name a no-op; a null tag never
            // matches.
            view.setTag(null);
        }
    }
}
