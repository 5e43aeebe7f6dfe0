/*
 * Feeds an ExpandableListView with teams as groups and each team's members as children.
 * updateListView copies the given teams into the adapter's own list, and every count, group and
 * child lookup indexes into that list by position. The first group is titled with its team name
 * and the others with a prompt around the name; expanding a group reveals the cell layout in its
 * header. Child rows show rank, name, finished holes, signed handicap and total, and show a team
 * logo only in the first group when more than one group exists. Ids are derived from positions so
 * that group and child ids never collide.
 */
package com.ixronex.app.tab.team.adapter;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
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

public class MatchPKingBaseExpandableListAdapter extends BaseExpandableListAdapter {
	private ArrayList<Team> mItems = new ArrayList<Team>();
	private LayoutInflater inflater;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo)
			.showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	public MatchPKingBaseExpandableListAdapter(LayoutInflater layoutInflater){
		// A null inflater is rejected here because every group and child view is inflated through
		// it.
		if (layoutInflater == null) {
			throw new IllegalStateException("layoutInflater Could not null");
		}
		this.inflater = layoutInflater;
	}

	/**
	 * Clears and refills the internal list rather than keeping the caller's list object. A null
	 * argument leaves the teams unchanged but still notifies observers.
	 */
	public void updateListView(List<Team> list){
		if(list!=null){
			this.mItems.clear();
			this.mItems.addAll(list);
		}
		notifyDataSetChanged();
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
		// True when there are no teams, whatever their member counts.
		return mItems.size()<=0?true:false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// The ids below are computed from positions, so an id names the same row only while the
		// teams and their member lists keep their order.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate( R.layout.team_matching_headerview, null);
			holder = new GroupHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.team_matching_headerview_title);
			holder.mCellLayoiut = (LinearLayout) convertView.findViewById(R.id.team_matching_headerview_celltitle);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The group id is its position, so the header view's id becomes the group index.
		convertView.setId(Long.valueOf(getGroupId(groupPosition)).intValue());
		Team team = ((Team) getGroup(groupPosition));
		if (team != null) {
			// Group 0 shows the plain team name; later groups show the name inside the prompt
			// text.
			if(groupPosition==0)
				holder.mTitle.setText(team.getName());
			else
				holder.mTitle.setText("查看“"+team.getName()+"”排名 ");
		}
		// The cell layout under the header is shown and takes clicks only while the group is
		// expanded. The top padding of 20, which separates every group after the first, is set in
		// both branches because header views are recycled.
		if (isExpanded) {
			holder.mCellLayoiut.setVisibility(View.VISIBLE);
			holder.mCellLayoiut.setClickable(true);
			convertView.setPadding(0,groupPosition==0?0:20, 0, 0);
		} else {
			holder.mCellLayoiut.setVisibility(View.GONE);
			holder.mCellLayoiut.setClickable(false);
			convertView.setPadding(0, groupPosition==0?0:20, 0, 0);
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

	/**
	 * Child ids from getChildId are already unique across all groups and start above every group
	 * id, so they are returned unchanged as combined ids.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return childId;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Member count of the team at this position; getChild indexes the same memberlist.
		return mItems.get(groupPosition).getMemberlist().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_matching, parent, false);
			holder = new ChildViewHolder();
			holder.mMember_index = (TextView) convertView.findViewById(R.id.adapter_matching_member_index);
			holder.mLogo = (CircleImageView) convertView.findViewById(R.id.adapter_matching_logo);
			holder.mMember_name = (TextView) convertView.findViewById(R.id.adapter_matching_member_name);
			holder.mFinidsh_hole = (TextView) convertView.findViewById(R.id.adapter_matching_finidsh_hole);
			holder.mHandicap = (TextView) convertView.findViewById(R.id.adapter_matching_handicap);
			holder.mTotal = (TextView) convertView.findViewById(R.id.adapter_matching_total);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		Member item = (Member) getChild(groupPosition,childPosition);
		if (item!= null&&holder!=null) {
			// The rank shown is the 1-based child position, so it follows the order of the team's
			// memberlist.
			holder.mMember_index.setText(String.valueOf(childPosition+1));
			// team logos are shown only in the overall ranking group
			if(getGroupCount()>1&&groupPosition==0) {
				// Logos need more than one group, so a single-team list shows no logos, even in
				// group 0.
				holder.mLogo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.getTeam_logo(),holder.mLogo, options);
			}
			else
				holder.mLogo.setVisibility(View.GONE);
			holder.mMember_name.setText(item.getName());
			holder.mFinidsh_hole.setText(String.valueOf(item.getFinish_hole()));
			// The handicap is shown signed: 5 gives +5, -3 gives -3, and 0 shows a dash.
			if(item.getHandicap().intValue()>0)
				holder.mHandicap.setText("+"+item.getHandicap());
			else if(item.getHandicap().intValue()<0)
				holder.mHandicap.setText(""+item.getHandicap());
			else
				holder.mHandicap.setText("-");
			holder.mTotal.setText(String.valueOf(item.getTotal()));
			convertView.setBackgroundResource(R.drawable.layerlistbg_teamscorecard_list);
		}
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids start after the group ids and then run past the members of earlier groups:
		// with two teams of 3 and 2 members, team 0's children get 2, 3 and 4, and team 1's get 5
		// and 6.
		int sum = mItems.size();
		for(int i=0;i<groupPosition;i++)
			sum+=mItems.get(i).getMemberlist().size();
		return sum+childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mItems.get(groupPosition).getMemberlist().get(childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	private final static class ChildViewHolder {
		public  TextView  mMember_index;
		public CircleImageView mLogo;
		public TextView mMember_name;
		public TextView mFinidsh_hole;
		public TextView mHandicap;
		public TextView mTotal;
	}
	/**
	 * Holds the group header's title and cell layout in the header's tag.
	 */
	private final static class GroupHolder {
		public LinearLayout mCellLayoiut;
		public TextView mTitle;
	}
}
