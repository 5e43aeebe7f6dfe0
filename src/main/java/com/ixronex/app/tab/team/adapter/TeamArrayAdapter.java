/*
 * Binds teams into list rows that show the logo, name, leader, member count and region, a per-row
 * button and a "new" marker. The adapter-wide op_flag decides whether the button appears on every
 * row, and each shown button is tagged with its team so the one shared click listener can tell
 * rows apart. Each row's background is picked from single, first, middle and last drawables by its
 * position and the list size. The adapter is constructed with no list and depends on its caller to
 * fill it.
 */
package com.ixronex.app.tab.team.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.Team;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

public class TeamArrayAdapter extends ArrayAdapter<Team> {
	
	/**
	 * A value of "y", in any case, shows the button on every row; null, empty or anything else
	 * hides it.
	 */
	private String op_flag;
	
	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	/**
	 * Both are held weakly, so the caller has to keep the inflater and listener referenced for as
	 * long as rows are inflated.
	 */
	private WeakReference<LayoutInflater> mLayoutInflater;	
	private WeakReference<View.OnClickListener> mOnClickListener;
	
	private static final DisplayImageOptions options =
	            new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.teamlogo)
				.showImageForEmptyUri(R.drawable.teamlogo)
				.showImageOnFail(R.drawable.teamlogo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	private static final class ViewHolder {
		private CircleImageView	mIcon;
		private TextView mTeamname;
		private TextView mAdmin;
		private TextView mNumber;
		private TextView mRegion_name;
		private Button mAbout_race;
		private View mNew;
	}
	
	public TeamArrayAdapter( View.OnClickListener onClickListener , LayoutInflater inflater ) {
		super(null);
		
		mOnClickListener = new WeakReference<View.OnClickListener> (onClickListener);
		mLayoutInflater =  new WeakReference<LayoutInflater> (inflater);
		
	}
	
	private LayoutInflater getLayoutInflater(){
		return mLayoutInflater.get();
	}
	
	private View.OnClickListener getOnClickListener(){
		return mOnClickListener.get();
	}
	
	@Override	
	public View getView( int position , View convertView , ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching gives the row the list's layout
			// parameters.
			convertView = (View) getLayoutInflater().inflate(
					R.layout.adapter_team, parent,false);
			holder.mIcon = (CircleImageView) convertView.findViewById(R.id.adapter_team_icon);
			holder.mTeamname = (TextView) convertView.findViewById(R.id.adapter_team_title);
			holder.mAdmin = (TextView) convertView.findViewById(R.id.adapter_team_admin);
			holder.mNumber = (TextView) convertView.findViewById(R.id.adapter_team_number);
			holder.mRegion_name = (TextView) convertView.findViewById(R.id.adapter_team_region_name);
			holder.mAbout_race = (Button) convertView.findViewById(R.id.adapter_team_about_race);
			// The listener is attached once per inflated row; the team reaches it through the
			// button's tag, set on each bind.
			holder.mAbout_race.setOnClickListener(getOnClickListener());
			holder.mNew = convertView.findViewById(R.id.adapter_team_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Team item = getItem(position);

		// A null item leaves the recycled row's earlier content in place.
		if(item != null && holder != null){
			
			ImageLoader.getInstance().displayImage(item.getLogo_url(), holder.mIcon , options);
			
			holder.mTeamname.setText(item.getName());
			holder.mAdmin.setText(item.getLeader_name());
			holder.mNumber.setText(String.valueOf(item.getMembers()));
			holder.mRegion_name.setText(item.getRegion_name());
			
			// The marker hidden here is set again by the new_flag check below, so in the end its
			// visibility depends only on new_flag.
			if(!TextUtils.isEmpty(getOp_flag()) && getOp_flag().toLowerCase().equals("y")){
				holder.mAbout_race.setTag(item);
				holder.mAbout_race.setVisibility(View.VISIBLE);
				holder.mNew.setVisibility(View.GONE);
			}else{
				holder.mAbout_race.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(item.getNew_flag()) && item.getNew_flag().toLowerCase().equals("y")){
				holder.mNew.setVisibility(View.VISIBLE);
			}else{
				holder.mNew.setVisibility(View.GONE);
			}
		}	
 
		// With three rows, positions 0, 1 and 2 get the first, middle and last drawables; a list
		// of one row gets the single drawable.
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

	

}
