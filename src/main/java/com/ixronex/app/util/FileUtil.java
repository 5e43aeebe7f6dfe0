package com.ixronex.app.util;

import android.text.TextUtils;

public class FileUtil {

	private FileUtil() {}
	
	public static String getFormatFilePath(String filePath) {
		String result = "";
		// Null or empty input returns an empty string.
		if (TextUtils.isEmpty(filePath)) {
			result = "";
		} else if( !filePath.startsWith("file://")){
			result = "file://" + filePath;
		} else {
			result = filePath;
		}
		return result;
	}
	
	
}
