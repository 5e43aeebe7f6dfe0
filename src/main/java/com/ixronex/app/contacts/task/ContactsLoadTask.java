package com.ixronex.app.contacts.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calralia.utils.activity.SortModel;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

/**
 * Loads the phone numbers of the device's contacts in sort-key order; the result is the list of
 * SortModel. The pinyin of a Chinese sort key ("ZHANG 张 SAN 三") gives the spellings searched by.
 */
public class ContactsLoadTask extends BaseTask {

	private final Context mContext;
	private final ArrayList<SortModel> mContactsList = new ArrayList<SortModel>();

	public ContactsLoadTask(Context context, OnTaskResultListener listener) {
		mContext = context.getApplicationContext();
		result = mContactsList;
		setOnResultListener(listener);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Cursor cursor = mContext.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY }, null, null,
				Phone.SORT_KEY_PRIMARY);
		if (cursor == null) {
			return false;
		}
		while (cursor.moveToNext()) {
			String sortKey = cursor.getString(2) == null ? "" : cursor.getString(2);
			SortModel model = new SortModel(cursor.getString(0), cursor.getString(1), sortKey);
			for (String token : sortKey.split(" ")) {
				if (token.matches("[A-Za-z]+")) {
					model.sortToken.wholeSpell += token;
					model.sortToken.simpleSpell += token.charAt(0);
				} else {
					model.sortToken.chName += token;
				}
			}
			mContactsList.add(model);
		}
		cursor.close();
		return true;
	}
}
