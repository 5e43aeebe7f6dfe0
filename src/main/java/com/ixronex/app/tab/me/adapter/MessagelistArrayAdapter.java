/*
 * Binds a list of Message items to rows in a grouped list. Each row shows an unread marker, the
 * creation text, the content and an optional arrow. Its background is chosen from the row's
 * position, so the rows read as one rounded block. updatalist marks one message read by id and
 * leaves redrawing to the caller.
 */
package com.ixronex.app.tab.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.me.resource.Message;

import java.util.List;

public class MessagelistArrayAdapter extends ArrayAdapter<Message> {

	private Context mContext = null;
	private float scale;

	public MessagelistArrayAdapter(Context context, List<Message> list) {
		super(list);
		mContext = context;
		// Screen density is cached so the dp paddings below become pixels; at density 2.0, 10dp
		// gives (int)(20 + 0.5) = 20 px.
		scale = mContext.getResources().getDisplayMetrics().density;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its child views once and keeps them in the tag; a recycled row reuses
		// them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_messagelist, parent, false);
			holder.mStatus = convertView.findViewById(R.id.status);
			holder.mCreated = (TextView) convertView.findViewById(R.id.created);
			holder.mContent = (TextView) convertView.findViewById(R.id.content);
			holder.right_img = (ImageView) convertView.findViewById(R.id.right_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message item = getItem(position);

		if (item != null) {
			// Rows whose action is "team_account" hide the arrow; every other action shows it.
			if (!item.getAction().equals("team_account")) {
				holder.right_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.submenu_right));
				holder.right_img.setVisibility(View.VISIBLE);
			} else {
				holder.right_img.setVisibility(View.GONE);
			}
			if (item.getStatus() != null) {
				// StatusRead uses INVISIBLE rather than GONE, so the marker keeps its space and
				// text stays aligned. A null or other status leaves whatever visibility the
				// recycled row already had.
				switch (item.getStatus()) {
				case StatusNew:
					holder.mStatus.setVisibility(View.VISIBLE);
					break;
				case StatusRead:

					holder.mStatus.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
				}
			}

			holder.mCreated.setText(item.getCreated());
			holder.mContent.setText(item.getContent());
		}
		// With 3 items, position 0 gets the first background, 1 the middle one and 2 the last; a
		// lone item gets the single background.
		if (getCount() <= 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_first);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_last);
		} else {
			convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_middle);
		}
		// Padding is set after the background because setBackgroundResource can replace padding
		// with the drawable's own padding.
		convertView.setPadding((int) (10 * scale + 0.5f), (int) (5 * scale + 0.5f), (int) (10 * scale + 0.5f), (int) (5 * scale + 0.5f));
		return convertView;
	}

	static class ViewHolder {
		public View mStatus;
		public TextView mCreated;
		public TextView mContent;
		public ImageView right_img;
	}

	/**
	 * The item at position is tried first. If its id differs, the whole list is scanned and the
	 * first matching id is marked read; with no match nothing changes. Only the status field
	 * changes here; the adapter is not notified.
	 */
	public void updatalist(Message message, int position) {
		if (message == null) {
			return;
		} else {

			Message message2 = get(position);
			if (message.getId() != message2.getId()) {
				Message message3 = null;
				for (int i = 0; i < getCount(); i++) {
					message3 = get(i);
					if (message.getId() == message3.getId()) {
						message3.setStatus(Message.Status.StatusRead);
						break;
					}
				}
			} else {
				message2.setStatus(Message.Status.StatusRead);
			}

		}
	}

}
