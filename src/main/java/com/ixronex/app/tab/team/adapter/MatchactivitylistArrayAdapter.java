/*
 * Binds a list of activity records to rows of the activity layout, reusing each recycled row
 * through a holder kept in its tag. For each row, getView maps the record's status and type names
 * to enum constants and shows their display values, then fills subject and content. It then picks
 * a background from the row's place in the list and reapplies a padding that the constructor
 * computes once and every row shares.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Activities;
import com.ixronex.app.tab.team.resource.Activity;

import java.util.List;

/**
 * 活动列表 适配器
 */
public class MatchactivitylistArrayAdapter extends ArrayAdapter<Activity> {

	private Context mContext = null;
	private int mPadding = 0;

	public MatchactivitylistArrayAdapter(Context context, List<Activity> items) {
		super(items);
		this.mContext = context;
		this.mPadding = AndroidConfig.dip2px(this.mContext, 10.0f);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// No row to recycle: inflate one without attaching it (the list adds it itself) and look
		// up its text views once.
		if (view == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_matchactivitylist, parent, false);

			holder.mIcon = (TextView) view.findViewById(R.id.adapter_matchactivitylist_icon);
			holder.mType = (TextView) view.findViewById(R.id.adapter_matchactivitylist_type);
			holder.mSubject = (TextView) view.findViewById(R.id.adapter_matchactivitylist_subject);
			holder.mContent = (TextView) view.findViewById(R.id.adapter_matchactivitylist_content);
			

			view.setTag(holder);
		} else {
			// A recycled row brings its holder in the tag, so the lookups are skipped and only the
			// fields are set again.
			holder = (ViewHolder) view.getTag();
		}

		// 获取当前的Activity
		final Activity item = (Activity)getItem(position);
		if (item != null) {
			// 设置状态标题
			switch (Config_Activities.Status.valueOf(item.getStatus())) {
				// The status string must name an enum constant exactly; Enum.valueOf throws on any
				// other string or on null.
				case draft:
					holder.mIcon.setText(Config_Activities.Status.draft.value);
					holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
					break;
				case open:
					holder.mIcon.setText(Config_Activities.Status.open.value);
					holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
					break;
				case close:
					holder.mIcon.setText(Config_Activities.Status.close.value);
					holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
					break;
	
				default:
					break;
			}
			
			// 设置活动类型
			switch (Config_Activities.Type.valueOf(item.getType())) {
				case match:
					holder.mType.setText(Config_Activities.Type.match.value);
					break;
				case play:
					holder.mType.setText(Config_Activities.Type.play.value);
					break;
				case meeting:
					holder.mType.setText(Config_Activities.Type.meeting.value);
					break;
				case party:
					holder.mType.setText(Config_Activities.Type.party.value);
					break;
				case other:
					holder.mType.setText(Config_Activities.Type.other.value);
					break;
	
				default:
					break;
			}
		
			// 设置内容
			holder.mSubject.setText(item.getSubject());
			holder.mContent.setText(item.getContent());

		}

		// 设置背景
		if (getCount() <= 1) {
			// Zero or one item gets the single background; with three items, positions 0, 1 and 2
			// get first, middle and last.
			view.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		}
		else {
			if (position == 0) {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_first);
			} else if (position == (getCount() - 1)) {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
			} else {
				view.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
			}
		}

		// Padding is set after the background because setting a background drawable can replace
		// the view's padding.
		view.setPadding(this.mPadding, this.mPadding, this.mPadding, this.mPadding);

		return view;
	}
	/**
	 * Caches the row's text views so that rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		public TextView mIcon;
		public TextView mType;
		public TextView mSubject;
		public TextView mContent;
	}
}
