/*
 * Shows each Config_Member.Gender as one padded text row in the list picker, using the item's
 * value field. Its public (Context, List) constructor matches the signature that
 * ListViewFragment.setAdapter looks up by reflection when this class is named as the adapter.
 */
package com.ixronex.app.widget.listviewfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Member;

import java.util.List;

public class GenderBaseAdapter extends ArrayAdapter<Config_Member.Gender> {
	private Context mContext = null;

	private int mPadding = 0;

	public GenderBaseAdapter(Context _context, List<Config_Member.Gender> gender) {
		super(gender);
		this.mContext = _context;
		// Converts 10 dp to pixels once, so every row reuses the same padding value.
		mPadding = AndroidConfig.dip2px(_context, 10);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the shared item layout and stores its title view in a ViewHolder tag.
		// A recycled row reads the holder back and skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_for_fragmentlistview, null);
			viewHolder = new ViewHolder();
			viewHolder._title = (TextView) convertView.findViewById(R.id.list_item_for_fragmentlistview_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Config_Member.Gender gender = getItem(position);
		viewHolder._title.setText(gender.value);
		// Padding is applied on every bind, recycled rows included, so each row gets the same
		// inset.
		convertView.setPadding(mPadding, mPadding, mPadding, mPadding);
		return convertView;
	}

	class ViewHolder {
		private TextView _title;
	}
}
