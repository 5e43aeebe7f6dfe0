/*
 * Renders a mixed list of Dailyscore and Match items as rows with an icon label, a title, a
 * subtitle and a delete button. Daily rows show a course title and a start time. Their delete
 * button appears only in delete mode and carries the Dailyscore in its tag, so the one shared
 * click listener can tell which row was pressed. Match rows show a status or multi-round icon and
 * never a delete button. Each row's background is chosen from its position so the list reads as
 * one grouped block.
 */
package com.ixronex.app.tab.scorecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.configuration.Config_Match.Status;
import com.ixronex.app.tab.scorecard.resource.Dailyscore;
import com.ixronex.app.tab.team.resource.Match;

import java.util.List;

public class ScorecardArrayAdapter extends ArrayAdapter<Object> {
	private Context mContext = null;
	private boolean delete = false;
	private OnClickListener deleteClickListener = null;

	public ScorecardArrayAdapter(Context context, List<Object> objectList,
			OnClickListener ClickListener) {
		super(objectList);
		mContext = context;
		deleteClickListener = ClickListener;
	}

	/**
	 * 设置数据源
	 * 
	 * @param objectList
	 */
	public void updateListView(List<Object> objectList) {
		if (objectList != null) {
			// A null list keeps the current items, but the list still redraws.
			mItems = objectList;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_scorecard, parent, false);
			holder.mIcon = (TextView) convertView
					.findViewById(R.id.adapter_scorecard_icon);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.adapter_scorecard_title);
			holder.mSubTitle = (TextView) convertView
					.findViewById(R.id.adapter_scorecard_subtitle);
			holder.mDelete = (TextView) convertView
					.findViewById(R.id.adapter_scorecard_deletebtn);
			// The listener is attached once per inflated row and reused across recycling, so it
			// must read its item from the button's tag, which each bind below resets.
			holder.mDelete.setOnClickListener(deleteClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object object = getItem(position);

		if (object != null) {
			if (object instanceof Dailyscore) {
				Dailyscore scorecard = (Dailyscore) object;
				holder.mIcon.setText("日常");
				holder.mTitle.setText("球场：" + scorecard.getCourese_name());
				holder.mSubTitle.setText(scorecard.getStart_time());
				if (isDelete()) {
					holder.mDelete.setTag(scorecard);
					holder.mDelete.setVisibility(View.VISIBLE);
				} else {
					holder.mDelete.setTag(null);
					holder.mDelete.setVisibility(View.GONE);
				}
			} else if (object instanceof Match) {
				Match match = (Match) object;
				// Round 1 marks a single-round match, labelled by its status; Enum.valueOf throws
				// if the status string names no Status constant.
				if (match.getRound() == 1) {// 单轮
					Status status = Config_Match.Status.valueOf(match
							.getStatus());
					switch (status) {
					case draft:
						holder.mIcon.setText(Config_Match.Status.draft.value);
						holder.mIcon
								.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
						break;
					case wait:
						holder.mIcon.setText(Config_Match.Status.wait.value);
						holder.mIcon
								.setBackgroundResource(R.drawable.layerlistbg_icon_73ace5);
						break;
					case doing:
						holder.mIcon.setText(Config_Match.Status.doing.value);
						holder.mIcon
								.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
						break;
					case done:
						holder.mIcon.setText(Config_Match.Status.done.value);
						holder.mIcon
								.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
						break;
					case cancel:
						holder.mIcon.setText(Config_Match.Status.cancel.value);
						holder.mIcon
								.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
						break;
					default:

						break;
					}
				} else {
					holder.mIcon.setText("多轮");
					holder.mIcon
							.setBackgroundResource(R.drawable.layerlistbg_icon_73ace5);
				}
				holder.mTitle.setText(match.getName());
				holder.mSubTitle.setText(match.getMatch_time());
				holder.mDelete.setVisibility(View.GONE);
				holder.mDelete.setTag(null);
			}
		}

		// Any row that is not a Match, whether a Dailyscore or a null item, gets the daily icon
		// background; match icons got theirs in the branches above.
		if (!(object instanceof Match)) {
			holder.mIcon
					.setBackgroundResource(R.drawable.layerlistbg_scorecard_icon_73ace5);
		}
		// For example, with three rows position 0 gets the first background, 1 the middle one and
		// 2 the last; a lone row gets the single one.
		if (getCount() <= 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_first);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
		} else {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView mIcon;

		TextView mTitle;

		TextView mSubTitle;

		TextView mDelete;
	}

	public boolean isDelete() {
		return delete;
	}

	/**
	 * Only sets the flag; unlike toggle it does not redraw, so rows change on the next
	 * notifyDataSetChanged.
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * Flips delete mode and redraws at once, so the delete buttons on daily rows appear or vanish.
	 */
	public void toggle() {
		if (delete) {
			delete = false;
		} else {
			delete = true;
		}
		notifyDataSetChanged();
	}
}
