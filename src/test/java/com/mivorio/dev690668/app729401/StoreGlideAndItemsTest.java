/*
 * Robolectric tests of the grid activity's store menu entry, the StoreUtils link helpers, the
 * decode format Glide starts with, and SparseItemArray. The store test clicks one entry twice on
 * the same activity, once before and once after a market handler is registered, so the two
 * expected links show which branch the activity took.
 */
package com.mivorio.dev690668.app729401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class StoreGlideAndItemsTest {

    @Test
    public void storeEntryOpensMarketLinkOrWebLinkWhenNothingTakesIt() {
        Gallery122264 activity = Robolectric.setupActivity(Gallery122264.class);
        assertEquals("Rate this app",
                shadowOf(activity).getOptionsMenu().findItem(R.id.store_page).getTitle());
        // Nothing can handle the market intent yet, so the activity is expected to fall back to
        // the web page for the same app id.
        shadowOf(activity).clickMenuItem(R.id.store_page);
        assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev690668.app729401",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String market = "market://details?id=com.mivorio.dev690668.app729401";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // This ResolveInfo makes the package manager report a handler for exactly an ACTION_VIEW
        // intent with the market Uri, so the next click is expected to take the market branch.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        shadowOf(activity).clickMenuItem(R.id.store_page);
        // The first click's intent was already taken by getNextStartedActivity above, so this
        // reads the second one.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeLinksComeFromTheDetailsSublinkAndTheBuildsStore() {
        // extractAppId is expected to return the id value up to the next ampersand, com.example
        // here, and an empty string when there is no id or the sublink isn't details.
        assertEquals("com.example", StoreUtils.extractAppId("details?id=com.example&hl=en"));
        assertEquals("", StoreUtils.extractAppId("details?hl=en"));
        assertEquals("", StoreUtils.extractAppId("developer?id=Someone"));
        // This build is for Google Play: no other store's link, and wallpapers are allowed.
        assertEquals("", StoreUtils.getStoreLink(RuntimeEnvironment.getApplication(), "details?id=com.example"));
        assertFalse(StoreUtils.isWallpaperRestricted());
    }

    @Test
    public void glideStartsWithTheAppsDecodeFormat() throws Exception {
        // getDecodeFormat isn't public, so it is read through reflection; Glide.get builds the
        // singleton on first use.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertSame(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void sparseItemArrayKeepsItemsByKey() {
        Item first = new Item();
        Item second = new Item();
        SparseItemArray array = new SparseItemArray(4);
        array.put(0, first);
        array.put(2, second);
        // Keys 4 and -1 lie outside a capacity of 4, whose keys run 0 to 3; both puts are expected
        // to store nothing, so get(4) is null.
        array.put(4, first);
        array.put(-1, first);
        assertSame(first, array.get(0));
        assertNull(array.get(1));
        assertSame(second, array.get(2));
        assertNull(array.get(3));
        assertNull(array.get(4));
        // toString is expected to list slots from 0 to the highest key stored, 2 here, with null
        // for the gap at 1 and without the unused slot 3.
        assertEquals(SparseItemArray.class.getName() + "{0:" + first + ", 1:null, 2:" + second + "}", array.toString());

        SparseItemArray same = new SparseItemArray(4);
        same.put(0, first);
        same.put(2, second);
        // Equality and hashCode are expected to compare the items stored per key, so this array
        // with the same items at 0 and 2 matches.
        assertEquals(array, same);
        assertEquals(array.hashCode(), same.hashCode());
        same.put(3, second);
        assertNotEquals(array, same);
    }
}
