package com.android.lib.afinal.simplecache;

import android.content.Context;

import com.android.lib.DigestHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value cache kept as one file per key in the app's cache folder "ACache". Text (and JSON as
 * its text) is stored as UTF-8; other values are stored Java-serialized, so getAsString reads only
 * what put(String, String) wrote and getAsObject only what put(String, Serializable) wrote.
 */
public class ACache {
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	/**
	 * One instance per cache folder, so every context of the app shares the same one.
	 */
	public static ACache get(Context context) {
		File cacheDir = new File(context.getCacheDir(), "ACache");
		synchronized (mInstanceMap) {
			ACache cache = mInstanceMap.get(cacheDir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(cacheDir);
				mInstanceMap.put(cacheDir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	public void put(String key, String value) {
		try {
			write(key, value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString());
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when nothing is stored under the key.
	 */
	public String getAsString(String key) {
		byte[] data = read(key);
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Null when nothing is stored under the key or the text is not a JSON object.
	 */
	public JSONObject getAsJSONObject(String key) {
		String text = getAsString(key);
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Null when nothing is stored under the key or it was not stored as an object.
	 */
	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when an entry was there and is gone.
	 */
	public synchronized boolean remove(String key) {
		return newFile(key).delete();
	}

	private File newFile(String key) {
		return new File(mCacheDir, DigestHelper.getMd5ForBytes(key.getBytes()));
	}

	private synchronized void write(String key, byte[] data) throws IOException {
		mCacheDir.mkdirs();
		FileOutputStream out = new FileOutputStream(newFile(key));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private synchronized byte[] read(String key) {
		File file = newFile(key);
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
