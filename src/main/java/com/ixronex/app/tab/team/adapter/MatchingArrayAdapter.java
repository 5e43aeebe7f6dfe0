/*
 * Fills a list of scorecard members, each row showing a 1-based index, the name, finished holes, a
 * signed handicap and the total. getView reuses recycled rows through a holder in the tag and,
 * unlike the other adapters, sets no background or padding. updateListView swaps in a new list
 * when one is given and refreshes the rows.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.scorecard.resource.Member;

import java.util.List;

/**
 * MatchingArrayAdapter 适配器
 */
public class MatchingArrayAdapter extends ArrayAdapter<Member> {

	private Context mContext = null;

	public MatchingArrayAdapter(Context context, List<Member> items) {
		super(items);
		this.mContext = context;
	}

	public void updateListView(List<Member> newList) {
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

			view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_matching, parent, false);

			holder.mMember_index = (TextView) view.findViewById(R.id.adapter_matching_member_index);
			holder.mMember_name = (TextView) view.findViewById(R.id.adapter_matching_member_name);
			holder.mFinidsh_hole = (TextView) view.findViewById(R.id.adapter_matching_finidsh_hole);
			holder.mHandicap = (TextView) view.findViewById(R.id.adapter_matching_handicap);
			holder.mTotal = (TextView) view.findViewById(R.id.adapter_matching_total);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 获取当前的Member
		final Member item = (Member) getItem(position);
		if (item != null) {
			// The index follows list position rather than any field of the member, so position 0
			// shows 1.
			holder.mMember_index.setText(String.valueOf(position+1));;
			holder.mMember_name.setText(item.getName());
			holder.mFinidsh_hole.setText(item.getFinish_hole());
			// Only positive handicaps get a plus sign: 3 shows +3, 0 shows 0, -2 shows -2.
			if(item.getHandicap()>0){
				holder.mHandicap.setText("+" + item.getHandicap());;
			}else{
				holder.mHandicap.setText(String.valueOf(item.getHandicap()));;
			}
			holder.mTotal.setText(String.valueOf(item.getTotal()));;
		}

		return view;
	}

	/**
	 * Static holder for the five text views, looked up once per inflated row.
	 */
	static class ViewHolder {
		public TextView mMember_index;
		public TextView mMember_name;
		public TextView mFinidsh_hole;
		public TextView mHandicap;
		public TextView mTotal;
	}

}
