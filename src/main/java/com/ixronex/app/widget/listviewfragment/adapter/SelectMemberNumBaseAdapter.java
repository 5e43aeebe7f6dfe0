/*
 * Turns each string of its list into a row from list_item_for_fragmentlistview, reusing recycled
 * rows through a holder kept in the view's tag.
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

import java.util.List;

/**
 * Row adapter for plain text choices (menu entries, "前N名" counts). ListViewFragment creates it by
 * reflection, so the (Context, List) constructor must stay.
 */
public class SelectMemberNumBaseAdapter extends ArrayAdapter<String> {
	private Context mContext = null;

	private int mPadding = 0;

	public SelectMemberNumBaseAdapter(Context _context, List<String> items) {
		super(items);
		this.mContext = _context;
		// Converts 10 dp to pixels once with the context's density; getView applies it on all four
		// sides of every row.
		mPadding = AndroidConfig.dip2px(_context, 10);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent drops the layout_* attributes of the XML root, so the
			// list gives the row its default layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_for_fragmentlistview, null);
			viewHolder = new ViewHolder();
			viewHolder._title = (TextView) convertView.findViewById(R.id.list_item_for_fragmentlistview_title);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookup is skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder._title.setText(getItem(position));
		// Set on every bind, so it overrides any padding the layout itself declares.
		convertView.setPadding(mPadding, mPadding, mPadding, mPadding);
		return convertView;
	}

	class ViewHolder {
		private TextView _title;
	}
}
