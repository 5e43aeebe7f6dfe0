/*
 * Drives an expandable list in which each group is a team and each child is one of that team's
 * members, shown as a ranking row. Group 0 shows the team name as its title, and later groups show
 * a prompt to view that team's ranking; a group's header cells appear only while it is expanded.
 * Child rows show the rank, an optional team logo, the name, finished holes, handicap and total.
 * Members whose flag is not "y" are dimmed and get a red prefix label. Data comes only through
 * updateListView, which copies the teams into the adapter's own list.
 */
package com.ixronex.app.tab.team.adapter;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.team.resource.Team;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MatchEndBaseExpandableListAdapter extends BaseExpandableListAdapter {

	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private ArrayList<Team> mItems = new ArrayList<Team>();
	/**
	 * Prefix label put before the names of members whose flag is not "y"; the red span in
	 * getChildView is placed over this text.
	 */
	private String invalid = "[无效]";

	public MatchEndBaseExpandableListAdapter(LayoutInflater inflater) {
		if (inflater == null)
			throw new IllegalStateException(
					"layoutInflater Could not null");
		this.inflater = inflater;

		// Every logo load uses the team logo drawable while loading, for an empty address and on
		// failure. Loaded images are cached in memory and on disk, decoded as RGB_565 and scaled
		// exactly to the view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.teamlogo)
				.showImageForEmptyUri(R.drawable.teamlogo)
				.showImageOnFail(R.drawable.teamlogo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

	}

	/**
	 * 数据更新
	 * 
	 */
	public void updateListView(List<Team> items) {
		if (items != null) {
			// Copies the teams into the adapter's own list, so later changes to the caller's list
			// are not seen; the Team objects themselves are shared. A null argument keeps the old
			// teams but still notifies.
			mItems.clear();
			mItems.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public boolean isEmpty() {
		return mItems.size() <= 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_matching_headerview,
					null);
			holder = new GroupHolder();
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.team_matching_headerview_title);
			holder.mCellLayoiut = (LinearLayout) convertView
					.findViewById(R.id.team_matching_headerview_celltitle);
			convertView.setTag(holder);
		} else
			holder = (GroupHolder) convertView.getTag();

		// The row view's id is the group position, since getGroupId returns the position itself.
		convertView.setId(Long.valueOf(getGroupId(groupPosition)).intValue());
		Team t = (Team) getGroup(groupPosition);
		if (t != null) {
			if (groupPosition == 0)
				holder.mTitle.setText(t.getName());
			else
				holder.mTitle.setText("查看“" + t.getName() + "”排名 ");
		}
		if (isExpanded) {
			holder.mCellLayoiut.setVisibility(View.VISIBLE);
			holder.mCellLayoiut.setClickable(true);
			// Every group after the first gets 20px of top padding whether expanded or not; only
			// the visibility of the header cells depends on expansion.
			convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);
		} else {
			holder.mCellLayoiut.setVisibility(View.GONE);
			holder.mCellLayoiut.setClickable(false);
			convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {

		return mItems.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mItems.get(groupPosition);
	}

	@Override
	public long getCombinedGroupId(long groupId) {

		return groupId;
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return childId;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each team must have a non-null member list, because it is read directly here and in
		// getChild and getChildId.
		return mItems.get(groupPosition).getMemberlist().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_matching, parent,
					false);
			holder = new ChildViewHolder();

			holder.mMember_index = (TextView) convertView
					.findViewById(R.id.adapter_matching_member_index);
			holder.mLogo = (CircleImageView) convertView
					.findViewById(R.id.adapter_matching_logo);
			holder.mMember_name = (TextView) convertView
					.findViewById(R.id.adapter_matching_member_name);
			holder.mFinidsh_hole = (TextView) convertView
					.findViewById(R.id.adapter_matching_finidsh_hole);
			holder.mHandicap = (TextView) convertView
					.findViewById(R.id.adapter_matching_handicap);
			holder.mTotal = (TextView) convertView
					.findViewById(R.id.adapter_matching_total);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		Member m = (Member) getChild(groupPosition, childPosition);
		if (m != null && holder != null) {
			holder.mMember_index.setText(String.valueOf(childPosition + 1));// 名次
			// Logos appear only in the first group, and only when there is more than one group;
			// with a single group no row shows a logo.
			if (this.getGroupCount() > 1 && groupPosition == 0) {
				holder.mLogo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(m.getTeam_logo(),
						holder.mLogo, options);
			} else
				holder.mLogo.setVisibility(View.GONE);

			SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
			// The flag must be non-null, since equals is called on it. Only "y" counts as a normal
			// member, and every other value takes the dimmed branch.
			if (m.getValid_flag().equals("y")) {// 是否弃权,y表示正常
				nameBuilder.append(m.getName());

				holder.mMember_index.setTextColor(Color.parseColor("#333333"));
				holder.mMember_name.setTextColor(Color.parseColor("#666666"));
				holder.mFinidsh_hole.setTextColor(Color.parseColor("#333333"));
				holder.mHandicap.setTextColor(Color.parseColor("#e57300"));
				holder.mTotal.setTextColor(Color.parseColor("#333333"));

				convertView
						.setBackgroundResource(R.drawable.layerlistbg_teamscorecard_list);

			} else {// 弃权
				holder.mHandicap.setTextColor(Color.parseColor("#999999"));
				nameBuilder.append(invalid);
				nameBuilder.append(m.getName());

				holder.mMember_index.setTextColor(Color.parseColor("#999999"));
				holder.mMember_name.setTextColor(Color.parseColor("#999999"));
				holder.mFinidsh_hole.setTextColor(Color.parseColor("#999999"));
				holder.mTotal.setTextColor(Color.parseColor("#999999"));

				// The prefix is appended first, so it starts at index 0 and the span covers
				// exactly its characters. With the 4-character label, the span runs from 0 to 4
				// and the name after it keeps the dimmed name colour.
				int fstart = nameBuilder.toString().indexOf(invalid);
				int fend = fstart + invalid.length();
				nameBuilder.setSpan(
						new ForegroundColorSpan(Color.parseColor("#c00000")),
						fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				convertView
						.setBackgroundResource(R.drawable.layerlistbg_teamscorecard_list_invalid);
			}

			holder.mMember_name.setText(nameBuilder);
			holder.mFinidsh_hole.setText(String.valueOf(m.getFinish_hole()));// 完成洞

			// A handicap of 3 shows "+3", -2 shows "-2" and 0 shows "-", so a zero handicap looks
			// the same as a missing one.
			if (m.getHandicap() > 0)// 差点
				holder.mHandicap.setText("+" + m.getHandicap());
			else if (m.getHandicap() < 0)
				holder.mHandicap.setText("" + m.getHandicap());
			else
				holder.mHandicap.setText("-");

			holder.mTotal.setText(String.valueOf(m.getTotal()));// 总杆数
		}
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids start at the group count so that they sit above the group ids, which run from
		// 0 to count-1. The sizes of all earlier groups are then added, followed by the child
		// position. With team sizes [3, 2], the child at (0,0) gets 2 and the child at (1,0) gets
		// 2+3+0 = 5.
		int sum = mItems.size();
		for (int i = 0; i < groupPosition; i++)
			sum += mItems.get(i).getMemberlist().size();
		sum += childPosition;
		return sum;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mItems.get(groupPosition).getMemberlist().get(childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	private static final class ChildViewHolder {
		public TextView mMember_index;
		public CircleImageView mLogo;
		public TextView mMember_name;
		public TextView mFinidsh_hole;
		public TextView mHandicap;
		public TextView mTotal;
	}

	private static final class GroupHolder {
		public TextView mTitle;
		public LinearLayout mCellLayoiut;
	}
}
