/*
 * Feeds an IphoneTreeView with fixed sample data: four group names and a two-dimensional array of
 * child names, while each row shows placeholder text. A group id is the flat position that group's
 * header would have if every group were expanded. getGroupView stamps that id onto the row view,
 * so getTreeHeaderState can later find group rows with findViewById and decide how the pinned
 * header behaves. configureTreeHeader refreshes the header's alpha and its expanded look, and
 * groupStatusMap remembers the last click status for each group.
 */
package com.ixronex.app.widget.treeview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.app.R;

import java.util.HashMap;

public class IphoneTreeViewAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter
{

	private String groups[] = { "第一组", "第二组", "第三组", "第四组" };

	/**
	 * The groups have 12, 2, 3 and 8 children, and each row index must match the same index in
	 * groups.
	 */
	private String children[][] = { { "Way", "Arnold", "Barry", "Chuck", "David", "Afghanistan", "Albania", "Belgium", "Lily", "Jim", "LiMing", "Jodan" },
			{ "Ace", "Bandit" }, { "Fluffy", "Snuggles", "Ecuador" }, { "Goldy", "Bubbles", "Iceland", "Iran", "Italy", "Jim", "LiMing", "Jodan" } };
	LayoutInflater mInflater;

	IphoneTreeView iphoneTreeView;

	/**
	 * Maps a group position to the last status reported by onHeadViewClick.
	 */
	private HashMap<Integer, Integer> groupStatusMap;

	public IphoneTreeViewAdapter(Activity activity, IphoneTreeView iphoneTreeView)
	{
		mInflater = activity.getLayoutInflater();
		this.iphoneTreeView = iphoneTreeView;
		groupStatusMap = new HashMap<Integer, Integer>();
	}

	@Override
	public void onGroupExpanded(int groupPos)
	{
		// The header is refreshed for the group at the top of the visible list, not for the
		// expanded one, with child -1 and full alpha 255.
		long temp = iphoneTreeView.getExpandableListPosition(iphoneTreeView.getFirstVisiblePosition());
		groupPos = ExpandableListView.getPackedPositionGroup(temp);
		this.configureTreeHeader(iphoneTreeView.getHeaderView(), (groupPos), -1, 255);
		super.onGroupExpanded(groupPos);
	}

	@Override
	public void onGroupCollapsed(int groupPos)
	{
		long temp = iphoneTreeView.getExpandableListPosition(iphoneTreeView.getFirstVisiblePosition());
		groupPos = ExpandableListView.getPackedPositionGroup(temp);
		this.configureTreeHeader(iphoneTreeView.getHeaderView(), (groupPos), -1, 255);
		super.onGroupCollapsed(groupPos);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// An index outside the arrays throws ArrayIndexOutOfBoundsException.
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount()
	{
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// 组ID为该组在展开列表中的位置：之前各组的子项数加组头数
		int totalChildrenCount = 0;
		// With child counts 12, 2, 3 and 8, group 0 gets id 0, group 1 gets 13, group 2 gets 16
		// and group 3 gets 20.
		for (int i = 1; i <= groupPosition; i++)
		{
			totalChildrenCount += getChildrenCount(i - 1) + 1;
		}
		return totalChildrenCount;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids depend only on positions within fixed arrays, so they do not change between layouts.
		return true;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildViewHolder holder;
		if (convertView == null)
		{
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_matching, parent, false);
			holder.mMember_index = (TextView) convertView.findViewById(R.id.adapter_matching_member_index);
			holder.mMember_name = (TextView) convertView.findViewById(R.id.adapter_matching_member_name);
			holder.mFinidsh_hole = (TextView) convertView.findViewById(R.id.adapter_matching_finidsh_hole);
			holder.mHandicap = (TextView) convertView.findViewById(R.id.adapter_matching_handicap);
			holder.mTotal = (TextView) convertView.findViewById(R.id.adapter_matching_total);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildViewHolder) convertView.getTag();
		}

		// childPosition is zero-based, so the first child shows 0.
		holder.mMember_index.setText(String.valueOf(childPosition));
		holder.mMember_name.setText("Alex");
		holder.mFinidsh_hole.setText("-");
		holder.mHandicap.setText("-");
		holder.mTotal.setText("-");

