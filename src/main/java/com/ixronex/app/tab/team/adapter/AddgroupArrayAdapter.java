/*
 * Shows members as checkbox rows and tracks the checked positions in a SparseArray keyed by list
 * position. Each checkbox carries its row position as its view id, so the shared click listener
 * can map a tap back to the member, update the selection and pass the whole selection to an
 * optional Delegate. updateListView replaces the items and preselects members whose group id
 * equals the one set through setGroup_id, so setGroup_id must be called first. getView reads the
 * selection to restore each recycled checkbox.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.Member;
import com.ixronex.app.util.DrawableUtil;

import java.util.List;

public class AddgroupArrayAdapter extends ArrayAdapter<Member> {
	private Delegate mDelegate = null;
	private Context mContext = null;
	private int mPadding = 0;
	private float scale = 0;
	/**
	 * -1 means no group, so updateListView preselects nobody.
	 */
	private int group_id = -1;
	/**
	 * Keys are row positions, so the map is cleared and rebuilt whenever updateListView changes
	 * the items.
	 */
	private SparseArray<Member> mSelectedPositions = new SparseArray<Member>();

	public AddgroupArrayAdapter(Context context,  List<Member> list) {
		super(list);
		mContext = context;
		mPadding = AndroidConfig.dip2px(mContext, 10);
		scale = context.getResources().getDisplayMetrics().density;
	}

	public Delegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	private void setmember(CheckBox chckbx) {
		if (chckbx != null) {
			if (chckbx.isChecked()) {
				// The view id holds the row position set in getView, so getItem(id) is that row's
				// member.
				mSelectedPositions.put(chckbx.getId(), getItem(chckbx.getId()));
			} else {
				mSelectedPositions.remove(chckbx.getId());
			}
			Delegate delegate = getDelegate();
			if (delegate != null) {
				// The delegate receives the live map, not a copy, along with the checkbox just
				// toggled.
				delegate.addgroupAdapterDelegate(mSelectedPositions, chckbx);
			}
		}
	}
	
	public SparseArray<Member> getSelectArray(){
		// Returns the live map, so later toggles show up in the caller's reference.
		return mSelectedPositions;
	}
	
	public void updateListView(List<Member> list) {

		if (list != null) {

			// A null list keeps the current items but still rebuilds the selection and refreshes
			// the list.
			this.mItems = list;
		}
		mSelectedPositions.clear();
		for (int i = 0, count = mItems.size(); i < count; i++) {
			Member item = mItems.get(i);
			if(getGroup_id() != -1 && getGroup_id() == item.getGroup_id()){
				mSelectedPositions.put(i, item);
			}
		}
		notifyDataSetChanged();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox chckbx = (CheckBox) v;
			setmember(chckbx);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_addgroup, parent, false);
			holder.mIcon = (CheckBox) convertView.findViewById(R.id.adapter_addgroup_checkbox);
			Drawable checkbox = DrawableUtil.getDrawable(mContext, R.drawable.checkbox_selector);// 自定义图标
			checkbox.setBounds(0, 0, AndroidConfig.dip2px(mContext, 16), AndroidConfig.dip2px(mContext, 16));
			holder.mIcon.setCompoundDrawables(checkbox, null, null, null);
			// Six dp rounded to the nearest pixel: at density 1.33, 7.98 + 0.5 gives 8 instead of
			// a truncated 7.
			holder.mIcon.setCompoundDrawablePadding((int) (6 * scale + 0.5f));
			holder.mIcon.setOnClickListener(onClickListener);
			holder.mGroupname = (TextView) convertView.findViewById(R.id.adapter_addgroup_groupname);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind, because a recycled row would otherwise keep an old position as its
		// id.
		holder.mIcon.setId(position);
		Member item = this.getItem(position);
		if (item != null) {
			holder.mIcon.setText(item.getMember_name());
			// The checked state comes from the selection, not from the recycled checkbox, so a
			// reused row doesn't carry over the previous row's tick.
			holder.mIcon.setChecked(mSelectedPositions.indexOfKey(position) >= 0);
			holder.mGroupname.setText(item.getGroup_name());
		}

		if (getCount() <= 1) {
			convertView.setBackgroundResource(R.drawable.layerlistbg_login_item_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.layerlistbg_login_item_first);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.layerlistbg_login_item_last);
		} else {
			convertView.setBackgroundResource(R.drawable.layerlistbg_login_item_middle);
		}

		convertView.setPadding(mPadding, mPadding, mPadding, mPadding);
		return convertView;

	}
	
	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	
	class ViewHolder {
		public CheckBox mIcon;
		public TextView mGroupname;
	}

	public interface Delegate {
		public void addgroupAdapterDelegate(SparseArray<Member> mselectedgroup, CheckBox chckbx);
	}
}
