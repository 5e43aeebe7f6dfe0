package com.ixronex.app.contacts.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calralia.utils.activity.SortModel;
import com.ixronex.app.listener.OnTaskResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Reads every phone number of the phone's contacts and hands the listener an ArrayList of
 * SortModels, sorted by sort key with the letters A to Z first and everything else ("#") last.
 * The sort key is the provider's (on a Chinese phone "ZHANG 张 SAN 三": each character after its
 * pinyin); the sort token splits it into the initials, the whole spelling and the characters.
 */
public class ContactsLoadTask extends AsyncTask<Void, Void, Boolean> {

	private final Context mContext;
	private final OnTaskResultListener mListener;
	private final ArrayList<SortModel> mResult = new ArrayList<SortModel>();

	public ContactsLoadTask(Context context, OnTaskResultListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Cursor cursor = mContext.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY }, null, null, null);
		if (cursor == null) {
			return true;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String sortKey = cursor.getString(2);
			if (sortKey == null || sortKey.length() == 0) {
				sortKey = name == null ? "" : name;
			}
			SortModel model = new SortModel(name, cursor.getString(1), sortKey);
			fillSortToken(model);
			mResult.add(model);
		}
		cursor.close();
		Collections.sort(mResult, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel a, SortModel b) {
				boolean aLetter = startsWithLetter(a.sortKey);
				boolean bLetter = startsWithLetter(b.sortKey);
				if (aLetter != bLetter) {
					return aLetter ? -1 : 1;
				}
				return a.sortKey.compareToIgnoreCase(b.sortKey);
			}
		});
		return true;
	}

	private static boolean startsWithLetter(String sortKey) {
		if (sortKey.length() == 0)
			return false;
		char c = Character.toUpperCase(sortKey.charAt(0));
		return c >= 'A' && c <= 'Z';
	}

	/**
	 * Latin words of the sort key make the spellings (each word's first letter the initials);
	 * the other words are the name's characters.
	 */
	private static void fillSortToken(SortModel model) {
		StringBuilder simple = new StringBuilder();
		StringBuilder whole = new StringBuilder();
		StringBuilder chName = new StringBuilder();
		for (String word : model.sortKey.split("\\s+")) {
			if (word.length() == 0)
				continue;
			if (word.matches("[A-Za-z]+")) {
				simple.append(word.charAt(0));
				whole.append(word);
			} else {
				chName.append(word);
			}
		}
		model.sortToken.simpleSpell = simple.toString().toUpperCase(Locale.US);
		model.sortToken.wholeSpell = whole.toString().toUpperCase(Locale.US);
		model.sortToken.chName = chName.toString();
	}

	@Override
	protected void onPostExecute(Boolean success) {
		mListener.onResult(success, null, mResult);
	}
}
