/*
 * Lists holes as rows and fills each with one selected member's score for that hole, showing
 * handicap, strokes and putts. Members are cached by score id, and updateListView(Member) picks
 * the member to show. Until a member is picked the list reports no rows, so getView only runs once
 * a member is set.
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

public class LocalScorecardArrayAdapter extends ArrayAdapter<Hole> {

	private Context mContext = null;
	private Member mMember = null;

	/**
	 * Cache of members keyed by score id; the first member stored under an id stays there, and
	 * later ones with the same id are ignored.
	 */
	private SparseArray<Member> memberSparseArray = new SparseArray<Member>();

	public LocalScorecardArrayAdapter(Context context, List<Hole> items) {
		super(items);
		mContext = context;
	}

	/**
	 * 返回数据总数
	 */
	public int getCount() {
		// Reports zero rows while no member is selected, so the list stays empty even when holes
		// are loaded.
		return mMember == null ? 0 : mItems.size();
	}

	/**
	 * 数据更新
	 * 
	 */
	public void updateListView(List<Hole> items) {
		if (items != null) {
			this.mItems = items;
		}
		this.notifyDataSetChanged();
	}

	public void updateListView(Member item) {
		if (item != null) {
			// If a member with this score id is already cached, the cached one is shown, not the
			// one passed in. For example, if A was stored under id 7, passing B with id 7 still
			// shows A.
			if (memberSparseArray.indexOfKey(item.getScore_id()) < 0)
				memberSparseArray.put(item.getScore_id(), item);
			mMember = memberSparseArray.get(item.getScore_id());
			this.notifyDataSetChanged();
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_matchscorecard, parent, false);
			holder.mHole = (TextView) convertView
					.findViewById(R.id.adapter_matchscorecard_hole);
			holder.mHandicap = (TextView) convertView
					.findViewById(R.id.adapter_matchscorecard_handicap);
			holder.mSummary = (TextView) convertView
					.findViewById(R.id.adapter_matchscorecard_summary);
			holder.mPutt = (TextView) convertView
					.findViewById(R.id.adapter_matchscorecard_putt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Hole m = this.getItem(position);
		if (m != null) {
			holder.mHole.setText(m.getName());
		}

		// The member's hole scores are looked up by this hole's id; a hole with no entry falls
		// through to showing "-" in every column.
		Scorehole sm = (Scorehole) mMember.getScoreholes().get(m.getId());
		if (sm != null) {
			// The handicap shows only when there is a positive stroke count, so an unplayed hole
			// shows "-". A positive value gets a leading "+": 2 shows as "+2", -1 as "-1" and 0 as
			// "0".
			if (sm.getHandicap() == null
					|| sm.getSummary() == null
					|| sm.getSummary().intValue() <= 0) {
				holder.mHandicap.setText("-");
			} else {
				if (sm.getHandicap() > 0)
					holder.mHandicap.setText("+" + sm.getHandicap());
				else
					holder.mHandicap.setText(String.valueOf(sm.getHandicap()));
			}

			if (sm.getSummary() == null || sm.getSummary() <= 0)
				holder.mSummary.setText("-");
			else
				holder.mSummary.setText(String.valueOf(sm.getSummary()));

			// Putts also depend on a positive stroke count, so putts are never shown for a hole
			// without a score.
			if (sm.getPutt() == null || sm.getSummary() == null
					|| sm.getSummary() <= 0) {
				holder.mPutt.setText("-");
			} else {
				if (sm.getPutt() != null)
					holder.mPutt.setText(String.valueOf(sm.getPutt()));
				else
					holder.mPutt.setText("0");
			}

		} else {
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

	/**
	 * Returns the live cache, so changes made through it change what later lookups by score id
	 * find.
	 */
	public SparseArray<Member> getMemberSparseArray() {
		return memberSparseArray;
	}

	/**
	 * Stores the member under its score id and never replaces an entry already there.
	 */
	public void putMember(Member m) {
		// Unlike updateListView(Member), this neither changes the member being shown nor refreshes
		// the list.
		if (memberSparseArray.indexOfKey(m.getScore_id()) < 0)
			memberSparseArray.put(m.getScore_id(), m);
	}

}
