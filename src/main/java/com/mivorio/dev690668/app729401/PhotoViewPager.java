/*
 * A ViewPager carrying a package-visible pendingState slot; its only constructor takes XML
 * attributes, so it is created by layout inflation.
 */
package com.mivorio.dev690668.app729401;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    // State waiting for a page; a page selection clears it.
    Parcelable pendingState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
