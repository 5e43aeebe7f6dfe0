package com.ixronex.app.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * A CursorLoader that reloads on content changes only when asked to: the photo grid passes false,
 * so photos added while the picker is open do not reshuffle the grid under the user's finger.
 */
public class PhotupCursorLoader extends CursorLoader {

	private final boolean mRequeryOnChange;

	public PhotupCursorLoader(Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean requeryOnChange) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);
		mRequeryOnChange = requeryOnChange;
	}

	@Override
	public void onContentChanged() {
		if (mRequeryOnChange) {
			super.onContentChanged();
		}
	}
}
