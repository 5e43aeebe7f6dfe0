/*
 * Shows a finished two-team pk result as a list whose first row holds the team totals and whose
 * other rows each pair one left-team member with one right-team member. Each member row reads a
 * TwoteamMember's left and right members. A member's total is printed only when that member's
 * valid flag is "y"; otherwise the row shows a dash and a faded name colour. The header totals and
 * their valid flags come from setters the caller fills in. They are read only while rows are
 * bound, so new values appear when the list next redraws.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.TwoteamMember;

import java.util.List;

public class MatchPKEndArrayAdapter extends ArrayAdapter<TwoteamMember> {
	private Context mContext = null;
	private int l_sum;
	private int r_sum;
	private String l_valid_flag;
	private String r_valid_flag;
	public MatchPKEndArrayAdapter(Context context,List<TwoteamMember> list){
		super(list);
		this.mContext = context;
	}

	/**
	 * Replaces the adapter's item list with the given one. A null list keeps the old items but
	 * still triggers a redraw.
	 */
	public void updateListView(List<TwoteamMember> list){
		if(list!=null)
			mItems = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// one extra row on top for the team totals
		int count = mItems.size();
		// An empty list yields zero rows, so the totals row is hidden too; two pairs give a count
		// of three.
		return count==0?0:count+1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_getpkmatchresult, parent, false);
			holder.mLeftMember_name = (TextView) convertView.findViewById(R.id.adapter_getpkmatchresult_teams_left_name);
			holder.mLeftTotal = (TextView) convertView.findViewById(R.id.adapter_getpkmatchresult_teams_left_total);
			holder.mMember_index = (TextView) convertView.findViewById(R.id.adapter_matching_member_index);
			holder.mRightTotal = (TextView) convertView.findViewById(R.id.adapter_getpkmatchresult_teams_right_total);
			holder.mRightMember_name = (TextView) convertView.findViewById(R.id.adapter_getpkmatchresult_teams_right_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is the totals row. Every colour and text is set here because this view may be
		// a recycled member row.
		if(position==0){
			holder.mLeftMember_name.setText("总计");
			holder.mLeftMember_name.setTextColor(Color.parseColor("#c00000"));
			holder.mLeftTotal.setTextColor(Color.parseColor("#c00000"));
			if(!TextUtils.isEmpty(getL_valid_flag())&&getL_valid_flag().equals("y"))
				holder.mLeftTotal.setText(String.valueOf(getL_sum()));
			else
				holder.mLeftTotal.setText("-");
			holder.mMember_index.setText("vs");
			holder.mMember_index.setTextColor(Color.parseColor("#009865"));
			holder.mRightTotal.setTextColor(Color.BLUE);
			if(!TextUtils.isEmpty(getR_valid_flag())&&getR_valid_flag().equals("y"))
				holder.mRightTotal.setText(String.valueOf(getR_sum()));
			else
				holder.mRightTotal.setText("-");
			holder.mRightMember_name.setText("总计");
			holder.mRightMember_name.setTextColor(Color.BLUE);
		}
		else{
			// Member rows are shifted by one for the header, so position 1 binds item 0, and the
			// index label shows the position itself as a 1-based number.
			TwoteamMember item = getItem(position-1);
			if(item!=null){
				holder.mLeftMember_name.setText(item.getL_Member().getName());
				// Totals are reset to the dark colour because a recycled totals row leaves them
				// red or blue.
				holder.mLeftTotal.setTextColor(Color.parseColor("#333333"));
				if(!TextUtils.isEmpty(item.getL_Member().getValid_flag())&&item.getL_Member().getValid_flag().equals("y")) {
					holder.mLeftMember_name.setTextColor(Color.parseColor("#c00000"));
					holder.mLeftTotal.setText(String.valueOf(item.getL_Member().getTotal()));
				}
				else{
					// A left member whose flag is not "y" is drawn in a light red and gets a dash
					// instead of a total; the right side does the same with a light blue.
					holder.mLeftMember_name.setTextColor(Color.parseColor("#e6a3a3"));
					holder.mLeftTotal.setText("-");
				}
				holder.mMember_index.setText(String.valueOf(position));
				holder.mMember_index.setTextColor(Color.parseColor("#333333"));
				holder.mRightTotal.setTextColor(Color.parseColor("#333333"));
				if(!TextUtils.isEmpty(item.getR_Member().getValid_flag())&&item.getR_Member().getValid_flag().equals("y")) {
					holder.mRightMember_name.setTextColor(Color.BLUE);
					holder.mRightTotal.setText(String.valueOf(item.getR_Member().getTotal()));
				}
				else{
					holder.mRightMember_name.setTextColor(Color.parseColor("#a3a3e6"));
					holder.mRightTotal.setText("-");
				}
				holder.mRightMember_name.setText(item.getR_Member().getName());
			}
		}
		return convertView;
	}
	/**
	 * Holds a result row's five text views in the row tag.
	 */
	static class ViewHolder {
		public  TextView mLeftMember_name;
		public  TextView mLeftTotal;
		public  TextView mMember_index;
		public  TextView mRightTotal;
		public  TextView mRightMember_name;
	}

	public int getL_sum() {
		return l_sum;
	}

	/**
	 * Left-team total, shown in the header only when the left valid flag is "y"; the right side
	 * works the same way.
	 */
	public void setL_sum(int l_sum) {
		this.l_sum = l_sum;
	}

	public int getR_sum() {
		return r_sum;
	}

	public void setR_sum(int r_sum) {
		this.r_sum = r_sum;
	}

	public String getL_valid_flag() {
		return l_valid_flag;
	}

	public void setL_valid_flag(String l_valid_flag) {
		this.l_valid_flag = l_valid_flag;
	}

	public String getR_valid_flag() {
		return r_valid_flag;
	}

	public void setR_valid_flag(String r_valid_flag) {
		this.r_valid_flag = r_valid_flag;
	}
}
