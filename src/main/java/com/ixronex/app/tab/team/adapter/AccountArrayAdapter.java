/*
 * Binds account entries to list rows, reusing row views through a ViewHolder kept in each row's
 * tag. getView picks the icon, color and signed amount from the entry's flow, fills in time,
 * member line and memo, then chooses a rounded background from the row's place in the list. The id
 * stored by setradiobuttonid is read on every bind to show or hide the submenu arrow.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Account;
import com.ixronex.app.tab.team.resource.Account;
import com.umeng.common.message.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class AccountArrayAdapter extends ArrayAdapter<Account>{
	/**
	 * Starts at 0; only the value 5 hides the submenu arrow.
	 */
	private int checkedradiobuttonid;
	
	private Context mContext = null;
	private int mPadding = 0;

	public AccountArrayAdapter(Context context,  List<Account> list) {
		super(list);
		mContext = context;
		// Ten dp converted once to pixels and used as padding on all sides of every row.
		mPadding = AndroidConfig.dip2px(mContext, 10);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_accountlist, parent, false);
			holder.mIcon = (TextView) convertView.findViewById(R.id.adapter_accountlist_icon);
			holder.mTime = (TextView) convertView.findViewById(R.id.adapter_accountlist_time);
			holder.mMember_name = (TextView) convertView.findViewById(R.id.adapter_accountlist_member_name);
			holder.mAmount = (TextView) convertView.findViewById(R.id.adapter_accountlist_amount);
			holder.mMemo = (TextView) convertView.findViewById(R.id.adapter_accountlist_memo);
			holder.mSubmenu = (ImageView) convertView.findViewById(R.id.adapter_accountlist_submenu);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Account item = this.getItem(position);
		if (item != null) {
			// valueOf throws IllegalArgumentException unless the flow string matches an enum
			// constant name exactly.
			switch (Config_Account.Type.valueOf(item.getFlow())) {
				case in:					
					//赋值图标
					holder.mIcon.setText(Config_Account.Type.in.value);
					holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_5fa310);
					//赋值成员账户金额
					BigDecimal inamount = new BigDecimal(item.getAmount());
					// The pattern has no fraction digits, so the amount is rounded half-even to a
					// whole number: 12.6 shows as +13.
					DecimalFormat in_dFormat = new DecimalFormat("+0");
					holder.mAmount.setText(in_dFormat.format(inamount));
					break;
				case out:
					//图标赋值
					holder.mIcon.setText(Config_Account.Type.out.value);
					holder.mIcon.setBackgroundResource(R.drawable.layerlistbg_icon_e57373);
					//赋值成员账户金额
					BigDecimal outamount = new BigDecimal(item.getAmount());
					// The minus prefix marks money going out without changing the value: a stored
					// 30 shows as -30.
					DecimalFormat out_dFormat = new DecimalFormat("-0");
					holder.mAmount.setText(out_dFormat.format(outamount));
				default:
					break;
			}
			
			//赋值时间
			holder.mTime.setText(item.getDeal_time());
			//显示人员
			if(!TextUtils.isEmpty(item.getSubject_name())&&"会费".equals(item.getSubject_name())){
				// The two names are joined with no separator, and this line shows only for that
				// one subject name; other entries hide it with GONE so no gap remains.
				holder.mMember_name.setText(item.getMember_name() + item.getSubject_name());
				holder.mMember_name.setVisibility(View.VISIBLE);
			}else{
				holder.mMember_name.setVisibility(View.GONE);
			}
			
			//显示备注
			holder.mMemo.setText(item.getMemo());
		}

		// With three rows, position 0 gets the first shape, 1 the middle and 2 the last; a list of
		// one row gets the single shape.
		if (getCount() <= 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_single);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_first);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_last);
		} else {
			convertView.setBackgroundResource(R.drawable.solidbg_team_list_item_middle);
		}
		
		//判断是否显示下拉图标
		Log.d("ImageView", checkedradiobuttonid +"");
		if(checkedradiobuttonid== 5){
			holder.mSubmenu.setVisibility(View.INVISIBLE);
		}else{
			holder.mSubmenu.setVisibility(View.VISIBLE);
		}
		

		// Set after the background, since setBackgroundResource can replace the padding with the
		// drawable's own.
		convertView.setPadding(mPadding, mPadding, mPadding, mPadding);
		return convertView;

	}
	
	/**
	 * Only stores the id; rows already on screen keep their arrow state until the list rebinds
	 * them.
	 */
	public void setradiobuttonid(int radiobuttonid){
		this.checkedradiobuttonid = radiobuttonid;
		
	}
	
	class ViewHolder{
		public TextView mIcon;
		public TextView mMember_name;
		public TextView mAmount;
		public TextView mMemo;
		public TextView mTime;
		public ImageView mSubmenu;
	}
}
