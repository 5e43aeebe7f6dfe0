/*
 * Shows each member of a group with a guest marker, the member's name and the team name. Every row
 * gets the same background and a fixed padding in density-independent units.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.tab.team.resource.Member;

import java.util.List;

public class GroupdeatilArrayAdapter extends ArrayAdapter<Member> {

	private Context mContext = null;
	/**
	 * Screen density, read once in the constructor, used to convert dp values to pixels for the
	 * row padding.
	 */
	private float scale;

	public GroupdeatilArrayAdapter(Context context, List<Member> items) {
		super(items);
		mContext = context;
		this.scale = mContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * 数据更新
	 * 
	 */
	public void updateListView(List<Member> items) {
		if (items != null) {
			this.mItems = items;
		}
		this.notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_groupdeatil, parent, false);
			holder.mGuest_flag = (TextView) convertView
					.findViewById(R.id.adapter_groupdeatil_guest_flag);
			holder.mName = (TextView) convertView
					.findViewById(R.id.adapter_groupdeatil_name);
			holder.mTeamname = (TextView) convertView
					.findViewById(R.id.adapter_groupdeatil_team_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Member m = this.getItem(position);
		if (m != null) {
			// The guest flag must be exactly the name of a Guest constant, because valueOf throws
			// for any other string. The label text comes from that constant's value.
			switch (Config_Match.Guest.valueOf(m.getGuest_flag())) {
			case y:
				holder.mGuest_flag.setText(Config_Match.Guest.y.value);
				break;
			case n:
				holder.mGuest_flag.setText(Config_Match.Guest.n.value);
				break;
			default:
				break;
			}
			holder.mName.setText(m.getMember_name());
			holder.mTeamname.setText(m.getTeam_name());
		}

		// The background is set before the padding because setting a background drawable can
		// replace the view's padding; set in the other order, the padding could be lost.
		convertView
				.setBackgroundResource(R.drawable.solidbg_team_list_item_none_normal);
		// Pads 10dp on the left and right and 5dp on the top and bottom, with +0.5f to round. At a
		// density of 1.5, 10*1.5+0.5 = 15.5, which truncates to 15px, and 5*1.5+0.5 = 8.0, which
		// gives 8px.
		convertView.setPadding((int) (10 * scale + 0.5f),
				(int) (5 * scale + 0.5f), (int) (10 * scale + 0.5f),
				(int) (5 * scale + 0.5f));
		return convertView;
	}

	class ViewHolder {
		public TextView mGuest_flag;
		public TextView mName;
		public TextView mTeamname;
	}
}