		return convertView;
	}

	public void setMargins(View v, int l, int t, int r, int b)
	{
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupHolder holder;
		if (convertView == null)
		{
			holder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.team_matching_headerview, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.team_matching_headerview_title);
			holder.mCellLayoiut = (LinearLayout) convertView.findViewById(R.id.team_matching_headerview_celltitle);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupHolder) convertView.getTag();
		}

		// This id lets getTreeHeaderState find the row with findViewById; narrowing the long to
		// int does not change ids this small.
		convertView.setId(Long.valueOf(getGroupId(groupPosition)).intValue());

		holder.mTitle.setText("Alex team");

		if (isExpanded)
		{
			holder.mCellLayoiut.setVisibility(View.VISIBLE);
			holder.mCellLayoiut.setClickable(true);
			// Every group except the first gets 20 px of top padding in both states, and
			// getTreeHeaderState uses the same 20 as a threshold.
			convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);
		}
		else
		{
			holder.mCellLayoiut.setVisibility(View.GONE);
			holder.mCellLayoiut.setClickable(false);
			convertView.setPadding(0, groupPosition == 0 ? 0 : 20, 0, 0);
		}
		return convertView;
	}

	@Override
	public int getTreeHeaderState(final int groupPosition, final int childPosition)
	{
		// 判指定组下的子项数目
		int childCount = getChildrenCount(groupPosition);
		// 如果是最后一个子项被显示，那么下一个头部也应该推动当前头部。Push effect
		if (groupPosition != -1)
		{
			// Returns 2 when the next group's row has moved into the header area, with its top
			// strictly between 0 and the header height, so that the row pushes the header.
			View groupView = iphoneTreeView.findViewById(Long.valueOf(getGroupId(groupPosition + 1)).intValue());
			if (null != groupView)
			{
				if (groupView.getTop() > 0 && (groupView.getTop() < iphoneTreeView.getHeaderViewHeight()))
				{
					return 2;
				}
			}
		}
		// The last child of a group also gives 2; in group 1, which has two children, that happens
		// at childPosition 1.
		if (childPosition == childCount - 1)
		{
			return 2;
		}
		else if (childPosition == -1 && !iphoneTreeView.isGroupExpanded(groupPosition))
		{
			// The header of a collapsed group gives 0.
			return 0;
		}
		else
		{
			if (groupPosition > 0 && childPosition == -1)
			{
				View groupView = iphoneTreeView.findViewById(Long.valueOf(getGroupId(groupPosition)).intValue());
				if (groupView != null)
				{
					// A group row scrolled up by less than 20 px (top from 0 down to -19) gives 0
					// instead of 1.
					if (groupView.getTop() <= 0 && groupView.getTop() > -20)
					{
						return 0;
					}
				}
			}
			return 1;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha)
	{
		if (null != header)
		{
			// Alpha from 0 to 255 maps to 0.0 to 1.0, so 255 is fully opaque; View.setAlpha exists
			// from API 11, which the NewApi suppression covers.
			header.setAlpha(alpha / 255f);

			GroupHolder holder = (GroupHolder) header.getTag();
			// A header that has no holder tag gets one built and cached on first use, so later
			// calls reuse it.
			if (holder == null)
			{
				holder = new GroupHolder();
				holder.mTitle = (TextView) header.findViewById(R.id.team_matching_headerview_title);
				holder.mCellLayoiut = (LinearLayout) header.findViewById(R.id.team_matching_headerview_celltitle);
				header.setTag(holder);
			}

			if (holder != null)
			{
				holder.mTitle.setText("Alex team");

				// The cell title row is visible and clickable only while the group is expanded,
				// matching getGroupView.
				if (iphoneTreeView.isGroupExpanded(groupPosition))
				{
					holder.mCellLayoiut.setVisibility(View.VISIBLE);
					holder.mCellLayoiut.setClickable(true);
				}
				else
				{
					holder.mCellLayoiut.setVisibility(View.GONE);
					holder.mCellLayoiut.setClickable(false);
				}
			}

		}
	}

	@Override
	public void onHeadViewClick(int groupPosition, int status)
	{
		this.groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition)
	{
		if (groupStatusMap.containsKey(groupPosition))
		{
			// A later click for the same group overwrites the earlier status.
			return groupStatusMap.get(groupPosition);
		}
		else
		{
			// A group that was never clicked reports status 0.
			return 0;
		}
	}

	@Override
	public boolean getGroupClickable(int groupPosition)
	{
		// Only the header of group 0 is not clickable.
		return groupPosition == 0 ? false : true;
	}

	static class ChildViewHolder
	{
		/* 成员列表 */
		public TextView mMember_index; // 成员序号
		public TextView mMember_name; // 成员姓名
		public TextView mFinidsh_hole; // 完成洞数
		public TextView mHandicap; // 差点/状态
		public TextView mTotal; // 总杆
	}

	static class GroupHolder
	{
		public TextView mTitle;
		public LinearLayout mCellLayoiut;
	}
}
