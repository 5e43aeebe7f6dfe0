package com.ixronex.app.tab.team.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the application's worker threads, named after the pool with a running number. They are
 * not daemons; PhotupThreadRunnable lowers the priority of the work they run.
 */
public class PhotupThreadFactory implements ThreadFactory {

	private final String mThreadName;
	private final AtomicInteger mCount = new AtomicInteger(1);

	public PhotupThreadFactory() {
		this("photup_thread");
	}

	public PhotupThreadFactory(String threadName) {
		mThreadName = threadName;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, mThreadName + "-" + mCount.getAndIncrement());
	}
}
