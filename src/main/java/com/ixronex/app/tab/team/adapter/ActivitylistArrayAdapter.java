/*
 * Binds team activities to list rows, reusing each row's views through a ViewHolder in the row
 * tag. getView sets a colored status label from the activity's status and picks icon text and
 * background from its type. It then fills in subject and content and chooses a rounded background
 * from the row's place in the list. The Type value is held apart from the rows through setType and
 * getType.
 */
package com.ixronex.app.tab.team.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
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

public class ActivitylistArrayAdapter extends ArrayAdapter<Activity> {
	private FragmentActivity mFragmentActivity = null;
	private int mPadding = 0;
	/**
	 * Which of the three list kinds this adapter is set to; null until setType is called.
	 */
	private Type type;

	public enum Type {
		my, all,Joine;
	}
	
	public ActivitylistArrayAdapter(FragmentActivity fragmentActivity,  List<Activity> list) {
		super(list);
		mFragmentActivity = fragmentActivity;
		// Ten dp converted once to pixels, applied as padding on every side of each row.
		mPadding = AndroidConfig.dip2px(mFragmentActivity, 10);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated only when no recycled view is offered; the holder saved in the tag spares
			// later findViewById lookups.
			convertView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.adapter_activitylist, parent, false);
			holder.mIcon = (TextView) convertView.findViewById(R.id.adapter_activitylist_icon);
			holder.mType = (TextView) convertView.findViewById(R.id.adapter_activitylist_type);
			holder.mSubject = (TextView) convertView.findViewById(R.id.adapter_activitylist_subject);
			holder.mContent = (TextView) convertView.findViewById(R.id.adapter_activitylist_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Activity item = this.getItem(position);
		// A null item leaves the reused row's old texts in place, and only its background and
		// padding are updated.
		if (item != null) {
			//赋值type状态
			switch (Config_Activities.Status.valueOf(item.getStatus())) {
			case draft:
				holder.mType.setText(Config_Activities.Status.draft.value);
				holder.mType.setTextColor(Color.parseColor("#c00000"));
				break;
			case open:
				holder.mType.setText(Config_Activities.Status.open.value);
				holder.mType.setTextColor(Color.parseColor("#009865"));
				break;
			case close:
				holder.mType.setText(Config_Activities.Status.close.value);
				holder.mType.setTextColor(Color.parseColor("#c00000"));
				break;
			default:
				break;
			}
			
			//图标赋值
			switch (Config_Activities.Type.valueOf(item.getType())) {
			case match:
				holder.mIcon.setText(Config_Activities.Type.match.value);
				holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
				break;
			case play:
				holder.mIcon.setText(Config_Activities.Type.play.value);
				holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_66cc99);
			    break;
			case meeting:
				holder.mIcon.setText(Config_Activities.Type.meeting.value);
				holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_ccbb66);
				break;
			case party:
				holder.mIcon.setText(Config_Activities.Type.party.value);
				holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
			  	break;
			case other:
				holder.mIcon.setText(Config_Activities.Type.other.value);
				holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_73ace5);
			  	break;
			default:
				break;
			}
			
			holder.mSubject.setText(item.getSubject());
			holder.mContent.setText(item.getContent());
			
		}

		// Three rows give the first, middle and last shapes at positions 0, 1 and 2; a single row
		// gets the single shape.
		if (getCount() <= 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_first);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
		} else {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
		}
		
		// Reapplied after the background, because setBackgroundResource can swap in the drawable's
		// own padding.
		convertView.setPadding(mPadding, mPadding, mPadding, mPadding);
		return convertView;

	}
	
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	class ViewHolder{
		public TextView mIcon;
		public TextView mType;
		public TextView mSubject;
		public TextView mContent;
	}
	
}
