package com.ixronex.app.util;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared pool, so they run side by side instead of one after another.
 */
public class TaskUtil {

	@SafeVarargs
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
