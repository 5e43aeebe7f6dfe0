package com.ixronex.app.tab.team.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

import com.ixronex.app.tab.team.model.MediaStoreBucket;
import com.ixronex.app.util.MediaStoreCursorHelper;
import com.ixronex.app.util.TaskUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the photo albums of the media store off the UI thread: first the album of all photos (no
 * bucket id), then each album once, the one with the newest photo first.
 */
public class MediaStoreBucketsAsyncTask extends AsyncTask<Void, Void, List<MediaStoreBucket>> {

	public interface MediaStoreBucketsResultListener {
		void onBucketsLoaded(List<MediaStoreBucket> buckets);
	}

	public static void execute(Context context, MediaStoreBucketsResultListener listener) {
		TaskUtil.execute(new MediaStoreBucketsAsyncTask(context, listener));
	}

	private final Context mContext;
	private final WeakReference<MediaStoreBucketsResultListener> mListener;

	private MediaStoreBucketsAsyncTask(Context context, MediaStoreBucketsResultListener listener) {
		mContext = context.getApplicationContext();
		mListener = new WeakReference<MediaStoreBucketsResultListener>(listener);
	}

	@Override
	protected List<MediaStoreBucket> doInBackground(Void... params) {
		ArrayList<MediaStoreBucket> result = new ArrayList<MediaStoreBucket>();
		result.add(new MediaStoreBucket(null, "所有照片"));
		LinkedHashMap<String, String> buckets = new LinkedHashMap<String, String>();
		Cursor cursor = mContext.getContentResolver().query(MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI,
				new String[] { Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				if (id != null && !buckets.containsKey(id)) {
					buckets.put(id, cursor.getString(1));
				}
			}
			cursor.close();
		}
		for (String id : buckets.keySet()) {
			result.add(new MediaStoreBucket(id, buckets.get(id)));
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<MediaStoreBucket> result) {
		MediaStoreBucketsResultListener listener = mListener.get();
		if (listener != null) {
			listener.onBucketsLoaded(result);
		}
	}
}
