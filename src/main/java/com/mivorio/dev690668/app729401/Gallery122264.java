/*
 * Shows a grid of bundled photo thumbnails and lets the user open one, set it as wallpaper or
 * share it from a long-press menu. onCreate sizes square thumbnails from the display and gives
 * PhotoAdapter a grid; each ThumbnailHolder opens a detail activity on tap and builds a context
 * menu whose item id is the adapter position. onContextItemSelected dispatches on the menu group.
 * Wallpaper requests first pass a storage-permission check, which parks the position in
 * pendingPosition so onRequestPermissionsResult can resume later. setAsWallpaper then either
 * streams the asset into WallpaperManager or copies it to the public Pictures folder and offers an
 * ATTACH_DATA chooser. The wallpaperPending flag links the stream route to WallpaperReceiver,
 * which shows the success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery122264 extends MivorioActivity {

    /**
     * Assigned in onCreate only when the layout contains R.id.recycler; otherwise these stay null.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    
    /**
     * -1 marks "not loaded yet", so onCreate fetches the colour from ConfigLoader only when this
     * still holds -1.
     */
    int accentColor = -1;
    private int cachedIndex = -1;
    /**
     * Fixed when the activity is constructed; gates the wallpaper menu entry, its handler and
     * setAsWallpaper itself.
     */
    private boolean canSetWallpaper = (!StoreUtils.isWallpaperRestricted());
   
    /**
     * Gates the share menu entry and its handler; together with canSetWallpaper it decides whether
     * a holder registers a context menu at all.
     */
    private boolean canShare = true;

    /**
     * Set to true just before WallpaperManager.setStream and cleared on IOException or by
     * WallpaperReceiver. The chooser route never sets it, so only a direct stream set produces the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; being final keeps the same instance
     * for both calls.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Computed in onCreate from the display and read by every ThumbnailHolder for its square size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a linear list and 1 a grid with columnCount columns; any other value falls back to
     * a list.
     */
    private int layoutType = 1;

    /**
     * These carry a wallpaper request across the asynchronous permission dialog, because the
     * result callback only receives the request code (2).
     */
    private int pendingPosition;
    int permissionRequestCode;

    private Uri copyImageToPictures(int position, boolean isWallpaper) {

        Uri destUri = null;
        final Resources res = getResources();

        //  get the source image information
        final String assetName = assetPathAt(position);
        if (assetName != "") {
            Uri sourceUri = Uri.parse(assetName);
            if (sourceUri != null) {
                final String srcBaseName = sourceUri.getLastPathSegment();
                // The extension keeps its dot: "a.png" gives ".png".
                String srcExt = srcBaseName.substring(srcBaseName.lastIndexOf("."));
                final String altBaseName;
                final String altExt;
                if (isWallpaper) {
                    if (srcBaseName != null && !"".equals(srcBaseName)) {
                        altBaseName = "wallpaper";
                        altExt = srcBaseName.substring(srcBaseName.lastIndexOf("."));
                    } else {
                        altBaseName = "wallpaper";
                        altExt = ".jpg";
                    }
                } else {
                    if (srcBaseName != null && !"".equals(srcBaseName)) {
                        altBaseName = srcBaseName;
                        altExt = srcExt;
                    } else {
                        altBaseName = "image";
                        altExt = ".jpg";
                    }
                }

                File path;
                // FROYO and newer builds use the public Pictures directory API; older builds build
                // the same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Rainbow Little Pony Wallpaper");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rainbow Little Pony Wallpaper");
                }

                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // output stream throws an IOException, which the catch below turns into a null
                // result.
                if (!path.exists()) {
                    path.mkdirs();
                }
                String parentPath = path.getAbsolutePath();
                if (parentPath != null) {
                    parentPath = uniqueFileUri(parentPath, altBaseName, altExt);
                }
                File destFile = null;
                if (parentPath != null) {
                    destUri = Uri.parse(parentPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // APK; for a compressed asset it throws an IOException, which ends here
                        // with a null result.
                        AssetFileDescriptor fDescriptor = res.getAssets().openFd(assetName);
                        copyAsset(fDescriptor, destFile);

                        // The scan broadcast lets MediaStore learn about the copy; setAsWallpaper
                        // later looks the file up there by its path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        Gallery122264.this.sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        // Any failure reaches the caller as null, which setAsWallpaper reports
                        // with the failed_to_set_wallpaper toast.
                        ex.printStackTrace();
                        destUri = null;
                    }
                }
            }
        }
        return destUri;
    }

    /**
     * Maps a grid position to an asset path through R.array.Gallery122264_photo_files; an empty
     * entry yields "", which callers treat as "no image". Thumbnails come from a different array
     * (photo_index_files), so both arrays must match index by index, and position must lie within
     * this array.
     */
    private String assetPathAt(int position) {
        final Resources res = getResources();
        final String[] photoFiles = res.getStringArray(R.array.Gallery122264_photo_files);
        String assetName = "";
        if (!"".equals(photoFiles[position])) {
            assetName = "Gallery122264/gallery_729401_690668_122264/" + photoFiles[position];
        }

        return assetName;
    }

    private static String uniqueFileUri(String path, String baseName, String ext) {
        String testName = baseName + ext;
        File f = new File(path, testName);
        int suffix = 0;
        while (f.exists()) {
            suffix++;
            testName = baseName + suffix + ext;
            f = new File(path, testName);
        }

        return "file://" + path + File.separator + testName;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. IOExceptions are logged and rethrown so
     * copyImageToPictures can return null.
     */
    private static void copyAsset(AssetFileDescriptor srcFile, File destFile) throws IOException {
        InputStream input = null;
        BufferedOutputStream output = null;
        try {
            final byte[] buf = new byte[8192];
            int c;
            input = new BufferedInputStream(srcFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 at end of stream, and c is the count actually read, so the last
            // partial chunk writes only c bytes.
            while ((c = input.read(buf)) != -1) {
                output.write(buf, 0, c);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    // Closing the buffered output flushes its remaining bytes to destFile; without
                    // it the end of the file could be lost.
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

        return;
    }

    /**
     * Does nothing when canSetWallpaper is false. Every failure shows the failed_to_set_wallpaper
     * toast. Only the direct setStream routes arm wallpaperPending, so the chooser route shows no
     * success toast from this activity.
     */
    private void setAsWallpaper(final int position)
    {
        Uri destUri = null;
        if (canSetWallpaper) {
            // Builds below GINGERBREAD without a chooser stream the asset straight into
            // WallpaperManager; every other build goes through a copied file and an ATTACH_DATA
            // chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersChooser()) {
                final Resources res = getResources();
                final String assetName = assetPathAt(position);
                if (assetName != "") {
                    try {
                        // Armed before setStream so the ACTION_WALLPAPER_CHANGED broadcast caused
                        // by the set finds it true; cleared on failure so a later, unrelated
                        // change stays silent.
                        wallpaperPending = true;
                        InputStream fIn = res.getAssets().open(assetName);
                        WallpaperManager wpm = WallpaperManager.getInstance(Gallery122264.this);
                        try {
                            wpm.setStream(fIn);
                        } finally {
                            // The finally block closes the asset stream whether or not setStream
                            // throws.
                            fIn.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery122264.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                if (canSetWallpaper) {
                    final Resources res = getResources();
                    final String assetName = assetPathAt(position);
                    if (assetName != "") {
                        // canSetWallpaper is true on this path, so the copy is named "wallpaper"
                        // plus the source extension.
                        destUri = copyImageToPictures(position, canSetWallpaper);
                        if (destUri == null) {
                            Toast.makeText(Gallery122264.this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        File f = new File(destUri.getPath());
                        // This absolute path is matched against the MediaStore DATA column to find
                        // a content Uri for the copy.
                        String path = f.getAbsolutePath();

                        final ContentResolver resolver = getContentResolver();
                        // sendBroadcast is asynchronous, so the scanner may not have added a row
                        // yet when this query runs.
                        final Cursor cursor = resolver.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int cursorIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int imageId = cursor.getInt(cursorIndex);
                            destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            destUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (destUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(destUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Adds FLAG_ACTIVITY_NEW_TASK to the chooser intent.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();


                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException ex) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(Gallery122264.this);
                                } else {
                                    try {
                                        if (assetName != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream fIn = res.getAssets().open(assetName);
                                                WallpaperManager wpm = WallpaperManager.getInstance(Gallery122264.this);
                                                try {
                                                    wpm.setStream(fIn);
                                                } finally {
                                                    fIn.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery122264.this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {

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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private static ParentHelper parentChecker = new ParentHelper();

    /**
     * Delegates to the shared static ParentHelper, passing this activity and the key "material".
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent activity class names come from the R.array.activity_000_classes resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Returns the localized title of this activity.
        return getString(R.string.Gallery122264_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // A fixed type label, independent of locale.
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
}

    /**
     * Returns true for groups 1, 2 and 3 with a real position; group 2 is accepted and does
     * nothing. Any other group or NO_POSITION returns the superclass result.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The item id carries the adapter position, set in onCreateContextMenu; the group id picks
        // the action (1 wallpaper, 3 share). RecyclerView.NO_POSITION goes to the superclass.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Stored before any permission flow starts, because the dialog and the
                    // permission request finish asynchronously.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    final boolean canWrite = (ContextCompat.checkSelfPermission(
                            Gallery122264.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    // Without write permission, a rationale dialog comes first when the system
                    // asks for one: OK sends the request and Cancel drops it. Otherwise the
                    // request goes out at once. In both cases setAsWallpaper waits for
                    // onRequestPermissionsResult.
                    if (!canWrite) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String prompt = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery122264.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);

                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(Gallery122264.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                    else {
                        // Permission is already held, so the wallpaper is set immediately.
                        setAsWallpaper(position);
                    }
                }

            break;

            case 2:
                break;

            case 3:
                if (canShare) {
                    final String assetName = assetPathAt(position);
                    // The share Uri is the content provider authority followed by the asset path,
                    // typed image/jpeg whatever the file's extension. No copy is made and no
                    // storage permission is checked on this path.
                    final Intent intent = (assetName != "") ?
                            new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev690668.app729401.provider.FileAssetProvider/"+assetName))
                                    : null;
                    if (intent != null) {
                        // A chooser makes the user pick the target app each time.
                        startActivity(Intent.createChooser(intent,
                                getString(R.string.share_using)));
                    }
                }
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }

        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the wallpaper receiver for the whole lifetime of the activity, then loads the
        // accent colour, sizes the grid and loads the content ad.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        Gallery122264.this.registerReceiver(wallpaperChangedReceiver, filter);
        if (accentColor == -1) {
            accentColor = ConfigLoader.loadAccentColor(this);
        }

        this.setToolbarTitle(R.string.Gallery122264_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Starts with a third of the smaller display side. Example: 1080x1920 gives min(360,
            // 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Number of items per row necessary to fill the screen
            columnCount = display.getWidth() / thumbnailSize;

            // Ensure columns always fill screen width
            if (columnCount < ((double)display.getWidth()/(double)thumbnailSize)) {
                // Example: width 1000 and height 1800 give thumbnailSize = min(333, 600) = 333 and
                // 1000/333 = 3. Since 3 < 3.003, columnCount becomes 4, and thumbnailSize below
                // becomes 1000/4 = 250.
                columnCount++;
            }

            // Now adjust thumbnail size to fill screen exactly
            thumbnailSize = display.getWidth()/columnCount;

            // Item sizes never depend on their content, so RecyclerView can skip re-measuring
            // itself when the adapter changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // The content ad loads even when the layout has no recycler.
        AdHelper.loadContentAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; a receiver left registered would keep
        // a reference to the destroyed activity.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches permissionRequestCode set for wallpaper. A grant resumes with
        // pendingPosition, a denial or an empty result does nothing, and any other code goes to
        // the superclass.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast only when a direct setStream in this activity has armed
     * wallpaperPending, then disarms it so later wallpaper changes stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Its item count comes from the thumbnail array; the same positions index the full-size array
     * through assetPathAt.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private BitmapLoader imageLoader = null;
        int photoIndexArrayId = R.array.Gallery122264_photo_index_files;
        Resources resources = Gallery122264.this.getResources();
        /**
         * Field initialisers run while the adapter is constructed, reading the outer activity's
         * resources.
         */
        String[] thumbnailFiles = resources.getStringArray(photoIndexArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return thumbnailFiles.length;
        }

        @Override
        public final void onBindViewHolder(
                RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The tag records which asset the view currently expects. If the loader returns a
                // drawable right away, it is shown at once and the tag is cleared; otherwise the
                // image is left to the loader and imageTarget.
                String thumbnailAssetName = "Gallery122264/gallery_729401_690668_122264/" + thumbnailFiles[position];
                ImageTarget imageTarget = new ImageTarget(thumbnailHolder.thumbnail, thumbnailAssetName);
                thumbnailHolder.thumbnail.setTag(thumbnailAssetName);
                BitmapDrawable bitmapDrawable = imageLoader.load(thumbnailAssetName, imageTarget);
                if (bitmapDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // Inflates from the parent's context without attaching to it, as RecyclerView
            // requires.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(layoutView);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
            ImageView thumbnail = null;
            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu is registered only when at least one of the two actions is
                // enabled.
                if (canSetWallpaper | canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is a square whose side is the thumbnailSize computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public final void onClick(View v) {
                // Opens the detail activity, looked up by name, with the tapped position as
                // "index_position"; CLEAR_TOP removes any activities above an existing instance of
                // it in the task.
                int position = getAdapterPosition();
                try {
                    Class<?> contentClass = Class.forName("com.mivorio.dev690668.app729401.Gallery122264_Content");
                    Intent intent = new Intent(Gallery122264.this, contentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentOpener.open(Gallery122264.this, intent);
                } catch (ClassNotFoundException ex) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id that onContextItemSelected reads back; group 1
                // selects wallpaper and group 3 share.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
