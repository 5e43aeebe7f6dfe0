/*
 * Loads bitmaps for ImageViews on one background thread and keeps them in a soft-reference cache
 * keyed by file path or caller key. A caller on the UI thread asks for a bitmap by file path
 * (loadBitmapWithSD) or by key plus callback (loadBitmapWithSQL). On a cache hit the view is set
 * at once. On a miss the default bitmap is shown and a Format request goes to the single
 * LoaderThread, which is started on the first miss. That thread drains its queue oldest first,
 * decodes the file or calls the callback, caches the result and posts setImageBitmap through the
 * Handler given at construction. When the queue is empty it waits until load notifies it.
 */
package com.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AsynImageLoader {
	/**
	 * Written by the loader thread and read by callers, so every access locks on the map itself;
	 * soft references let the garbage collector drop bitmaps under memory pressure.
	 */
	protected HashMap<String, SoftReference<Bitmap>> m_imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private LoaderThread m_thread;
	protected Handler m_handler;
	protected enum AsynImageLoaderFormat {
		_SD,_SQL
	}
	
	/**
	 * Called on the loader thread with null as the first argument and the request key as URL, so
	 * it may block without stalling the UI.
	 */
	public interface AsynImageLoaderFormatinterface{
		public Bitmap AsynImageLoaderInSQL(Object object,String URL);
	}
	
	
	/**
	 * One pending request; the thread reads its kind, key, view and callback.
	 */
	protected class Format {
		Bitmap _defaultBitmap;
		ImageView _imageView;
		String _picurl;
		AsynImageLoaderFormat _asynImageLoaderFormat;
		AsynImageLoaderFormatinterface _imageLoaderFormatinterface;
	}

	private class LoaderThread extends Thread {
		/**
		 * Set true only under the lock just before wait(), so load() notifies only when the thread
		 * is actually waiting.
		 */
		private boolean mIsWait;
		/**
		 * Keyed by path: a second request for the same path replaces the first Format but keeps
		 * its queue position, so only the latest ImageView for that path is updated.
		 */
		LinkedHashMap<String, Format> mTaskMap = new LinkedHashMap<String, Format>();

		/**
		 * Seeds the queue with the first request so the thread has work as soon as it starts.
		 */
		public LoaderThread(Format format) {
			mTaskMap.put(format._picurl, format);
		}

		public void load(Format load) {
			synchronized (this) {
				mTaskMap.remove(load);
				mTaskMap.put(load._picurl, load);
				if (mIsWait) {
					notify();
				}
			}
		}

		/**
		 * Decodes at full size (sample size 1) in RGB_565, two bytes per pixel. Returns null if
		 * the file is missing or cannot be decoded.
		 */
		public Bitmap readBitMap(String filepath) {
			Options opt = new Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize=1;
			Bitmap bitmap = null;
			final File unzipfile = new File(filepath);
			boolean bl = unzipfile.exists();
			if (!bl)
				return null;
			bitmap = BitmapFactory.decodeFile(filepath, opt);
			if (bitmap == null) {
				bitmap = null;
			}

			return bitmap;
		}
		private boolean m_UNZIPisLoop = true;

		@Override
		public void run() {
			while (m_UNZIPisLoop) {
				while (mTaskMap.size() > 0) {
					mIsWait = false;
					final String url;
					final Format format;
					// Removes the oldest entry under the lock so a concurrent load() cannot change
					// the map mid-iteration.
					synchronized (this) {
						Iterator<String> iter = mTaskMap.keySet().iterator();
						url = iter.next();
						format = mTaskMap.remove(url);
					}
					if(format==null){
						continue;
					}
					if (format._asynImageLoaderFormat == AsynImageLoaderFormat._SD) {
						final Bitmap bitmap = readBitMap(url);
						if (bitmap != null) {
							synchronized (m_imageCache) {
								m_imageCache.put(url, new SoftReference<Bitmap>(
										bitmap));
							}
							if (url.equals(format._picurl)) {
								// Views may only be touched on the thread that owns them, so the
								// update goes through the handler.
								m_handler.post(new Runnable() {
									@Override
									public void run() {
										format._imageView.setImageBitmap(bitmap);
									}
								});
							}
						}
						continue;
					}
					
					if (format._asynImageLoaderFormat == AsynImageLoaderFormat._SQL) {
						if(format._imageLoaderFormatinterface!=null){
						final Bitmap bitmap = format._imageLoaderFormatinterface.AsynImageLoaderInSQL(null, format._picurl);	
						if(bitmap!=null){
							synchronized (m_imageCache) {
								m_imageCache.put(url, new SoftReference<Bitmap>(
										bitmap));
							}
							m_handler.post(new Runnable() {
								@Override
								public void run() {
									format._imageView.setImageBitmap(bitmap);
								}
							});
						}
					 }
					}
					
				}
				if (mTaskMap.isEmpty()) {
					try {
						// Rechecks emptiness under the lock so that a request added between the
						// outer check and wait() cannot be missed.
						synchronized (this) {
							if (mTaskMap.isEmpty()) {
								mIsWait = true;
								wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	static AsynImageLoader asynImageLoader;

	/**
	 * Only the first call's handler is kept; handlers passed on later calls are ignored.
	 */
	public static synchronized AsynImageLoader getInstance(Handler m_handler) {
		if (asynImageLoader == null) {
			asynImageLoader = new AsynImageLoader(m_handler);
		}
		return asynImageLoader;
	}

	public AsynImageLoader(Handler handler) {
		m_handler = handler;
	}

	/**
	 * The path is taken from the view's tag, which must be a String.
	 */
	public void loadBitmapWithSD(ImageView imageView, Bitmap defaultBitmap) {
		final String url = (String) imageView.getTag();
		synchronized (m_imageCache) {
		if (m_imageCache.containsKey(url)) {
			SoftReference<Bitmap> softReference = m_imageCache.get(url);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			} else {
				m_imageCache.remove(url);
			}
		}
		}

		imageView.setImageBitmap(defaultBitmap);
		AsynImageLoader.Format format = new AsynImageLoader.Format();
		format._defaultBitmap = defaultBitmap;
		format._imageView = imageView;
		format._picurl = url;
		format._asynImageLoaderFormat = AsynImageLoaderFormat._SD;
		// The first miss creates and starts the worker; later misses only enqueue.
		if (m_thread == null) {
			m_thread = new AsynImageLoader.LoaderThread(format);
			m_thread.start();
		} else {
			m_thread.load(format);
		}
	}
	
	/**
	 * Works like loadBitmapWithSD, but the key is passed explicitly and the callback supplies the
	 * bitmap.
	 */
	public void loadBitmapWithSQL(ImageView imageView,final String url, Bitmap defaultBitmap,AsynImageLoaderFormatinterface imageLoaderFormatinterface) {
		synchronized (m_imageCache) {
		if (m_imageCache.containsKey(url)) {
			SoftReference<Bitmap> softReference = m_imageCache.get(url);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			} else {
				m_imageCache.remove(url);
			}
		}
		}

		imageView.setImageBitmap(defaultBitmap);
		AsynImageLoader.Format format = new AsynImageLoader.Format();
		format._defaultBitmap = defaultBitmap;
		format._imageView = imageView;
		format._picurl = url;
		format._asynImageLoaderFormat = AsynImageLoaderFormat._SQL;
		format._imageLoaderFormatinterface = imageLoaderFormatinterface;
		if (m_thread == null) {
			m_thread = new AsynImageLoader.LoaderThread(format);
			m_thread.start();
		} else {
			m_thread.load(format);
		}
	}

	/**
	 * Decodes a raw resource synchronously on the caller's thread; the finally block closes the
	 * stream even if decoding throws.
	 */
	public static Bitmap readBitMap(Context context,int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Recycles every bitmap still reachable through the cache, then empties it, so any later
	 * request decodes again.
	 */
	public void releaseBitmapCache() {
	    if(m_imageCache != null) {
	        synchronized (m_imageCache) {
	        Iterator iter = m_imageCache.entrySet().iterator(); 
	        while (iter.hasNext()) { 
	            Map.Entry entry = (Map.Entry) iter.next(); 
	            Object val = entry.getValue(); 
	            SoftReference<Bitmap> softRef =  (SoftReference<Bitmap>) val;
	            Bitmap bmp = softRef.get();
	            if(bmp != null) {
	                bmp.recycle();
	            }
	        }
	        
	        m_imageCache.clear();
	        }
	    }
	}
}
