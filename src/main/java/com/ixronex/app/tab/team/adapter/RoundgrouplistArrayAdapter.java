/*
 * Binds a list of Group items to rows showing the group name as an icon label, the member names
 * joined by spaces, a start time and a hole name. updateListView swaps the list held by the base
 * ArrayAdapter and redraws. getView reuses inflated rows through a ViewHolder stored as the view
 * tag. It picks a row background by position, so a one-row list, the first row, the last row and
 * the middle rows each get their own drawable.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.Group;
import com.ixronex.app.tab.team.resource.Member;

import java.util.ArrayList;
import java.util.List;

public class RoundgrouplistArrayAdapter extends ArrayAdapter<Group> {

	private Context mContext = null;
	/**
	 * Screen density, read once in the constructor and used in getView to turn dp padding into
	 * pixels.
	 */
	private float scale;

	public RoundgrouplistArrayAdapter(Context mContext, List<Group> groups) {
		super(groups);
		this.mContext = mContext;
		scale = mContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * A null list keeps the current items but still triggers a redraw.
	 */
	public void updateListView(List<Group> group) {
		if (group != null)
			mItems = group;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_roundgrouplist, parent, false);
			holder.mIcon = (TextView) convertView.findViewById(R.id.adapter_roundgrouplist_icon);
			holder.mName = (TextView) convertView.findViewById(R.id.adapter_roundgrouplist_name);
			holder.mStarttime = (TextView) convertView.findViewById(R.id.adapter_roundgrouplist_start_time);
			holder.mHolename = (TextView) convertView.findViewById(R.id.adapter_roundgrouplist_hole_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Group group = getItem(position);
		if (group != null) {
			holder.mIcon.setText(group.getName());
			holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_matchdeatilsingle_icon_73ace5);

			ArrayList<Member> member = group.getMembers();
			StringBuilder builder = new StringBuilder();
			// Each name gets a trailing space that trim then removes, so members A and B give "A
			// B". An empty member list leaves the text empty.
			for (Member member2 : member)
				builder.append(member2.getMember_name() + " ");
			holder.mName.setText(builder.toString().trim());
			holder.mStarttime.setText("出发时间：" + group.getStart_time());
			holder.mHolename.setText("球洞：" + group.getHole_name());
		}

		// The background is set on every call, even when the group is null, because a recycled row
		// may still carry the drawable of another position.
		if (getCount() <= 1)
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		else {
			if (position == 0)
				convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_none);
			else if (position == getCount() - 1)
				convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
			else
				convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
		}
		// setBackgroundResource can replace the padding with the drawable's own, so padding is set
		// again afterwards. The +0.5f rounds to the nearest pixel: at density 2.0, 10dp becomes
		// (int)20.5 = 20 px and 5dp becomes 10 px.
		convertView.setPadding((int) (10 * scale + 0.5f), (int) (5 * scale + 0.5f),
				(int) (10 * scale + 0.5f), (int) (5 * scale + 0.5f));

		return convertView;
	}

	class ViewHolder {
		public TextView mIcon;
		public TextView mName;
		public TextView mStarttime;
		public TextView mHolename;
	}
}
