package com.android.lib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Cookie store kept in SharedPreferences, so the login session cookie outlives the process. Every
 * change rewrites the stored list; a new store for the same context starts with the saved cookies
 * that have not expired.
 */
public class PersistentCookieStore extends BasicCookieStore {
	private static final long serialVersionUID = 1L;
	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_COUNT = "count";
	private static final String COOKIE_PREFIX = "cookie_";

	private final transient SharedPreferences mCookiePrefs;

	public PersistentCookieStore(Context context) {
		mCookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		int count = mCookiePrefs.getInt(COOKIE_COUNT, 0);
		for (int i = 0; i < count; i++) {
			Cookie cookie = decodeCookie(mCookiePrefs.getString(COOKIE_PREFIX + i, null));
			if (cookie != null) {
				super.addCookie(cookie);
			}
		}
		super.clearExpired(new Date());
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		super.addCookie(cookie);
		save();
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = super.clearExpired(date);
		if (cleared) {
			save();
		}
		return cleared;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		save();
	}

	private void save() {
		List<Cookie> cookies = getCookies();
		SharedPreferences.Editor editor = mCookiePrefs.edit().clear();
		int count = 0;
		for (Cookie cookie : cookies) {
			String encoded = encodeCookie(cookie);
			if (encoded != null) {
				editor.putString(COOKIE_PREFIX + count, encoded);
				count++;
			}
		}
		editor.putInt(COOKIE_COUNT, count).commit();
	}

	private static String encodeCookie(Cookie cookie) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(cookie.getName());
			out.writeObject(cookie.getValue());
			out.writeObject(cookie.getComment());
			out.writeObject(cookie.getDomain());
			out.writeObject(cookie.getExpiryDate());
			out.writeObject(cookie.getPath());
			out.writeInt(cookie.getVersion());
			out.writeBoolean(cookie.isSecure());
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cookie decodeCookie(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
			try {
				Object first = in.readObject();
				if (first instanceof Cookie) {
					return (Cookie) first;
				}
				BasicClientCookie cookie = new BasicClientCookie((String) first, (String) in.readObject());
				cookie.setComment((String) in.readObject());
				cookie.setDomain((String) in.readObject());
				cookie.setExpiryDate((Date) in.readObject());
				cookie.setPath((String) in.readObject());
				cookie.setVersion(in.readInt());
				cookie.setSecure(in.readBoolean());
				return cookie;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
