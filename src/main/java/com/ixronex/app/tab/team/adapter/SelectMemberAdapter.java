/*
 * Lists team members as checkbox rows and tracks the ticked positions in mSelectedPositions, keyed
 * by row position, with each member held through a SoftReference. Each click updates that map and
 * passes the whole map to the Delegate when one is set. updataEnabled toggles a mode in which
 * unticked rows are disabled and greyed, so only ticked rows can still change. All rows share one
 * click listener, which learns the row position from the checkbox view id that getView resets on
 * every bind.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.lib.AndroidConfig;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.util.DrawableUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class SelectMemberAdapter extends ArrayAdapter<Teammember> {

	private Delegate mDelegate = null;
	private Context mContext = null;
	/**
	 * 10dp converted to pixels once and applied as padding on all four sides of every row.
	 */
	private int mPadding = 0;
	private float scale = 0;

	/**
	 * Keys are list positions, not member identities. In this adapter, only unticking a row
	 * removes an entry.
	 */
	private SparseArray<SoftReference<Teammember>> mSelectedPositions = new SparseArray<SoftReference<Teammember>>();

	public SelectMemberAdapter(Context mContext, List<Teammember> info) {
		super(info);
		this.mContext = mContext;
		mPadding = AndroidConfig.dip2px(mContext, 10);
		scale = mContext.getResources().getDisplayMetrics().density;
	}

	public Delegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(Delegate mDelegate) {
		this.mDelegate = mDelegate;
	}

	private boolean iSenabled = false;

	/**
	 * Redraws only when the mode actually changes.
	 */
	public void updataEnabled(boolean iSenabled) {
		if (this.iSenabled != iSenabled) {
			this.iSenabled = iSenabled;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		public CheckBox mIcon;
	}

	/**
	 * One listener is shared by all rows. The clicked checkbox's id is the row position set in
	 * getView, so it is used with getItem to fetch the member.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox checkBox = (CheckBox) v;
			if (checkBox.isChecked())
				mSelectedPositions.put(checkBox.getId(), new SoftReference<Teammember>(getItem(checkBox.getId())));
			else
				mSelectedPositions.remove(checkBox.getId());
			Delegate mDelegate = getDelegate();
			if (null != mDelegate)
				mDelegate.selectMemberAdapterDelegate(mSelectedPositions);
		}
	};

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_selectmember, parent, false);
			// The root of the inflated layout is itself the CheckBox, so the row and the icon are
			// the same view.
			holder.mIcon = (CheckBox) convertView;

			Drawable drawable = DrawableUtil.getDrawable(mContext, R.drawable.checkbox_selector);
			// setCompoundDrawables uses the drawable's current bounds, so they are set explicitly
			// to a 16dp square.
			drawable.setBounds(0, 0, AndroidConfig.dip2px(mContext, 16), AndroidConfig.dip2px(mContext, 16));
			holder.mIcon.setCompoundDrawables(drawable, null, null, null);
			holder.mIcon.setCompoundDrawablePadding((int) (6 * scale + 0.5f));

			holder.mIcon.setOnClickListener(onClickListener);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Set on every bind, not only when the row is inflated, because a recycled row moves to a
		// new position and the click listener depends on this id.
		holder.mIcon.setId(position);
		Teammember edittext = getItem(position);
		if (edittext != null) {
			holder.mIcon.setText(edittext.getName());
			// The tick state comes from the map so that a recycled row does not show another
			// position's tick.
			holder.mIcon.setChecked(mSelectedPositions.indexOfKey(position) >= 0);
		}

		if (getCount() <= 1)
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		else {
			if (position == 0)
				convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_first);
			else if (position == getCount() - 1)
				convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
			else
				convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
		}

		convertView.setPadding(mPadding, mPadding, mPadding, mPadding);

		// In the limited mode, the grey colour replaces the positional background drawable on
		// unticked rows, while ticked rows keep theirs.
		if (iSenabled) {
			if (!holder.mIcon.isChecked()) {
				holder.mIcon.setEnabled(false);
				convertView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			} else
				holder.mIcon.setEnabled(true);
		} else
			holder.mIcon.setEnabled(true);

		return convertView;
	}

	public interface Delegate {
		public void selectMemberAdapterDelegate(SparseArray<SoftReference<Teammember>> mSelectedPositions);
	}
}
