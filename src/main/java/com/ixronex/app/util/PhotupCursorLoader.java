package com.ixronex.app.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * A CursorLoader that loads again on a change of its data only when requeryOnChange is set.
 */
public class PhotupCursorLoader extends CursorLoader {

	private final boolean requeryOnChange;

	public PhotupCursorLoader(Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean requeryOnChange) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);
		this.requeryOnChange = requeryOnChange;
	}

	@Override
	public void onContentChanged() {
		if (requeryOnChange) {
			super.onContentChanged();
		}
	}
}
