/*
 * Turns a list of paired left and right team members into rows for a head-to-head result list,
 * with an extra totals row at the top and at the bottom. getView maps each inner list position to
 * a member pair and greys out any side whose valid flag is not "y". The two totals rows read
 * separate left and right sums and flags kept in this adapter. Those come in through the setters,
 * which do not refresh the list, so callers set them before updateListView or before a notify.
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

public class GetpkmatchresultArrayAdapter extends ArrayAdapter<TwoteamMember> {

	private Context mContext = null;
	/**
	 * Side-wide flags for the totals rows: only the exact value "y" shows the matching sum;
	 * anything else, including null, shows "-".
	 */
	private String l_valid_flag, r_valid_flag;
	/**
	 * Side totals shown in the totals rows; they are stored as given and never computed from the
	 * member list.
	 */
	private int l_sum, r_sum;

	public GetpkmatchresultArrayAdapter(Context context,
			List<TwoteamMember> items) {
		super(items);
		mContext = context;
	}

	/**
	 * 数据更新
	 * 
	 */
	public void updateListView(List<TwoteamMember> items) {
		// A null list keeps the current rows but still triggers a redraw; a non-null list becomes
		// the backing list itself, so later edits to it by the caller show up on the next refresh.
		if (items != null) {
			this.mItems = items;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 返回数据总数
	 */
	public int getCount() {
		int size = mItems.size();
		// Adds one row above and one below the pairs, but only when there is at least one pair.
		// For example, 3 pairs give 5 rows, while an empty list gives 0 rows rather than 2 bare
		// totals rows.
		return size == 0 ? 0 : size + 2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_getpkmatchresult, parent, false);
			holder.mLeftMember_name = (TextView) convertView
					.findViewById(R.id.adapter_getpkmatchresult_teams_left_name);
			holder.mLeftTotal = (TextView) convertView
					.findViewById(R.id.adapter_getpkmatchresult_teams_left_total);
			holder.mMember_index = (TextView) convertView
					.findViewById(R.id.adapter_matching_member_index);

			holder.mRightTotal = (TextView) convertView
					.findViewById(R.id.adapter_getpkmatchresult_teams_right_total);
			holder.mRightMember_name = (TextView) convertView
					.findViewById(R.id.adapter_getpkmatchresult_teams_right_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first and last positions both take the totals branch and show the same content;
		// every position between them is a member pair.
		if ((position == 0 || position == this.getCount() - 1) == false) {
			// Rows are shifted by one because of the top totals row, so position 1 reads item 0
			// and position 3 reads item 2.
			TwoteamMember m = this.getItem(position - 1);
			if (m != null) {
				holder.mLeftMember_name.setText(m.getL_Member().getName());
				// A valid member shows its total in normal colours; any other flag value shows a
				// lighter name and "-" in place of the total.
				if (!TextUtils.isEmpty(m.getL_Member().getValid_flag())
						&& m.getL_Member().getValid_flag().equals("y")) {
					holder.mLeftMember_name.setTextColor(Color
							.parseColor("#666666"));
					holder.mLeftTotal.setTextColor(Color.parseColor("#333333"));
					holder.mLeftTotal.setText(String.valueOf(m.getL_Member()
							.getTotal()));
				} else {
					holder.mLeftMember_name.setTextColor(Color
							.parseColor("#cccccc"));
					holder.mLeftTotal.setTextColor(Color.parseColor("#cccccc"));
					holder.mLeftTotal.setText("-");
				}

				// Because of the one-row offset, the position equals the pair's 1-based number:
				// item 0 is shown as "1".
				holder.mMember_index.setText(String.valueOf(position));
				holder.mMember_index.setTextColor(Color.parseColor("#333333"));

				if (!TextUtils.isEmpty(m.getR_Member().getValid_flag())
						&& m.getR_Member().getValid_flag().equals("y")) {
					holder.mRightMember_name.setTextColor(Color
							.parseColor("#666666"));
					holder.mRightTotal.setTextColor(Color
							.parseColor("#333333"));

					holder.mRightTotal.setText(String.valueOf(m.getR_Member()
							.getTotal()));
				} else {
					holder.mRightMember_name.setTextColor(Color
							.parseColor("#cccccc"));
					holder.mRightTotal
							.setTextColor(Color.parseColor("#cccccc"));
					holder.mRightTotal.setText("-");
				}
				holder.mRightMember_name.setText(m.getR_Member().getName());
			}
		} else {
			// Fixed total label on both sides, with "vs" in the middle column, in place of a
			// member name and index.
			holder.mLeftMember_name.setText("总计");
			holder.mLeftMember_name.setTextColor(Color.parseColor("#666666"));
			if (!TextUtils.isEmpty(this.getL_valid_flag())
					&& this.getL_valid_flag().equals("y")) {
				holder.mLeftTotal.setTextColor(Color.parseColor("#666666"));
				holder.mLeftTotal.setText(String.valueOf(this.getL_sum()));

			} else {
				holder.mLeftTotal.setTextColor(Color.parseColor("#cccccc"));
				holder.mLeftTotal.setText("-");
			}
			holder.mMember_index.setText("vs");
			holder.mMember_index.setTextColor(Color.parseColor("#333333"));

			if (!TextUtils.isEmpty(this.getR_valid_flag())
					&& this.getR_valid_flag().equals("y")) {
				holder.mRightTotal.setTextColor(Color.parseColor("#666666"));
				holder.mRightTotal.setText(String.valueOf(this.getR_sum()));

			} else {
				holder.mRightTotal.setTextColor(Color.parseColor("#cccccc"));
				holder.mRightTotal.setText("-");
			}
			holder.mRightMember_name.setTextColor(Color.parseColor("#666666"));
			holder.mRightMember_name.setText("总计");
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView mLeftMember_name;
		public TextView mLeftTotal;
		public TextView mMember_index;
		public TextView mRightTotal;
		public TextView mRightMember_name;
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

	public int getL_sum() {
		return l_sum;
	}

	public void setL_sum(int l_sum) {
		this.l_sum = l_sum;
	}

	public int getR_sum() {
		return r_sum;
	}

	public void setR_sum(int r_sum) {
		this.r_sum = r_sum;
	}
}
