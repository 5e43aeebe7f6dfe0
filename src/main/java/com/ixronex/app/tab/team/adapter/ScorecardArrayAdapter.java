/*
 * Shows one member's scorecard, one row per Hole, with that member's handicap, score summary and
 * putts looked up by hole id. Members are cached in memberSparseArray, keyed by score id and
 * filled by putMember or updateListView(Member). No rows show until a member is chosen, so
 * updateListView(Member) must run before any row is drawn. updateListView(List) swaps the hole
 * list.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorehole;

import java.util.List;

public class ScorecardArrayAdapter extends ArrayAdapter<Hole> {

	private Context mContext = null;
	/**
	 * The member being shown. While it is null, getCount reports 0, so getView is never reached.
	 */
	private Member mMember = null;
	private SparseArray<Member> memberSparseArray = new SparseArray<Member>();

	public ScorecardArrayAdapter(Context mContext, List<Hole> holes) {
		super(holes);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return (null == mMember) ? 0 : mItems.size();
	}

	public void updateListView(List<Hole> hole) {
		if (hole != null)
			mItems = hole;
		notifyDataSetChanged();
	}

	/**
	 * A member already cached under the same score id wins over the argument, so a newer object
	 * with that id is not shown. A null argument is ignored and causes no redraw.
	 */
	public void updateListView(Member member) {
		if (member != null) {
			if (memberSparseArray.indexOfKey(member.getScore_id()) < 0)
				memberSparseArray.put(member.getScore_id(), member);
			mMember = memberSparseArray.get(member.getScore_id());
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_matchscorecard, parent, false);
			holder.mHole = (TextView) convertView.findViewById(R.id.adapter_matchscorecard_hole);
			holder.mHandicap = (TextView) convertView.findViewById(R.id.adapter_matchscorecard_handicap);
			holder.mSummary = (TextView) convertView.findViewById(R.id.adapter_matchscorecard_summary);
			holder.mPutt = (TextView) convertView.findViewById(R.id.adapter_matchscorecard_putt);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Hole hole = getItem(position);
		if (hole != null)
			holder.mHole.setText(hole.getName());

		// Scores are looked up by hole id, not by row position.
		Scorehole scorehole = mMember.getScoreholes().get(hole.getId());
		if (scorehole != null) {
			// Handicap is shown only alongside a positive summary. Positive values gain a plus
			// sign (2 shows "+2"), while 0 and negatives print as they are (-1 shows "-1"). In
			// every other case a dash is shown.
			if (scorehole.getHandicap() != null && scorehole.getSummary() != null && scorehole.getSummary() > 0) {
				if (scorehole.getHandicap() > 0)
					holder.mHandicap.setText("+" + scorehole.getHandicap());
				else
					holder.mHandicap.setText(String.valueOf(scorehole.getHandicap()));
			} else
				holder.mHandicap.setText("-");
			// A null or zero summary shows a dash.
			if (scorehole.getSummary() != null && scorehole.getSummary() > 0)
				holder.mSummary.setText(String.valueOf(scorehole.getSummary()));
			else
				holder.mSummary.setText("-");
			// Putts, like handicap, are shown only when the summary is positive.
			if (scorehole.getPutt() != null && scorehole.getSummary() != null && scorehole.getSummary() > 0) {
				if (scorehole.getPutt() != null)
					holder.mPutt.setText(String.valueOf(scorehole.getPutt()));
				else
					holder.mPutt.setText("0");
			} else
				holder.mPutt.setText("-");
		} else {
			// When there is no score for this hole, all three fields are reset to dashes so a
			// recycled row keeps no old values.
			holder.mHandicap.setText("-");
			holder.mSummary.setText("-");
			holder.mPutt.setText("-");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView mHole;
		public TextView mHandicap;
		public TextView mSummary;
		public TextView mPutt;
	}

	public SparseArray<Member> getMemberSparseArray() {
		return memberSparseArray;
	}

	/**
	 * Stores the member under its score id, as updateListView(Member) reads it, and never replaces
	 * an entry already there.
	 */
	public void putMember(Member member) {
		if (memberSparseArray.indexOfKey(member.getScore_id()) < 0)
			memberSparseArray.put(member.getScore_id(), member);
	}
}
