/*
 * Base for background jobs: run lowers the current thread to background priority, then calls
 * runImpl, which subclasses supply and in which they can poll isInterrupted.
 */
package com.ixronex.app.tab.team.task;

import android.os.Process;

public abstract class PhotupThreadRunnable implements Runnable {

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		runImpl();
	}

	protected boolean isInterrupted() {
		return Thread.currentThread().isInterrupted();
	}

	/**
	 * The actual runnable implementation.
	 */
	public abstract void runImpl();

}
