/*
 * Keeps the selected image list as one comma-joined string under a single config key, splits it
 * back into a list, and can clear that key.
 */
package com.ixronex.app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class Util {

	/**
	 * 获取选中的图片的列表
	 */
	public static ArrayList<String> getSeletedImages(Context context) {
		ArrayList<String> selectedList = new ArrayList<String>();
		String images = ConfigUtil.getInstance(context).get(
				ConfigUtil.C_SELECTED_IMAGES);
		if (!TextUtils.isEmpty(images)) {
			String[] imgArr = images.split(",");
			for (String img : imgArr) {
				// Skips empty pieces, so ",a,,b" gives [a, b].
				if (!TextUtils.isEmpty(img)) {
					selectedList.add(img);
				}
			}
		}

		return selectedList;
	}

	public static void saveSelectedImags(Context context,
			ArrayList<String> imgList) {
		// A null list leaves the stored value unchanged.
		if (imgList != null) {
			StringBuffer result = new StringBuffer("");
			for (String img : imgList) {
				// Each entry gets a trailing comma, so [a, b] is saved as "a,b," and an empty list
				// saves an empty string.
				result.append(img).append(",");
			}
			ConfigUtil.getInstance(context).save(ConfigUtil.C_SELECTED_IMAGES,
					result.toString());
		}
	}


	public static void remove(Context context) {
		
			ConfigUtil.getInstance(context).remove(ConfigUtil.C_SELECTED_IMAGES);
		
	}

}
