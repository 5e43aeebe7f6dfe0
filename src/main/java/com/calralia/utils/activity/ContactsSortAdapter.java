package com.calralia.utils.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calralia.contacts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contacts list grouped by the first letter of each contact's sort key (A to Z, anything else
 * under "#"), with a check box per row. The selection is kept by contact, so it survives
 * filtering. Once updataEnabled(true) says the selection limit is reached, only the selected
 * rows stay enabled.
 */
public class ContactsSortAdapter extends BaseAdapter {
	private final Context mContext;
	private List<SortModel> mList;
	private final List<SortModel> mSelectedList = new ArrayList<SortModel>();
	private boolean mLimitReached = false;

	public static class ViewHolder {
		public TextView catalog;
		public CheckBox cbChecked;
		public TextView title;
		public TextView number;
	}

	public ContactsSortAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.mList = list == null ? new ArrayList<SortModel>() : list;
	}

	public void updateListView(List<SortModel> list) {
		this.mList = list == null ? new ArrayList<SortModel>() : list;
		notifyDataSetChanged();
	}

	public void toggleChecked(int position) {
		SortModel model = mList.get(position);
		if (!mSelectedList.remove(model)) {
			mSelectedList.add(model);
		}
		notifyDataSetChanged();
	}

	public List<SortModel> getSelectedList() {
		return mSelectedList;
	}

	public void updataEnabled(boolean limitReached) {
		this.mLimitReached = limitReached;
		notifyDataSetChanged();
	}

	/**
	 * Position of the first contact under the letter, or -1 when there is none.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < mList.size(); i++) {
			if (getSectionLetter(mList.get(i)) == section) {
				return i;
			}
		}
		return -1;
	}

	private static char getSectionLetter(SortModel model) {
		if (model.sortKey != null && model.sortKey.length() > 0) {
			char letter = model.sortKey.toUpperCase(Locale.US).charAt(0);
			if (letter >= 'A' && letter <= 'Z') {
				return letter;
			}
		}
		return '#';
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lib_item_contact, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.cbChecked = (CheckBox) convertView.findViewById(R.id.cbChecked);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = mList.get(position);
		char letter = getSectionLetter(model);
		// The letter heads only the first row of its group.
		if (position == getPositionForSection(letter)) {
			holder.catalog.setText(String.valueOf(letter));
			holder.catalog.setVisibility(View.VISIBLE);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(model.name);
		holder.number.setText(model.number);
		boolean selected = mSelectedList.contains(model);
		holder.cbChecked.setChecked(selected);
		boolean enabled = selected || !mLimitReached;
		convertView.setEnabled(enabled);
		holder.cbChecked.setEnabled(enabled);
		return convertView;
	}
}
