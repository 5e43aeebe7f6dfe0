/*
 * Feeds an IphoneTreeView expandable list whose groups are Roundscoreconfirm_item entries and
 * whose children are their Roundscoreconfirm_member entries. Each child row shows a guest flag, a
 * name and a coloured confirmation flag. updateListView replaces the groups and then expands every
 * group, so all members stay visible. The tree view drives its pinned header through
 * getTreeHeaderState and configureTreeHeader. The group ids from getGroupId double as row view
 * ids, so those methods can find a group's row with findViewById. groupStatusMap records a header
 * click status per group position.
 */
package com.ixronex.app.tab.team.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.tab.team.resource.Roundscoreconfirm_item;
import com.ixronex.app.tab.team.resource.Roundscoreconfirm_member;
import com.ixronex.app.widget.treeview.IphoneTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoundscoreconfirmAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {

	private LayoutInflater mInflater;
	/**
	 * The adapter owns this copy of the groups: updateListView clears and refills it instead of
	 * keeping the caller's list.
	 */
	private ArrayList<Roundscoreconfirm_item> groups = new ArrayList<Roundscoreconfirm_item>();

	private IphoneTreeView iphoneTreeView;
	private HashMap<Integer, Integer> groupStatusMap;

	public RoundscoreconfirmAdapter(Activity activity, IphoneTreeView iphoneTreeView) {
		mInflater = activity.getLayoutInflater();
		this.iphoneTreeView = iphoneTreeView;
		groupStatusMap = new HashMap<Integer, Integer>();
	}

	/**
	 * A null argument keeps the existing groups. Expansion runs after notifyDataSetChanged so that
	 * the group count matches the new data.
	 */
	public void updateListView(List<Roundscoreconfirm_item> roundscoreconfirm_item) {
		if (roundscoreconfirm_item != null) {
			groups.clear();
			groups.addAll(roundscoreconfirm_item);
		}

		this.notifyDataSetChanged();

		int groupcount = getGroupCount();
		for (int i = 0; i < groupcount; i++)
			if (!iphoneTreeView.isGroupExpanded(i))
				iphoneTreeView.expandGroup(i);
	}

	/**
	 * The header is refreshed for the group at the top of the visible list, not for the group just
	 * expanded. That top group's position is what gets passed to the superclass.
	 */
	public void onGroupExpanded(int groupPosition) {
		long flatPos = iphoneTreeView.getExpandableListPosition(iphoneTreeView.getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		configureTreeHeader(iphoneTreeView.getHeaderView(), groupPos, -1, 255);
		super.onGroupExpanded(groupPos);
	}

	public void onGroupCollapsed(int groupPosition) {
		long flatPos = iphoneTreeView.getExpandableListPosition(iphoneTreeView.getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		configureTreeHeader(iphoneTreeView.getHeaderView(), groupPos, -1, 255);
		super.onGroupCollapsed(groupPos);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getMembers().get(childPosition);
	}

	/**
	 * Child ids repeat across groups, because each one is just the position within its own group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getMembers().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * Returns the flat row index the group would have if every group were expanded: each earlier
	 * group adds its children plus its own row. With child counts 3 and 2, group 0 gets 0, group 1
	 * gets 4 and group 2 gets 7.
	 */
	public long getGroupId(int groupPosition) {
		int id = 0;

		for (int i = 1; i <= groupPosition; i++)
			id += getChildrenCount(i - 1) + 1;

		return id;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

	static class ChildViewHolder {
		public TextView mGuest_flag;
		public TextView mName;
		public TextView mConfirm_flag;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.team_roundscoreconfirm_childview, parent, false);
			holder.mGuest_flag = (TextView) convertView.findViewById(R.id.team_roundscoreconfirm_childview_guest_flag);
			holder.mName = (TextView) convertView.findViewById(R.id.team_roundscoreconfirm_childview_name);
			holder.mConfirm_flag = (TextView) convertView.findViewById(R.id.team_roundscoreconfirm_childview_confirm_flag);
			convertView.setTag(holder);
		} else
			holder = (ChildViewHolder) convertView.getTag();

		Roundscoreconfirm_member member = (Roundscoreconfirm_member) getChild(groupPosition, childPosition);
		if (member != null) {
			// Flags are parsed as Config_Match enum constant names. Enum.valueOf throws
			// IllegalArgumentException for a string that matches no constant, and
			// NullPointerException for null.
			switch (Config_Match.Guest.valueOf(member.getGuest_flag())) {
			case y:
				holder.mGuest_flag.setText(Config_Match.Guest.y.value);
				break;

			case n:
				holder.mGuest_flag.setText(Config_Match.Guest.n.value);
				break;

			default:
				break;
			}

			holder.mName.setText(member.getName());

			// Confirmed members get the text of Confirm.y in one fixed colour and unconfirmed ones
			// get Confirm.n in another. The colour is set on every bind because the row view is
			// recycled.
			switch (Config_Match.Confirm.valueOf(member.getConfirm_flag())) {
			case y:
				holder.mConfirm_flag.setText(Config_Match.Confirm.y.value);
				holder.mConfirm_flag.setTextColor(Color.parseColor("#5fa310"));
				break;

			case n:
				holder.mConfirm_flag.setText(Config_Match.Confirm.n.value);
				holder.mConfirm_flag.setTextColor(Color.parseColor("#c00000"));
				break;

			default:
				break;
			}
		}

		return convertView;
	}

	/**
	 * This takes effect only when the view's layout params support margins; otherwise the call
	 * does nothing.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	static class GroupHolder {
		public TextView mTitle;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;

		if (convertView == null) {
			holder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.team_roundscoreconfirm_groupview, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.team_roundscoreconfirm_groupview_title);
			convertView.setTag(holder);
		} else
			holder = (GroupHolder) convertView.getTag();

		// The row's view id is set to its group id, so getTreeHeaderState can find the row with
		// findViewById.
		convertView.setId(Long.valueOf(getGroupId(groupPosition)).intValue());

		Roundscoreconfirm_item roundscoreconfirm_item = (Roundscoreconfirm_item) getGroup(groupPosition);
		if (roundscoreconfirm_item != null)
			holder.mTitle.setText(roundscoreconfirm_item.getName());

		// Every group row after the first gets 20 px of top padding; the first gets none.
		convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);

		return convertView;
	}

	/**
	 * Returns 2 when the next group's row has risen above the header height, or when the top row
	 * is the group's last child. It also returns 2 for a group row after the first whose own top
	 * is still above -20. It returns 0 when the top row is a collapsed group, and 1 otherwise.
	 * Each check runs in this order.
	 */
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		if (groupPosition != -1) {
			View firstView = iphoneTreeView.findViewById(Long.valueOf(getGroupId(groupPosition + 1)).intValue());
			if (firstView != null && firstView.getTop() < iphoneTreeView.getHeaderViewHeight())
				return 2;
		}

		// 得到孩子节点数
		final int childCount = getChildrenCount(groupPosition);

		if (childPosition == childCount - 1)
			return 2;
		else if (childPosition == -1 && !iphoneTreeView.isGroupExpanded(groupPosition)) // 隐藏
			return 0;
		else if (groupPosition > 0 && childPosition == -1) {
			View firstView = iphoneTreeView.findViewById(Long.valueOf(getGroupId(groupPosition)).intValue());
			if (firstView != null && firstView.getTop() > -20) {
				return 2;
			}
		}

		return 1;
	}

	/**
	 * The alpha value, on a 0-255 scale, is scaled to 0..1 for setAlpha.
	 */
	@SuppressLint("NewApi")
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
		header.setAlpha(alpha / 255f);
		if (header != null) {
			// A header view may arrive without a GroupHolder tag. In that case one is built from
			// the same title id that group rows use and is cached on the header.
			GroupHolder holder = (GroupHolder) header.getTag();

			if (holder == null) {
				holder = new GroupHolder();
				holder.mTitle = (TextView) header.findViewById(R.id.team_roundscoreconfirm_groupview_title);
				header.setTag(holder);
			}

			// A negative group position leaves the title as it was.
			if (holder != null && groupPosition >= 0) {
				Roundscoreconfirm_item roundscoreconfirm_item = (Roundscoreconfirm_item) getGroup(groupPosition);
				if (roundscoreconfirm_item != null)
					holder.mTitle.setText(roundscoreconfirm_item.getName());
			}
		}
	}

	@Override
	public boolean getGroupClickable(int groupPosition) {
		return false;
	}

	/**
	 * Keeps the last status for each group position; getHeadViewClickStatus returns 0 for any
	 * group never recorded.
	 */
	@Override
	public void onHeadViewClick(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition) {
		return groupStatusMap.containsKey(groupPosition) ? groupStatusMap
				.get(groupPosition) : 0;
	}
}
