/*
 * Binds matches to rows of the match list layout with an icon, a name and a memo. For a
 * single-round match the icon reflects its status name mapped to a match status constant; any
 * other round count shows a fixed multi-round label. Rows are reused through a holder in the tag.
 * Each bound row gets a position-based background from the 60 set and padding scaled by the
 * density read in the constructor.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.tab.team.resource.Match;

import java.util.List;

/**
 * 比赛列表 适配器
 */
public class MatchlistArrayAdapter extends ArrayAdapter<Match> {

	private Context mContext = null;
	private float scale;

	public MatchlistArrayAdapter(Context context, List<Match> items) {
		super(items);
		this.mContext = context;
		this.scale = this.mContext.getResources().getDisplayMetrics().density;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_matchlist, parent, false);

			holder.mIcon = (TextView) view.findViewById(R.id.adapter_matchlist_icon);
			holder.mName = (TextView) view.findViewById(R.id.adapter_matchlist_name);
			holder.mMemo = (TextView) view.findViewById(R.id.adapter_matchlist_memo);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 获取当前的Match
		final Match item = (Match)getItem(position);
		if (item != null) {
			// Only a round count of exactly 1 reads the status; 0, 2 or more all fall to the
			// multi-round label, so their status string is never parsed.
			if (item.getRound() == 1) {
				// 状态值为Config_Match.Status中的名称
				switch (Config_Match.Status.valueOf(item.getStatus())) {
					// valueOf throws if the status string names no constant; draft and doing share
					// one background, done and cancel another.
					case draft:
						holder.mIcon.setText(Config_Match.Status.draft.value);
						holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
						break;
					case wait:
						holder.mIcon.setText(Config_Match.Status.wait.value);
						holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_73ace5);
						break;
					case doing:
						holder.mIcon.setText(Config_Match.Status.doing.value);
						holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
						break;
					case done:
						holder.mIcon.setText(Config_Match.Status.done.value);
						holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
						break;
					case cancel:
						holder.mIcon.setText(Config_Match.Status.cancel.value);
						holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
						break;
		
					default:
						break;
				}
			}else{
				// 多轮 means multiple rounds; it uses the same background as the wait status.
				holder.mIcon.setText("多轮");
				holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_73ace5);
			}

			holder.mName.setText(item.getName());
			holder.mMemo.setText(item.getMemo());
		}

		// 设置背景
		if (getCount() <= 1) {
			// One row or none gets the single background; otherwise rows get first, middle and
			// last, as for three matches at positions 0, 1 and 2.
			view.setBackgroundResource(R.drawable.solidbg_list_item_60_single);
		}
		else {
			if (position == 0) {
				view.setBackgroundResource(R.drawable.solidbg_list_item_60_first);
			} else if (position == (getCount() - 1)) {
				view.setBackgroundResource(R.drawable.solidbg_list_item_60_last);
			} else {
				view.setBackgroundResource(R.drawable.solidbg_list_item_60_middle);
			}

		}

		view.setPadding((int) (10 * this.scale + 0.5f), (int) (5 * this.scale + 0.5f),(int) (10 * this.scale + 0.5f), (int) (5 * this.scale + 0.5f));

		return view;
	}
	class ViewHolder {
		public TextView mIcon;
		public TextView mName;
		public TextView mMemo;
	}
}
