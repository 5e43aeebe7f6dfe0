/*
 * Runs one media store query off the main thread, turns the rows into the album list offered by
 * the picker, and passes that list to the listener on the main thread. Callers use the static
 * execute, which builds the task and starts it. The task keeps only the application context, not
 * the caller's context.
 */
package com.ixronex.app.tab.team.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ixronex.app.tab.team.model.MediaStoreBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the photo albums of the device: first an entry for all photos (id null), then each album
 * once, in the order of its latest photo.
 */
public class MediaStoreBucketsAsyncTask extends AsyncTask<Void, Void, List<MediaStoreBucket>> {

	public interface MediaStoreBucketsResultListener {
		void onBucketsLoaded(List<MediaStoreBucket> buckets);
	}

	private final Context mContext;
	private final MediaStoreBucketsResultListener mListener;

	public static void execute(Context context, MediaStoreBucketsResultListener listener) {
		new MediaStoreBucketsAsyncTask(context, listener).execute();
	}

	private MediaStoreBucketsAsyncTask(Context context, MediaStoreBucketsResultListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	@Override
	protected List<MediaStoreBucket> doInBackground(Void... params) {
		List<MediaStoreBucket> buckets = new ArrayList<MediaStoreBucket>();
		// The all-photos entry always comes first; its null id stands for no album filter.
		buckets.add(new MediaStoreBucket(null, "全部照片"));
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			List<String> ids = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				// Rows without a bucket id are skipped. ids.contains is a linear search, so 1000
				// photos across 3 albums cost up to 3000 comparisons.
				if (id != null && !ids.contains(id)) {
					ids.add(id);
					buckets.add(new MediaStoreBucket(id, cursor.getString(1)));
				}
			}
			cursor.close();
		}
		return buckets;
	}

	@Override
	protected void onPostExecute(List<MediaStoreBucket> result) {
		// The listener is called even when the query returned no cursor; the list then holds only
		// the all-photos entry.
		mListener.onBucketsLoaded(result);
	}
}
