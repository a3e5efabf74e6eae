/*
 * Shows a swipeable pager of photos bundled as assets, whose file names, titles and captions come
 * from three parallel string arrays, and lets the user toggle captions, share the current photo or
 * set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps weak
 * references by position, so a caption toggle can reach pages that already exist. A wallpaper
 * request first passes through requestStoragePermission, which calls setAsWallpaper at once when
 * write access is already held, or later from onRequestPermissionsResult after a grant.
 * setAsWallpaper either streams the asset to WallpaperManager or exports a copy to Pictures,
 * registers it with MediaStore and starts an attach-data chooser. The wallpaperPending flag links
 * a direct wallpaper set to the WALLPAPER_CHANGED receiver, and the captions flag survives
 * recreation under the "CaptionState" key.
 */
package com.mivorio.dev690668.app729401;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so each scroll or selection re-applies the current
 * captions flag to the pages involved.
 */
public class Gallery122264_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Page count and content both come from the photo files array, and titles and captions are
     * read at the same index, so the three arrays must have equal length for every page to build.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references by position let onOptionsItemSelected reach fragments that already exist
         * without keeping destroyed pages alive; after destroyItem an entry stays in the map but
         * holds a cleared reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Resources r = getResources();
            // The array is read again on each call; the count is the number of photo file names.
            return r.getStringArray(R.array.Gallery122264_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the existing fragment for the position or creates one through
            // getItem; the cast relies on getItem building only PhotoViewerFragment pages.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                // Any earlier reference for this position is cleared before it is replaced, so
                // only the latest fragment is reachable through the map.
                WeakReference<Fragment> existingFragment = fragmentReferences.get(position);
                if (existingFragment != null)
                    existingFragment.clear();
                fragmentReferences.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry is left in the map but cleared, so a later get() on it returns null and
            // callers skip the page.
            WeakReference<Fragment> existingFragment = fragmentReferences.get(position);
            if (existingFragment != null)
                existingFragment.clear();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when resources or any of the arrays are missing. Each new page gets the
            // current captionsShown value and the shared bitmapLoader, so pages built after a
            // toggle start in the toggled state.
            Fragment result = null;
            Resources r = getResources();
            if (r != null) {
                String[] photoFiles = r.getStringArray(R.array.Gallery122264_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery122264_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery122264_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    result = PhotoViewerFragment.newInstance(
                            "Gallery122264/gallery_729401_690668_122264/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsShown,
                            bitmapLoader);
                }
            }
            return result;
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It shows the toast only while
     * wallpaperPending is set by a direct WallpaperManager call, and clears the flag so the toast
     * appears once.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    PhotoPagerAdapter pagerAdapter;
    /**
     * Static and shared by every instance of this activity; it is created once in the static
     * initializer below.
     */
    private static ParentHelper parentHelper;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; it gates the context menu entry, the options menu
     * item and setAsWallpaper itself.
     */
    private boolean wallpaperSupported = !StoreUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Set to 2 before each request; onRequestPermissionsResult matches the literal 2 to know a
     * wallpaper was requested.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsDefault and is then overwritten in onCreate and onRestoreInstanceState
     * from the saved bundle, defaulting to true.
     */
    private boolean captionsShown = captionsDefault;
    private BitmapLoader bitmapLoader = null;

    static {
        parentHelper = new ParentHelper();
    }

    public Gallery122264_Content() {
    }

    /**
     * Copies the asset at a position into a folder under the public Pictures directory and returns
     * a file Uri to the copy, or null when the position has no photo or the copy fails. Wallpaper
     * copies are renamed to "wallpaper" and keep the asset's extension; other copies keep the
     * asset's file name.
     */
    private Uri exportPhoto(int selectedIndex, boolean isWallpaper) {
        File dstFile = null;
        Uri result = null;
        String assetName = getPhotoPath(selectedIndex);
        // An empty path means the position has no photo, and null is returned without touching
        // storage.
        if (assetName != "") {
            Uri photoUri = Uri.parse(assetName);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot, so "sky.png" gives ".png"; asset names are expected
                // to contain a dot.
                String extension = fileName.substring(fileName.lastIndexOf("."));

                // Every wallpaper copy is named "wallpaper" plus the extension, so uniqueFileUrl
                // numbers repeats as wallpaper1, wallpaper2 and so on.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    extension = ".jpg";
                    fileName = "image";
                }

                File outputDir;
                // Below API 8 the public Pictures directory call is missing, so the same folder is
                // built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator+"Rainbow Little Pony Wallpaper");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Rainbow Little Pony Wallpaper");
                }

                // The folder is created on demand. If creation fails, the copy below throws an
                // IOException, which is logged, and null is returned.
                if (!outputDir.exists())
                    outputDir.mkdirs();

                String outputDirUri = outputDir.getAbsolutePath();
                String uniqueFileUrl = null;
                if (outputDirUri != null) {
                    uniqueFileUrl = uniqueFileUrl(outputDirUri, fileName, extension);
                }

                Uri destUri;
                if (uniqueFileUrl != null) {
                    destUri = Uri.parse(uniqueFileUrl);
                    if (destUri != null)
                        dstFile = new File(destUri.getPath());
                } else
                    destUri = null;
                // The destination Uri is returned only when the copy below succeeds.
                result = destUri;

                if (dstFile != null) {
                    try {
                        AssetFileDescriptor srcFile = getResources().getAssets().openFd(assetName);
                        copyAsset(srcFile, dstFile);
                        // The scan request lets the media store index the new file; setAsWallpaper
                        // later looks the file up by that path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(intent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    private static String uniqueFileUrl(String outputDir, String fileName, String extension) {
        String filePath = fileName + extension;
        File file = new File(outputDir, filePath);
        int counter = 0;
        while (file.exists()) {
            filePath = fileName + Integer.toString(++counter) + extension;
            file = new File(outputDir, filePath);
        }
        return "file://" + outputDir + File.separator + filePath;
    }

    /**
     * Without write permission the system prompt is shown, preceded by a rationale dialog when the
     * platform asks for one, and the wallpaper is then set from onRequestPermissionsResult after a
     * grant. With permission already held, the current page is set at once. Choosing Cancel in the
     * dialog does nothing.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        // Check if user has already granted storage permission
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // No permission, so request it
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery122264_Content.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Display a dialog with rationale.
                String permissionRequest = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery122264_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(Gallery122264_Content.this);
                alertBuilder.setMessage(permissionRequest)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener);
                android.support.v7.app.AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Indices outside the adapter are ignored. instantiateItem returns the fragment already
     * attached for the page or creates it, and in doing so also refreshes that page's weak
     * reference.
     */
    private void updateFragmentCaption(int i, boolean captionsShown, boolean animate) {
        if (i >= 0 && i < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, i);
            if (fragment != null) {
                fragment.setCaptionsShown(captionsShown, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, closing both streams in finally. Any
     * IOException from copying or closing is printed and rethrown, so exportPhoto returns null.
     */
    private static void copyAsset(AssetFileDescriptor srcFile, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(srcFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no photo. The photo is passed as a
     * content Uri under the app's FileAssetProvider authority with the asset path appended, and
     * its type is always set to image/jpeg.
     */
    private Intent createShareIntent(int photoPosition) {
        Intent intent = null;
        if (shareEnabled) {
            Intent sendIntent = null;
            if (shareEnabled) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String assetName = getPhotoPath(photoPosition);
                if (assetName != "") {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev690668.app729401.provider.FileAssetProvider/" + assetName));
                } else {
                    sendIntent = null;
                }
            }
            if (sendIntent != null) {
                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Returns "" for an index outside the files array or for an empty entry, and callers treat ""
     * as no photo. Otherwise the result is a path relative to the assets root: the gallery folder,
     * then "/", then the file name.
     */
    private String getPhotoPath(int photoPosition) {
        String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery122264_photo_files);
        if (photoPosition >= 0 && photoPosition < photoFiles.length && !"".equals(photoFiles[photoPosition]))
        {
            result = "Gallery122264/gallery_729401_690668_122264/" + photoFiles[photoPosition];
        }
        return result;
    }

    /**
     * Does nothing unless wallpapers are supported. Below Gingerbread, unless WallpaperHelper
     * prefers a chooser, the asset is streamed straight to WallpaperManager. Otherwise the photo
     * is exported, its MediaStore row is found by file path or inserted, and an ACTION_ATTACH_DATA
     * chooser is started with read and write grants.
     */
    private void setAsWallpaper(int selectedIndex)
    {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetName = getPhotoPath(selectedIndex);
                if (assetName != "") {
                    try {
                        // Set before the call so the WALLPAPER_CHANGED receiver shows the success
                        // toast; it is reset when the stream cannot be opened or applied.
                        this.wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetName);
                        try {
                            WallpaperManager.getInstance(Gallery122264_Content.this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery122264_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperSupported) {
                    String assetName = getPhotoPath(selectedIndex);
                    if (assetName != ""){
                        // wallpaperSupported is true on this path, so the copy is saved under the
                        // "wallpaper" name.
                        Uri photoUri = exportPhoto(selectedIndex, wallpaperSupported);
                        if (photoUri == null) {
                            Toast.makeText(Gallery122264_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File imageFile = new File(photoUri.getPath());
                        String filePath = imageFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks up an existing media row by its DATA path. If the scan from
                        // exportPhoto has not added one yet and the file exists, a row is inserted
                        // for that path.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{filePath}, null);
                        Uri uri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent newIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(newIntent);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(this);
                                } else {
                                    try {
                                        String photo = getPhotoPath(selectedIndex);
                                        if (photo != "") {
                                            try {
                                                this.wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(photo);
                                                try {
                                                    WallpaperManager.getInstance(Gallery122264_Content.this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery122264_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex1) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates pages position and position + 1 without animation; a position + 1 past the end
        // is ignored.
        updateFragmentCaption(position, captionsShown, false);
        updateFragmentCaption(position + 1, captionsShown, false);
    }

    /**
     * Clears the pager's pendingState, then applies the captions flag to the newly selected page
     * without animation.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.pendingState = null;
        updateFragmentCaption(position, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery122264_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts and returns any other style
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int style = super.getDetailOverridesResId();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
            style = R.style.DetailOverrides_PinnedNoImage;
        return style;
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public String[] getParentClassNamesArray() {
        Resources r = getResources();
        return r.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The reachability check is delegated to the shared ParentHelper with the "material"
        // argument.
        return parentHelper.isParentReachable(this, "material");
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 asks for storage permission and then
     * sets the wallpaper, and 3 starts the share chooser. Group 2 is accepted and does nothing,
     * and every other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperSupported) {
                        requestStoragePermission();
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * The receiver must be registered here because onDestroy unregisters it without checking.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery122264_activity_title);
        if (savedInstanceState != null) {
            // Reads the saved flag, defaulting to shown when the key is absent.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        }
        bitmapLoader = BitmapLoader.create(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels for the screen's density.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // -1 marks a missing extra, and the pager then stays on its first page.
        if (restorePosition) {
            Bundle data = getIntent().getExtras();
            int pagerPosition = -1;
            if (data != null)
                pagerPosition = data.getInt("index_position", pagerPosition);
            if (pagerPosition != -1) {
                pager.setCurrentItem(pagerPosition, false);
            }
        }
        // Try and load a content ad and show it
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, contentAdLayout,
                AdConfig.Placement.CONTENT);
    }

    /**
     * Group ids 1 and 3 are the ones onContextItemSelected switches on; each item is added only
     * while its feature is enabled.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflated items are removed when their feature is off, while share is added in code and
     * always shown as an action with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault)
                menu.removeItem(R.id.captions);
            if (!wallpaperSupported)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Toggles the flag and animates the current page, then updates every other page that
            // is still referenced, without animation. Pages not yet created read the flag from
            // getItem.
            case R.id.captions: {
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                updateFragmentCaption(position, captionsShown, true);
                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentReferences.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    if (i != position && fragment != null) {
                        ((PhotoViewerFragment)fragment).setCaptionsShown(captionsShown, false);
                    }
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                requestStoragePermission();
                break;
            }
            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, set by requestStoragePermission, is handled here: a grant sets the current
        // page as wallpaper and a denial does nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, with the same default of shown.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the captions flag under the key that onCreate and onRestoreInstanceState read
        // back.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain the pager and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }
}
