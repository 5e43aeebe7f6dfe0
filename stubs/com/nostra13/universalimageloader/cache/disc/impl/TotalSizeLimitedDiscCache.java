/*
 * Stand-in for TotalSizeLimitedDiscCache of Universal Image Loader (removed after release 1.9.1;
 * the build uses 1.9.2, whose listener classes the app also needs). It hands on to 1.9.2's
 * LruDiscCache, which does the same job: a disc cache that drops the least recently used files
 * once their total size passes the limit.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class TotalSizeLimitedDiscCache extends LruDiscCache {

	public TotalSizeLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCacheSize) {
		super(cacheDir, fileNameGenerator, maxCacheSize);
	}
}
