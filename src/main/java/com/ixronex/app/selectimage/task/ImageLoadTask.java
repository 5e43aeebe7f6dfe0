package com.ixronex.app.selectimage.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.selectimage.resource.ImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Scans the images of the external storage through the media store and groups their paths by
 * folder; the listener gets the ArrayList of ImageGroups, the folder with the newest image first.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Boolean> {

	private final Context mContext;
	private OnTaskResultListener mListener;
	private final ArrayList<ImageGroup> mResult = new ArrayList<ImageGroup>();

	public ImageLoadTask(Context context, OnTaskResultListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Cursor cursor = mContext.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media.DATA }, null, null, Images.Media.DATE_ADDED + " desc");
		if (cursor == null) {
			return true;
		}
		LinkedHashMap<String, ImageGroup> groups = new LinkedHashMap<String, ImageGroup>();
		while (!isCancelled() && cursor.moveToNext()) {
			String path = cursor.getString(0);
			if (path == null)
				continue;
			File dir = new File(path).getParentFile();
			String key = dir == null ? "" : dir.getAbsolutePath();
			ImageGroup group = groups.get(key);
			if (group == null) {
				group = new ImageGroup(dir == null ? "" : dir.getName());
				groups.put(key, group);
			}
			group.getImages().add(path);
		}
		cursor.close();
		mResult.addAll(groups.values());
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (mListener != null) {
			mListener.onResult(success, null, mResult);
		}
	}

	/**
	 * Stops the scan; the listener is not called any more.
	 */
	public void cancel() {
		mListener = null;
		cancel(true);
	}
}
