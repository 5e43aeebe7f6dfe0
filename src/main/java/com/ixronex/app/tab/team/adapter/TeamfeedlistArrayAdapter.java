/*
 * Binds team feed entries into list rows showing an avatar, name, creation time and content, and
 * picks each row's background from single, first, middle and last drawables by position. Empty
 * fields are cleared rather than skipped, so a recycled row never keeps the previous entry's text
 * or avatar.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.Teamfeed;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class TeamfeedlistArrayAdapter extends ArrayAdapter<Teamfeed> {

	/**
	 * Held weakly so the adapter does not keep the context alive; inflation needs it to still
	 * exist.
	 */
	private WeakReference<Context> mContext = null;
	
	/**
	 * Built per instance: the team logo is shown while loading, for an empty URL and on failure,
	 * with bitmaps decoded as RGB_565.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo)
			.showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	
	public TeamfeedlistArrayAdapter(Context context,
			List<Teamfeed> data) {
		super(data);
		mContext = new WeakReference<Context>(context);
	}

	static class ViewHolder {
 		public CircleImageView mHeadimg;
 		public TextView mName;
 		public TextView mCreated;
 		public TextView mContent;		
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
			
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching gives the row the list's layout
			// parameters.
			convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.adapter_teamfeedlist, parent,false);
			holder.mHeadimg = (CircleImageView) convertView.findViewById(R.id.adapter_teamfeedlist_headimg);
			holder.mName = (TextView) convertView.findViewById(R.id.adapter_teamfeedlist_name);
			holder.mCreated = (TextView) convertView.findViewById(R.id.adapter_teamfeedlist_created);
			holder.mContent = (TextView) convertView.findViewById(R.id.adapter_teamfeedlist_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Teamfeed teamfeed = getItem(position);

		// A null entry leaves the recycled row's earlier content in place; only the background is
		// updated.
		if(teamfeed != null){
			if(!TextUtils.isEmpty(teamfeed.getHeadimg())){
				ImageLoader.getInstance().displayImage(teamfeed.getHeadimg(), holder.mHeadimg , options);
			} else {
				// A null URL makes the loader show the empty-URL image, replacing the avatar a
				// recycled row showed before.
				ImageLoader.getInstance().displayImage(null, holder.mHeadimg , options);
			}
			
			// An empty name is written as "", so the previous entry's text does not stay on a
			// recycled row; the two fields below follow the same rule.
			if(!TextUtils.isEmpty(teamfeed.getName())){
				holder.mName.setText(teamfeed.getName());
			} else {
				holder.mName.setText("");
			}
			
			if(!TextUtils.isEmpty(teamfeed.getCreated())){
				holder.mCreated.setText(teamfeed.getCreated());
			} else {
				holder.mCreated.setText("");
			}	
			
			if(!TextUtils.isEmpty(teamfeed.getContent())){
				holder.mContent.setText(teamfeed.getContent());
			} else {
				holder.mContent.setText("");
			}
		}

		// With three rows, positions 0, 1 and 2 get the first, middle and last drawables; a list
		// of one row gets the single drawable.
		if (getCount() <= 1) {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_single_item);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_first_item);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_last_item);
        } else {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_middle_item);
        }
		
		return convertView;
	}

}
