package com.ixronex.app.tab.team.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.HashMap;

/**
 * A photo picked for a post, by the Uri of the original (a media store content Uri or a file Uri
 * from the camera). getSelection hands out one instance per Uri, so a photo shows the same state
 * on every screen. The state is stored: 0 not selected, 1 selected, 2 and up queued for upload.
 */
@DatabaseTable(tableName = "photo_upload")
public class PhotoUpload {

	public static final int STATE_NONE = 0;
	public static final int STATE_SELECTED = 1;

	private static final HashMap<Uri, PhotoUpload> SELECTION_CACHE = new HashMap<Uri, PhotoUpload>();

	@DatabaseField(id = true)
	private String uri;

	@DatabaseField
	private int state;

	private boolean mNeedsSaving;

	/**
	 * ORMLite builds instances from rows through this constructor.
	 */
	PhotoUpload() {
	}

	private PhotoUpload(Uri uri) {
		this.uri = uri.toString();
	}

	public static PhotoUpload getSelection(Uri uri) {
		synchronized (SELECTION_CACHE) {
			PhotoUpload item = SELECTION_CACHE.get(uri);
			if (item == null) {
				item = new PhotoUpload(uri);
				SELECTION_CACHE.put(uri, item);
			}
			return item;
		}
	}

	public Uri getOriginalPhotoUri() {
		return Uri.parse(uri);
	}

	public int getUploadState() {
		return state;
	}

	/**
	 * A change of state marks the photo as needing to be saved again.
	 */
	public void setUploadState(int state) {
		if (this.state != state) {
			this.state = state;
			mNeedsSaving = true;
		}
	}

	/**
	 * True while the original still exists: the file of a file Uri, or the row of a content Uri.
	 */
	public boolean isValid(Context context) {
		Uri original = getOriginalPhotoUri();
		if (ContentResolver.SCHEME_FILE.equals(original.getScheme())) {
			return new File(original.getPath()).exists();
		}
		Cursor cursor = context.getContentResolver().query(original, new String[] { BaseColumns._ID }, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public boolean requiresSaving() {
		return mNeedsSaving;
	}

	public void resetSaveFlag() {
		mNeedsSaving = false;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PhotoUpload && uri.equals(((PhotoUpload) o).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
