package com.ixronex.app.tab.team.model;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.util.HashMap;

/**
 * A photo chosen for a post, keyed by its content uri. There is one instance per uri, so a photo
 * keeps its state wherever it is picked again; a changed state is saved once.
 */
@DatabaseTable(tableName = "photo_upload")
public class PhotoUpload {

	/**
	 * The state of a photo picked for the next post (the one PhotoUploadDatabaseHelper.getSelected
	 * reads).
	 */
	public static final int STATE_SELECTED = 1;

	private static final HashMap<String, PhotoUpload> SELECTION_CACHE = new HashMap<String, PhotoUpload>();

	@DatabaseField(id = true)
	private String uri;

	@DatabaseField
	private int state;

	private boolean needsSaving;

	PhotoUpload() {
	}

	private PhotoUpload(Uri uri) {
		this.uri = uri.toString();
		needsSaving = true;
	}

	public static PhotoUpload getSelection(Uri uri) {
		synchronized (SELECTION_CACHE) {
			PhotoUpload item = SELECTION_CACHE.get(uri.toString());
			if (item == null) {
				item = new PhotoUpload(uri);
				SELECTION_CACHE.put(uri.toString(), item);
			}
			return item;
		}
	}

	public Uri getOriginalPhotoUri() {
		return Uri.parse(uri);
	}

	/**
	 * Whether the photo can still be read.
	 */
	public boolean isValid(Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(getOriginalPhotoUri());
			if (in == null) {
				return false;
			}
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
			needsSaving = true;
		}
	}

	public boolean requiresSaving() {
		return needsSaving;
	}

	public void resetSaveFlag() {
		needsSaving = false;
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
