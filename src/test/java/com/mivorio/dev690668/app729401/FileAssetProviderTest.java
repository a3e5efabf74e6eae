/*
 * Reads bundled assets through the ContentResolver, as another app would, and compares what the
 * provider reports with AssetManager's own copy. The URI path after the provider authority is the
 * asset path itself.
 */
package com.mivorio.dev690668.app729401;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev690668.app729401.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery122264/gallery_729401_690668_122264/photo1.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private static byte[] read(InputStream in) throws IOException {
        // The stream is closed whatever readAllBytes does; readAllBytes needs Java 9 or later.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void anotherAppReadsSharedPhoto() throws Exception {
        Uri uri = Uri.parse(BASE + PHOTO);
        byte[] expected = read(app.getAssets().open(PHOTO));
        // The columns are OpenableColumns' _display_name and _size plus mime_type; the size must
        // equal the asset's byte count.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(expected, read(file.createInputStream()));
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(expected, read(file.createInputStream()));
        }
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(BASE + "Gallery122264/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing asset still yields a cursor, but one without a _size column rather than
            // one with a placeholder value.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must carry the full URI, so the provider's wording is pinned here.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
