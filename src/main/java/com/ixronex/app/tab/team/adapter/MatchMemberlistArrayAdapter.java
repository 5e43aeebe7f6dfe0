/*
 * Binds MatchMember entries to list rows, each showing either a team logo or a guest badge, then
 * the name, a signed handicap and optional team and delete buttons. The op_flag and type strings,
 * set through their setters, select the mode: type "pk" switches rows to logo display, and op_flag
 * "y" exposes the buttons. Each button carries its row's MatchMember as its tag, so the shared
 * click listeners passed to the constructor can tell which member was tapped. Row backgrounds are
 * picked from the row's place in the list, so first, middle, last and lone rows each get their own
 * drawable.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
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
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.tab.team.resource.MatchMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MatchMemberlistArrayAdapter extends ArrayAdapter<MatchMember> {

	private Context mContext = null;
	private View.OnClickListener mOnClickListener;
	private View.OnClickListener mTeamClickListener;

	public MatchMemberlistArrayAdapter(Context context,View.OnClickListener mOnClickListener,View.OnClickListener mTeamClickListener,List<MatchMember> list){
		super(list);
		this.mContext = context;
		this.mOnClickListener = mOnClickListener;
		this.mTeamClickListener =mTeamClickListener;
		// Display density, used at the end of getView to turn dp paddings into pixels.
		scale = mContext.getResources().getDisplayMetrics().density;
	}


	private float scale;
	private String op_flag;
	private String type;
	/**
	 * Shared loader options: the team logo drawable is shown while loading, for an empty URI and
	 * on failure, and resetViewBeforeLoading clears a recycled view's old logo before the new one
	 * loads.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo)
			.showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_matchmemberlist, parent, false);
			holder.mIcon = (TextView) convertView.findViewById(R.id.adapter_matchmemberlist_icon);
			holder.mLogo = (CircleImageView) convertView.findViewById(R.id.adapter_matchmemberlist_logo);
			holder.mName = (TextView) convertView.findViewById(R.id.adapter_matchmemberlist_name);
			holder.mHandicap = (TextView) convertView.findViewById(R.id.adapter_matchmemberlist_handicap);
			holder.mTeamButton = (Button) convertView.findViewById(R.id.adapter_matchmemberlist_teambtn);
			holder.mDeleteButton = (Button) convertView.findViewById(R.id.adapter_matchmemberlist_delete);
			// The listeners and button visibility set here are applied only when a row is first
			// inflated, so they follow op_flag and type as they are at that moment, and recycled
			// rows keep them.
			if(!TextUtils.isEmpty(op_flag)&&op_flag.equals("y")) {
				holder.mDeleteButton.setOnClickListener(mOnClickListener);
				holder.mDeleteButton.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(type)&&type.equals("pk")) {
					holder.mTeamButton.setOnClickListener(mTeamClickListener);
					holder.mTeamButton.setVisibility(View.VISIBLE);
				}
			}
			else{
				holder.mDeleteButton.setVisibility(View.GONE);
				holder.mTeamButton.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MatchMember item = getItem(position);
		if(item!=null){

			// In pk mode the team button is shown only while op_flag is "y" and the member's team
			// id is empty; it is hidden in every other case.
			if(!TextUtils.isEmpty(getType())&&getType().equals("pk")) {
				// Clears any badge background left from an earlier non-pk binding of this recycled
				// row.
				holder.mIcon.setBackgroundResource(0);
				holder.mIcon.setVisibility(View.GONE);
				holder.mLogo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.getTeam_logo(),holder.mLogo,options);
				if(!TextUtils.isEmpty(type)&&type.equals("pk")&&!TextUtils.isEmpty(op_flag)&&op_flag.equals("y")&&TextUtils.isEmpty(item.getTeam_id()))
					holder.mTeamButton.setVisibility(View.VISIBLE);
				else
					holder.mTeamButton.setVisibility(View.GONE);
			}
			else{
				holder.mLogo.setVisibility(View.GONE);
				// Dropping the image keeps a recycled row from still holding a logo from an
				// earlier binding.
				holder.mLogo.setImageResource(0);
				holder.mIcon.setVisibility(View.VISIBLE);
				try {
					switch (Config_Match.Guest.valueOf(item.getGuest_flag())){
						case y:
							holder.mIcon.setText(Config_Match.Guest.y.value);
							holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_e57300);
							break;
						case n:
							holder.mIcon.setText(Config_Match.Guest.n.value);
							holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_73ace5);
							break;
					}
				}
				catch (Exception e){
					// unknown or missing guest flag: clear the icon so a recycled row shows no badge
					holder.mIcon.setText("");
					holder.mIcon.setBackgroundResource(0);
				}
			}
			holder.mName.setText(item.getName());
			if(TextUtils.isEmpty(item.getHandicap()))
				holder.mHandicap.setText("差点：-");
			else {
				// The handicap string is parsed so a plus sign can be added to positive values:
				// "5" shows 差点：+5, "-3" shows 差点：-3 and "0" shows 差点：0, while an empty value shows
				// 差点：-.
				int score = Integer.valueOf(item.getHandicap());
				holder.mHandicap.setText("差点："+(score > 0 ? "+" : "") + score);
			}
			// Tagging both buttons with the bound item lets the shared listeners read which member
			// the tapped row holds; the tags are set on every bind because rows are recycled.
			holder.mTeamButton.setTag(item);
			holder.mDeleteButton.setTag(item);
		}

		// The background follows the row's position: with three items, position 0 gets the first
		// drawable, 1 the middle and 2 the last, and a lone item gets the single drawable.
		if (getCount() <= 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_single_normal);
		} else {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_first_normal);
			} else if (position == getCount() - 1) {
				convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_last_normal);
			} else {
				convertView.setBackgroundResource(R.drawable.solidbg_list_item_60_middle_normal);
			}
		}
		// Padding is set after the background because a new background drawable can replace the
		// view's padding; 10dp and 5dp are rounded to pixels, so density 2.0 gives 10*2+0.5 =
		// 20.5, truncated to 20 px.
		convertView.setPadding((int) (10.0f * scale + 0.5f),(int) (5.0f * scale + 0.5f),(int) (10.0f * scale + 0.5f),(int) (5.0f * scale + 0.5f));

		return convertView;
	}

	/**
	 * Stored in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		public  TextView mIcon;
		public CircleImageView mLogo;
		public TextView mName;
		public TextView mHandicap;
		public Button mTeamButton;
		public Button mDeleteButton;
	}

	public String getOp_flag() {
		return op_flag;
	}

	/**
	 * Read in getView. Button visibility in pk mode is re-evaluated on every bind, but listeners
	 * are attached only when a row is inflated.
	 */
	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
