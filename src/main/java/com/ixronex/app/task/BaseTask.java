package com.ixronex.app.task;

import android.os.AsyncTask;

import com.ixronex.app.listener.OnTaskResultListener;

/**
 * Base of the app's background load and store tasks. A subclass sets result and returns from
 * doInBackground whether it succeeded; the listener then gets both on the main thread. A cancelled
 * task reports nothing.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {

	protected Object result;

	private OnTaskResultListener onResultListener;

	public void setOnResultListener(OnTaskResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	public void cancel() {
		cancel(true);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (onResultListener != null) {
			onResultListener.onResult(Boolean.TRUE.equals(success), null, result);
		}
	}
}
