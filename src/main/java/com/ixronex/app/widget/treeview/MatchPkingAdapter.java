/*
 * Expandable-list adapter that shows teams as groups and their members as children, and drives the
 * pinned header of an IphoneTreeView. updateListView copies each team into teams and its member
 * list into the parallel members array, and every count, id and view lookup reads those two arrays
 * by group index. Group ids are also set as row view ids, so getTreeHeaderState can find group
 * rows with findViewById and decide whether the header is hidden, shown or pushed up. Per-group
 * header click states live in groupStatusMap, which is cleared on each data update.
 */
package com.ixronex.app.widget.treeview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.app.R;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.team.resource.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 比赛排行适配器
 */
public class MatchPkingAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
	// 记录各组目前点击的状态
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
	
	LayoutInflater layoutInflater;
	IphoneTreeView iphoneTreeView;

	/**
	 * teams and members are parallel by index: members[i] holds the member list of teams[i], and
	 * the casts below require it to be an ArrayList.
	 */
	private Team[] teams = new Team[] {};
	private Object[] members = new Object[] {};

	
	/**
	 * Created without a Looper, so it runs on the thread that built the adapter; any message it
	 * receives invalidates the whole list.
	 */
	Handler handler;
	
	public MatchPkingAdapter(Activity activity, IphoneTreeView iphoneTreeView) {
		layoutInflater = activity.getLayoutInflater();
		this.iphoneTreeView = iphoneTreeView;
		// 创建一个Handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 通知数据已经改变，要求重画界面
				notifyDataSetInvalidated();
				super.handleMessage(msg);
			}
		};
	}

	public MatchPkingAdapter(Activity activity, IphoneTreeView iphoneTreeView,
			List<Team> teamArrayList) {
		layoutInflater = activity.getLayoutInflater();
		this.iphoneTreeView = iphoneTreeView;
		/** 每次刷新数据时清空之前的数据记录 */
		if (teamArrayList != null) {
			groupStatusMap.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Arrays stay empty until this runs; a null list leaves the old data and click states in
	 * place. It does not notify the list itself, so callers must trigger a redraw afterwards.
	 */
	public void updateListView(ArrayList<Team> teamArrayList){
		if(teamArrayList != null){
			groupStatusMap.clear();
			int length = teamArrayList.size();
			teams = teamArrayList.toArray(new Team[length]);
			this.members = new Object[length];
			for (int i = 0; i < length; i++) {
				this.members[i] = teamArrayList.get(i).getMemberlist();
			}
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		/**
		 * 重写此方法，当指定组展开时更新悬浮头部
		 */
		long packedPosition = iphoneTreeView.getExpandableListPosition(iphoneTreeView.getFirstVisiblePosition());
		// The header is refreshed for the group at the top of the visible list, which need not be
		// the group that was expanded.
		int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);

		configureTreeHeader(iphoneTreeView.getHeaderView(), groupPos, -1, 0xFF);
		super.onGroupExpanded(groupPos);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		/**
		 * 重写此方法，当指定组折叠时更新悬浮头部
		 */
		long packedPosition = iphoneTreeView.getExpandableListPosition(iphoneTreeView.getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);

		configureTreeHeader(iphoneTreeView.getHeaderView(), groupPos, -1, 0xFF);
		super.onGroupCollapsed(groupPos);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Member> memberlist = (ArrayList<Member>) this.members[groupPosition];
		return memberlist.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids start after one slot per team and then count the children of earlier groups;
		// with 3 teams and group sizes [2,4], group 1 child 0 gives 3+2+0 = 5.
		int groupCount = teams.length;
		for (int i = 0; i < groupPosition; i++) {
			groupCount += ((ArrayList<Member>) members[i]).size();
		}
		return groupCount + childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<Member>) members[groupPosition]).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return teams[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return teams.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		int groupCount = 0;
		// Each earlier group adds its children plus one for itself; with sizes [2,4], group 2 gets
		// (2+1)+(4+1) = 8.
		for (int i = 1; i <= groupPosition; i++) {
			groupCount += getChildrenCount(i - 1) + 1;
		}
		return groupCount;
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.adapter_matching,
					parent, false);
			holder.mMember_index = (TextView) convertView
					.findViewById(R.id.adapter_matching_member_index);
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

		Member member = (Member) getChild(groupPosition, childPosition);
		if (member != null) {
			holder.mMember_index.setText(String.valueOf(childPosition + 1));
			holder.mMember_name.setText(member.getName());
			holder.mFinidsh_hole.setText(member.getFinish_hole());
			// Handicap 3 shows "+3", -2 shows "-2", and 0 shows "-".
			if(member.getHandicap() > 0){
				holder.mHandicap.setText("+"+member.getHandicap());
			}else if(member.getHandicap() < 0){
				holder.mHandicap.setText("-"+Math.abs(member.getHandicap()));
			}else{
				holder.mHandicap.setText("-");
			}
			holder.mTotal.setText(String.valueOf(member.getTotal()));
		}
		return convertView;
	}
	
	/**
	 * Only views whose layout params carry margins are changed; other views are left as they are.
	 * requestLayout makes the new margins take effect.
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
	    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = layoutInflater.inflate(
					R.layout.team_matching_headerview, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.team_matching_headerview_title);
			holder.mCellLayoiut = (LinearLayout) convertView
					.findViewById(R.id.team_matching_headerview_celltitle);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The row's view id is set to its group id so getTreeHeaderState can find this row with
		// findViewById.
		convertView.setId(Long.valueOf(getGroupId(groupPosition)).intValue());
		Team team = (Team) getGroup(groupPosition);
		if (team != null) {
			holder.mTitle.setText(team.getName());
		}
		// The column-title strip is shown and clickable only while the group is expanded; every
		// group except the first gets 20 pixels of top padding.
		if (isExpanded) {// ture is Expanded or false is not isExpanded
			holder.mCellLayoiut.setVisibility(View.VISIBLE);
			holder.mCellLayoiut.setClickable(true);
			convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);
		} else {
			holder.mCellLayoiut.setVisibility(View.GONE);
			holder.mCellLayoiut.setClickable(false);
			convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);
		}
		return convertView;
	}

	/**
	 * 获取指定子项，看是否需要为其添加悬浮头
	 * 返回值：0 隐藏，1 显示，2 被下一组顶起
	 */
	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		// 为了最后一项可以一直显示
		if (groupPosition != -1) {
			// If the next group's row sits between the list top and the header height, return 2 so
			// the header is pushed up; with a 60-pixel header and that row at top 30, the result
			// is 2.
			View headerView = iphoneTreeView.findViewById(Long.valueOf(
					getGroupId(groupPosition + 1)).intValue());
			if (headerView != null) {
				if (headerView.getTop() > 0
						&& headerView.getTop() < iphoneTreeView
								.getHeaderViewHeight()) {
					return 2;
				}
			}
		}
		// The last child of a group also returns 2, so the header can be pushed off as the group
		// ends.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !iphoneTreeView.isGroupExpanded(groupPosition)) {// 组未展开时隐藏悬浮头
			return 0;
		} else if (groupPosition > 0 && childPosition == -1) {
			// For a group's own row whose top is in (-20, 0], which matches the 20-pixel top
			// padding, the header stays hidden so it does not overlap the row.
			View headerView = iphoneTreeView.findViewById(Long.valueOf(
					getGroupId(groupPosition)).intValue());
			if (headerView != null) {
				if (headerView.getTop() <= 0
						&& headerView.getTop() > -20) {
					return 0;
				}
			}
		}
		return 1;
	}

	@SuppressLint("NewApi")
	@Override
	public void configureTreeHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		
		if (header != null) {
			// alpha runs from 0 to 255 and is scaled to 0..1, so 0xFF gives full opacity and 128
			// about half.
			header.setAlpha(alpha / 255f);
			GroupHolder holder = (GroupHolder) header.getTag();
			// The header view may not have been built by getGroupView, so its holder is created
			// once and cached in the tag.
			if(holder == null){
				holder = new GroupHolder();
				holder.mTitle = (TextView) header.findViewById(R.id.team_matching_headerview_title);
				holder.mCellLayoiut = (LinearLayout) header.findViewById(R.id.team_matching_headerview_celltitle);
				header.setTag(holder);
			}
			
			if (holder != null) {
				Team team = (Team) getGroup(groupPosition);
				if (team != null) {
					holder.mTitle.setText(team.getName());
				}
				if (iphoneTreeView.isGroupExpanded(groupPosition)) { 
					holder.mCellLayoiut.setVisibility(View.VISIBLE);
					holder.mCellLayoiut.setClickable(true);
				} else {
					holder.mCellLayoiut.setVisibility(View.GONE);
					holder.mCellLayoiut.setClickable(false);
				}
			}
		}

	}

	@Override
	public void onHeadViewClick(int groupPosition, int status) {
		// A later status for the same group replaces the earlier one; groups with no stored status
		// report 0.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	@Override
	public boolean getGroupClickable(int groupPosition) {
		// The first group's header is never clickable; every other group's header is.
		return groupPosition == 0 ? false : true;
	}

	// -------------------------- inner class ----------------------------
	static class GroupHolder {
		public TextView mTitle;
		public LinearLayout mCellLayoiut;
	}

	static class ChildViewHolder {
		public TextView mMember_index;
		public TextView mMember_name;
		public TextView mFinidsh_hole;
		public TextView mHandicap;
		public TextView mTotal;
	}
}
