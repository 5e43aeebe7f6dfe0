/*
 * Shows the rounds of a multi-round match, one row per round with a status icon, the round number,
 * the course names and the day. getView reuses recycled rows through a holder and maps the round's
 * status name to a match status constant for the icon text and background. It then sets the
 * position-based background and density-scaled padding. updateListView replaces the backing list
 * when given one and refreshes the rows.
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
import com.ixronex.app.tab.team.resource.Round;

import java.util.List;

/**
 * Matchdeatilmulti 多轮时 显示轮次列表
 */
public class MatchdeatilmultiArrayAdapter extends ArrayAdapter<Round> {

	private Context mContext = null;
	private float scale;
	
	public MatchdeatilmultiArrayAdapter(Context context, List<Round> items) {
		super(items);
		this.mContext = context;
		this.scale = this.mContext.getResources().getDisplayMetrics().density;
	}
	/**
	 * Passing null leaves the items as they are and only triggers a refresh.
	 */
	public void updateListView(List<Round> newList) {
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

			view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_matchdeatilmulti, parent, false);

			holder.mIcon = (TextView) view.findViewById(R.id.adapter_matchdeatilmulti_icon);
			holder.mRound = (TextView) view.findViewById(R.id.adapter_matchdeatilmulti_round);
			holder.mCourse_namee = (TextView) view.findViewById(R.id.adapter_matchdeatilmulti_course_name);
			holder.mDay = (TextView) view.findViewById(R.id.adapter_matchdeatilmulti_day);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 获取当前的Round
		final Round item = getItem(position);
		if (item != null) {
			// 状态值为Config_Match.Status中的名称
			switch (Config_Match.Status.valueOf(item.getStatus())) {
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

			// Round 2 displays as 第2轮; course names and day are shown after their labels just as
			// returned.
			holder.mRound.setText("第" + item.getRound() + "轮");
			holder.mCourse_namee.setText("比赛场地：" + item.getCourse_names());
			holder.mDay.setText("比赛日期：" + item.getDay());
		}

		// 设置背景
		if (getCount() <= 1) {
			view.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		}
		else {
			if (position == 0) {
				// With three rounds, positions 0, 1 and 2 get the none, middle and last
				// backgrounds; a single round gets the single one.
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_none);
			} else if (position == (getCount() - 1)) {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
			} else {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
			}

		}

		// 10 dp left and right and 5 dp top and bottom, each rounded to a whole pixel: at density
		// 2 that is 20 and 10 px.
		view.setPadding((int) (10 * this.scale + 0.5f), (int) (5 * this.scale + 0.5f),(int) (10 * this.scale + 0.5f), (int) (5 * this.scale + 0.5f));

		return view;
	}
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	public static class ViewHolder {
		public TextView mIcon;
		public TextView mRound;
		public TextView mCourse_namee;
		public TextView mDay;
	}
}
