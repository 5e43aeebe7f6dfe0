/*
 * Lays out a per-hole score grid with up to four member columns, built from holes set by
 * updateHoles and members set by updateMembers. The row count is the hole count plus two. The
 * first and last rows both show a 总计 totals row, and each row between maps to the hole at its
 * position minus one. Hole rows look up each member's Scorehole by the hole's id and show its
 * summary. Totals rows add up every Scorehole the member holds, whether or not its hole is in the
 * list.
 */
package com.ixronex.app.tab.scorecard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorehole;

import java.util.ArrayList;
import java.util.List;

public class TranscriptsNetArrayAdapter extends ArrayAdapter<Hole> {
	private Context mContext = null;

	public TranscriptsNetArrayAdapter(Context context, List<Hole> objectList) {
		super(objectList);
		mContext = context;
	}

	/**
	 * Starts empty, so before updateMembers runs every member cell stays blank.
	 */
	private ArrayList<Member> members = new ArrayList<Member>();

	public int getCount() {
		// With 18 holes this returns 20: positions 1 to 18 are holes 0 to 17, and positions 0 and
		// 19 are totals.
		return mItems.size() + 2;
	}

	/**
	 * 设置数据源
	 * 
	 * @param members
	 */
	public void updateMembers(ArrayList<Member> members) {
		// A null argument keeps the current members but still triggers a redraw.
		if (members != null) {
			this.members = members;
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置洞数
	 * 
	 * @param holes
	 */
	public void updateHoles(ArrayList<Hole> holes) {
		// As with updateMembers, null keeps the current holes, yet the grid still redraws.
		if (holes != null) {
			mItems = holes;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_transcriptsnet, parent, false);
			holder.mHole = (TextView) convertView
					.findViewById(R.id.adapter_transcriptsnet_hole);
			holder.mMember1 = (TextView) convertView
					.findViewById(R.id.adapter_transcriptsnet_member1);
			holder.mMember2 = (TextView) convertView
					.findViewById(R.id.adapter_transcriptsnet_member2);
			holder.mMember3 = (TextView) convertView
					.findViewById(R.id.adapter_transcriptsnet_member3);
			holder.mMember4 = (TextView) convertView
					.findViewById(R.id.adapter_transcriptsnet_member4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (getCount() != 1) {
			// Columns past the member count stay blank on a recycled row.
			holder.mMember1.setText("");
			holder.mMember2.setText("");
			holder.mMember3.setText("");
			holder.mMember4.setText("");
			if (position != 0 && position != (getCount() - 1)) {
				// Shifted by one because position 0 is a totals row.
				Hole hole = getItem(position - 1);
				if (hole != null) {
					holder.mHole.setText(hole.getName());
					holder.mHole.setTextColor(Color.parseColor("#009865"));
				}
				
				int membernum = members.size();
				for (int i = 0; i < membernum; i++) {
					Member member = members.get(i);
					// A null member, or one with no Scorehole under this hole's id, gets a blank
					// cell.
					if(member!=null && member.getScoreholes().get(hole.getId())!=null ){
						Scorehole scorehole = member.getScoreholes().get(
								hole.getId()
								);
						String summary = String.valueOf(scorehole.getSummary());
						// The member's index picks the column; only the first four members have
						// one, so later members are not shown.
						switch (i) {
						case 0:
							holder.mMember1.setText(summary);
							holder.mMember1
									.setTextColor(Color.parseColor("#333333"));
							break;
						case 1:
							holder.mMember2.setText(summary);
							holder.mMember2
									.setTextColor(Color.parseColor("#333333"));
							break;
						case 2:
							holder.mMember3.setText(summary);
							holder.mMember3
									.setTextColor(Color.parseColor("#333333"));
							break;
						case 3:
							holder.mMember4.setText(summary);
							holder.mMember4
									.setTextColor(Color.parseColor("#333333"));
							break;
						default:
							break;
						}
					} else {
						switch (i) {
						case 0:
							holder.mMember1.setText("");
							break;
						case 1:
							holder.mMember2.setText("");
							break;
						case 2:
							holder.mMember3.setText("");
							break;
						case 3:
							holder.mMember4.setText("");
							break;
						default:
							break;
						}
					}
				}
			} else {
				// Both the first and the last position land here and show identical totals.
				holder.mHole.setText("总计");
				holder.mHole.setTextColor(Color.parseColor("#F60000"));
				int membernum = members.size();
				for (int i = 0; i < membernum; i++) {
					Member member = members.get(i);
					if(member!=null){
						// Sums the summary of every stored Scorehole by index; for summaries 4, 5
						// and 3 the cell reads 12, and a member with none shows 0.
						int summary = 0;
						int size = member.getScoreholes().size();
						for (int j = 0; j < size; j++) {
							Scorehole scorehole = (Scorehole) member.getScoreholes().valueAt(j);
							summary+=scorehole.getSummary();
						}
						switch (i) {
						case 0:
							holder.mMember1.setText(String.valueOf(summary));
							holder.mMember1.setTextColor(Color.parseColor("#F60000"));
							break;
						case 1:
							holder.mMember2.setText(String.valueOf(summary));
							holder.mMember2.setTextColor(Color.parseColor("#F60000"));
							break;
						case 2:
							holder.mMember3.setText(String.valueOf(summary));
							holder.mMember3.setTextColor(Color.parseColor("#F60000"));
							break;
						case 3:
							holder.mMember4.setText(String.valueOf(summary));
							holder.mMember4.setTextColor(Color.parseColor("#F60000"));
							break;
						default:
							break;
						}
					} else {
						switch (i) {
						case 0:
							holder.mMember1.setText("");
							break;
						case 1:
							holder.mMember2.setText("");
							break;
						case 2:
							holder.mMember3.setText("");
							break;
						case 3:
							holder.mMember4.setText("");
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mHole;

		TextView mMember1;

		TextView mMember2;

		TextView mMember3;

		TextView mMember4;
	}

}
