package com.android.lib;

import java.io.UnsupportedEncodingException;

public class MD5Encoder {
	/**
	 * 32-character lower-case hex MD5 of the UTF-8 text.
	 */
	public static String encode32(String text) {
		try {
			return DigestHelper.getMd5ForBytes(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
