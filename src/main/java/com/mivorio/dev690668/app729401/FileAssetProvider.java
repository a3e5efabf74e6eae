/*
 * Serves the app's bundled assets, read-only, through the content provider interface. onCreate
 * caches the AssetManager that the open and query methods share. Each of these turns the URI path,
 * minus its leading slash, into an asset name. The open methods return that asset's descriptor or
 * throw FileNotFoundException with a localized message. query reports the asset's name, size and
 * type in a one-row cursor.
 */
package com.mivorio.dev690668.app729401;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Set in onCreate and read by both open methods and query.
	 */
	private AssetManager assets;
	
	/**
	 * Fills the unable_to_open_file string with the URI for the FileNotFoundException thrown by
	 * both open methods.
	 */
	private static String buildUnableToOpenMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Writes are not supported: delete and update report zero rows, and insert returns null.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever asset it names.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Drops the leading slash so /img/a.jpg becomes the asset name img/a.jpg.
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
		
		try {
			return assets.openFd(path);
		} catch (IOException e) {
			// Any IOException from openFd, such as for a missing asset, is reported as
			// FileNotFoundException.
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType,
			Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
		
		try {
			// Same lookup as openAssetFile; mimeType and opts are not consulted.
			return assets.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		long length = 0;
		
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				// The descriptor is opened only to read its length, then closed.
				AssetFileDescriptor afd = assets.openFd(path);
				if (afd != null) {
					length = afd.getLength();
					afd.close();
				}
			} catch (IOException e) { }
		}
		
		// The size column is only reported when the asset length is known
		String cols[];
		if (length == 0)
			cols = new String[] {"_display_name", "mime_type", "_data"};
		else
			cols = new String[] {"_display_name", "_size", "mime_type", "_data"};
		
		MatrixCursor cursor = new MatrixCursor(cols);
		// For /img/a.jpg of 2048 bytes the row is a.jpg, 2048, image/jpeg, a.jpg; when the asset
		// fails to open, length stays 0 and the size value is left out.
		if (length == 0)
			cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		else
			cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
}
