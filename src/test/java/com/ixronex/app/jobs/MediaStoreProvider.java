package com.ixronex.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's picture store for tests (Robolectric has none): the images' table of the "media"
 * provider, in memory, and their files. {@link #addPicture} saves a JPEG in an album and lists it.
 */
public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	/** The device's shared storage, mounted, with the picture store. */
	public static MediaStoreProvider install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table images (_id integer primary key, _data text, bucket_id text, bucket_display_name text, date_added integer, date_modified integer)");
		return true;
	}

	/** A width×height JPEG in the album; returns its content uri. */
	public Uri addPicture(String album, int width, int height) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
		dir.mkdirs();
		File file = new File(dir, "p" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ContentValues v = new ContentValues();
		v.put("_data", file.getAbsolutePath());
		v.put("bucket_id", String.valueOf(album.hashCode()));
		v.put("bucket_display_name", album);
		v.put("date_added", System.nanoTime());
		v.put("date_modified", System.nanoTime());
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, v));
		// read as the file, by a supplier: a provider's file descriptor can't be closed on JDK 17 here
		shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getLastPathSegment().matches("\\d+")) {
			selection = "_id = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
