/*
 * Lists one row per hole of a scorecard, showing the hole name, handicap, summary and putts, with
 * a dash wherever a value is missing. getView reuses recycled rows through a holder in the tag and
 * sets no background or padding.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.scorecard.resource.Scorehole;

import java.util.List;

/**
 * MemberscoreArrayAdapter 适配器
 */
public class MemberscoreArrayAdapter extends ArrayAdapter<Scorehole> {

	private Context mContext = null;

	public MemberscoreArrayAdapter(Context context, List<Scorehole> items) {
		super(items);
		this.mContext = context;
	}

	/**
	 * The row count is read straight from mItems, so it follows that list's size at each call.
	 */
	@Override
	public int getCount() {
		return this.mItems.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_matchscorecard, parent, false);

			holder.mHole = (TextView) view.findViewById(R.id.adapter_matchscorecard_hole);
			holder.mHandicap = (TextView) view.findViewById(R.id.adapter_matchscorecard_handicap);
			holder.mSummary = (TextView) view.findViewById(R.id.adapter_matchscorecard_summary);
			holder.mPutt = (TextView) view.findViewById(R.id.adapter_matchscorecard_putt);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 获取当前的Score
		final Scorehole item = (Scorehole) getItem(position);
		if (item != null) {
			holder.mHole.setText(item.getHole_name());
			// Handicap, summary and putt are each checked for null on their own: a hole with putt
			// null and summary 5 shows - and 5.
			if(item.getHandicap() == null){
				holder.mHandicap.setText("-");;
			}else{
				holder.mHandicap.setText(String.valueOf(item.getHandicap()));;
			}
			if(item.getSummary() == null){
				holder.mSummary.setText("-");;
			}else{
				holder.mSummary.setText(String.valueOf(item.getSummary()));;
			}
			if(item.getPutt() == null){
				holder.mPutt.setText("-");;
			}else{
				holder.mPutt.setText(String.valueOf(item.getPutt()));;
			}
		}

		return view;
	}

	/**
	 * Static holder for the four text views of one row.
	 */
	static class ViewHolder {
		public TextView mHole;
		public TextView mHandicap;
		public TextView mSummary;
		public TextView mPutt;
	}

}
