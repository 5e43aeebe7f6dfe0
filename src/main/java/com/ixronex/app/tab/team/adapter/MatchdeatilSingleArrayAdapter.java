/*
 * Binds a list of groups to rows of the group layout, showing each group's name in the icon, its
 * members' names joined by spaces, and its start time and hole with fixed labels. getView reuses
 * recycled rows through a holder in the tag. It then picks the background from the row's position
 * and sets padding in pixels from the display density read once in the constructor. updateListView
 * lets callers swap the backing list and refresh the rows.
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

/**
 * 分组列表 适配器
 */
public class MatchdeatilSingleArrayAdapter extends ArrayAdapter<Group> {

	private Context mContext = null;
	private float scale;

	public MatchdeatilSingleArrayAdapter(Context context, List<Group> items) {
		super(items);
		this.mContext = context;
		// Density is the pixels-per-dp factor; padding below is 10 dp sideways and 5 dp
		// vertically, rounded by adding 0.5 before the cast, so at density 1.5 it is 15 and 8 px.
		this.scale = this.mContext.getResources().getDisplayMetrics().density;
	}
	/**
	 * A null list keeps the current items, but a refresh is still requested.
	 */
	public void updateListView(List<Group> newList) {
        if (newList != null) {
            mItems = newList;
        }
        notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_matchdeatilsingle, parent, false);

			holder.mIcon = (TextView) view.findViewById(R.id.adapter_matchdeatilsingle_icon);
			holder.mName = (TextView) view.findViewById(R.id.adapter_matchdeatilsingle_name);
			holder.mStarttime = (TextView) view.findViewById(R.id.adapter_matchdeatilsingle_start_time);
			holder.mHolename = (TextView) view.findViewById(R.id.adapter_matchdeatilsingle_hole_name);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 获取当前的Group
		final Group item = (Group)getItem(position);
		if (item != null) {
			holder.mIcon.setText(item.getName());
			holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_matchdeatilsingle_icon_73ace5);
			
			ArrayList<Member> members = item.getMembers() ;
			StringBuilder stringBuilder= new StringBuilder();
			for (Member member:members){
				stringBuilder.append(member.getMember_name()).append(" ");
			}
			// Each name is followed by a space, so trim drops the last one: members A and B give
			// "A B", and no members give an empty string.
			holder.mName.setText(stringBuilder.toString().trim());
			
			holder.mStarttime.setText("出发时间：" + item.getStart_time());
			holder.mHolename.setText("球洞：" + item.getHole_name());
		}

		// 设置背景
		if (getCount() <= 1) {
			view.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		}
		else {
			if (position == 0) {
				// The first of several rows uses the none drawable rather than a first-row one.
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_none);
			} else if (position == (getCount() - 1)) {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
			} else {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
			}

		}

		view.setPadding((int) (10 * this.scale + 0.5f), (int) (5 * this.scale + 0.5f),(int) (10 * this.scale + 0.5f), (int) (5 * this.scale + 0.5f));

		return view;
	}
	class ViewHolder {
		public TextView mIcon;
		public TextView mName;
		public TextView mStarttime;
		public TextView mHolename;
	}
}
