/*
 * Runs in the background through BaseTask. It queries MediaStore for the file path of every
 * external image, newest DATE_MODIFIED first, and files each path under the ImageGroup named after
 * its parent folder. The constructor points result at mGroupList, so that field already refers to
 * the list doInBackground fills in place.
 */
package com.ixronex.app.selectimage.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.selectimage.resource.ImageGroup;
import com.ixronex.app.task.BaseTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Groups the device's images by folder, newest first; the result is the list of ImageGroup.
 */
public class ImageLoadTask extends BaseTask {

	private final Context mContext;
	private final ArrayList<ImageGroup> mGroupList = new ArrayList<ImageGroup>();

	public ImageLoadTask(Context context, OnTaskResultListener listener) {
		// Keeps the application context, so the task holds no reference to an Activity.
		mContext = context.getApplicationContext();
		result = mGroupList;
		setOnResultListener(listener);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null) {
			// With no cursor the task reports failure and the list stays empty.
			return false;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			if (path == null) {
				continue;
			}
			// Groups are keyed on the folder's name alone, so folders with the same name in
			// different places share one group.
			File dir = new File(path).getParentFile();
			String dirName = dir == null ? "" : dir.getName();
			ImageGroup group = null;
			// A linear search over the groups found so far. Rows come newest first, so groups are
			// ordered by their newest image, and each group's paths stay newest first.
			for (ImageGroup item : mGroupList) {
				if (item.getDirName().equals(dirName)) {
					group = item;
					break;
				}
			}
			if (group == null) {
				group = new ImageGroup();
				group.setDirName(dirName);
				mGroupList.add(group);
			}
			group.getImages().add(path);
		}
		cursor.close();
		return true;
	}
}
