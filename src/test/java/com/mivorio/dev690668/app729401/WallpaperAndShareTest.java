/*
 * Robolectric tests of setting a wallpaper and sharing a photo from the grid activity
 * Gallery122264 and the viewer Gallery122264_Content. The wallpaper flow is expected to copy the
 * photo into a folder under the public Pictures directory, find the MediaStore row indexed for
 * that path, and start a chooser around ACTION_ATTACH_DATA for the row's Uri. If the chooser can't
 * start, it falls back to ACTION_SET_WALLPAPER and then to WallpaperManager. Without
 * WRITE_EXTERNAL_STORAGE it first requests the permission with code 2, and the tests finish the
 * flow by calling onRequestPermissionsResult themselves. Sharing is expected to send the photo's
 * file provider Uri.
 */
package com.mivorio.dev690668.app729401;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
    /**
     * Robolectric resets the application between tests, so permissions, resolvers and media rows
     * set in one test don't carry into the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Where a copy of the photo is expected to land: a fixed subfolder of the public Pictures
     * directory plus the file name the flow picks.
     */
    private static File copied(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Rainbow Little Pony Wallpaper"), name);
    }

    /**
     * Plays the device's media scanner, which indexes the copy under its path. The host's
     * MediaStore (SDK 35) refuses the app's own insert of a _data path.
     */
    private void indexed(String name) {
        ContentResolver resolver = app.getContentResolver();
        // The row is created empty and gets its path in a separate update; in a fresh resolver the
        // first row gets id 1, which the viewer test expects in the attach Uri.
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        ContentValues data = new ContentValues();
        data.put(MediaStore.Images.Media.DATA, copied(name).getAbsolutePath());
        resolver.update(row, data, null, null);
    }

    /** Long-presses the grid cell and picks an entry of its context menu. */
    private static void pickFromCell(Gallery122264 activity, int position, int entry) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a cell that isn't laid out, so only
        // positions the grid shows after setup work here; entry 0 of the cell's menu sets the
        // wallpaper and entry 1 shares.
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    /** The intent inside the chooser that the activity started last. */
    private static Intent chosen(Activity activity, String action) {
        // Each call takes one started intent off the shadow's list, so successive calls see
        // successive starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The request itself sits in the chooser's EXTRA_INTENT; its action tells the wallpaper
        // flow (ACTION_ATTACH_DATA) from sharing (ACTION_SEND).
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void viewerSetsWallpaperThroughAttachDataChooser() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Both names are indexed in advance because the second copy is expected to be named
        // wallpaper1.jpg, the first name being taken by then.
        indexed("wallpaper.jpg");
        indexed("wallpaper1.jpg");
        Gallery122264_Content activity = Robolectric.setupActivity(Gallery122264_Content.class);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(copied("wallpaper.jpg").exists());
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        // Row 1 is the row indexed for wallpaper.jpg, so the attach intent carries the MediaStore
        // Uri of the fresh copy.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());

        // A long press on the photo opens the context menu; its wallpaper entry copies again.
        activity.pagerAdapter.fragmentReferences.get(0).get().getView()
                .findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(copied("wallpaper1.jpg").exists());
        chosen(activity, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void gridAsksForPermissionWithRationaleThenSetsWallpaper() {
        // With the rationale flag set, the grid is expected to explain the permission in a dialog
        // before requesting it, and to copy nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        indexed("wallpaper.jpg");
        Gallery122264 activity = Robolectric.setupActivity(Gallery122264.class);
        pickFromCell(activity, 2, 0);
        assertFalse(copied("wallpaper.jpg").exists());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the request that follows the positive button run before its code, 2, is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Robolectric doesn't grant the permission by itself, so the test grants it and delivers
        // the result by hand; the activity must still know which photo was pending.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(copied("wallpaper.jpg").exists());
        chosen(activity, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void viewerAsksForPermissionThenUsesFallbackPickerWhenNothingTakesChooser() {
        // No permission is granted, so the menu entry only requests it with code 2 and copies
        // nothing.
        Gallery122264_Content activity = Robolectric.setupActivity(Gallery122264_Content.class);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(copied("wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an intent that no registered activity resolves
        // throw, so the chooser start fails and the activity is expected to try
        // ACTION_SET_WALLPAPER, which the picker below makes resolvable.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "android.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        // Indexing here is early enough because the copy and the row lookup run only once the
        // permission result arrives.
        indexed("wallpaper.jpg");
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(copied("wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutChooserOrFallbackWallpaperManagerSetsItAndToastsOnce() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // No picker is registered this time, so both the chooser and ACTION_SET_WALLPAPER fail to
        // start and WallpaperManager must set the system wallpaper directly.
        shadowOf(app).checkActivities(true);
        indexed("wallpaper.jpg");
        Gallery122264 activity = Robolectric.setupActivity(Gallery122264.class);
        pickFromCell(activity, 0, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two WALLPAPER_CHANGED broadcasts must still give a single toast, so the activity is
        // expected to react only to the first.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesProviderUriFromViewerAndGrid() {
        // The share Uri is built on the app's FileAssetProvider authority; position 1 maps to
        // photo2.jpg, so positions count from 0 while file names count from 1.
        String expected = "content://com.mivorio.dev690668.app729401.provider.FileAssetProvider/"
                + "Gallery122264/gallery_729401_690668_122264/photo2.jpg";
        Gallery122264_Content viewer = Robolectric.buildActivity(Gallery122264_Content.class,
                new Intent(app, Gallery122264_Content.class).putExtra("index_position", 1)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = chosen(viewer, Intent.ACTION_SEND);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Besides the stream Uri, the send intent must carry the image/jpeg type.
        assertEquals("image/jpeg", send.getType());

        Gallery122264 grid = Robolectric.setupActivity(Gallery122264.class);
        // Grid cell 1, through its share entry, must give the same Uri as viewer position 1.
        pickFromCell(grid, 1, 1);
        assertEquals(expected, chosen(grid, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
