/*
 * A ThreadFactory for executors: every thread it makes lowers its own priority to background
 * before running the task it was given.
 */
package com.ixronex.app.tab.team.task;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes background-priority threads, named after the pool when a name is given.
 */
public class PhotupThreadFactory implements ThreadFactory {

	public static final String THREAD_FILTERS = "filters_thread";

	private final String threadName;

	public PhotupThreadFactory() {
		this(null);
	}

	public PhotupThreadFactory(String threadName) {
		this.threadName = threadName;
	}

	@Override
	public Thread newThread(final Runnable r) {
		Runnable background = new Runnable() {
			@Override
			public void run() {
				// This is set inside the new thread because Process.setThreadPriority with no
				// thread id changes the calling thread.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				r.run();
			}
		};
		// When a name is given, every thread made by this factory gets that same name.
		return threadName == null ? new Thread(background) : new Thread(background, threadName);
	}
}
