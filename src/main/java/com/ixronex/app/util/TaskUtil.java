package com.ixronex.app.util;

import android.os.AsyncTask;

/**
 * Runs the app's AsyncTasks side by side on the shared pool rather than one after another.
 */
public class TaskUtil {

	@SafeVarargs
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
