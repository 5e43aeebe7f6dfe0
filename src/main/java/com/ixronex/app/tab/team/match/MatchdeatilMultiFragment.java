package com.ixronex.app.tab.team.match;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.DateUtils;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.MatchdeatilmultiArrayAdapter;
import com.ixronex.app.tab.team.resource.Matchdeatil_Multi;
import com.ixronex.app.tab.team.resource.Round;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.UMengShareUtil;

public class MatchdeatilMultiFragment extends LibFragmentController implements LibNetInterfaceHandler, EditMultimatchFragment.Callback ,MatchMemberlistFragment.Callback,AdduproundFragment.Callback{
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable1 = DrawableUtil.getDrawable(context,R.drawable.compoundbutton_back);
			// setCompoundDrawables draws nothing without bounds. These bounds give a 14 x 23 pixel
			// arrow.
			drawable1.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable1,null, null , null); 
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("比赛详情");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			rigthbtn.setBackgroundResource(R.drawable.button_share);
		}
	}
	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}
	@Override
	public Integer getBackgroundColor() {
		return null;
	}
	@Override
	public void onClickAction(View view) {
		switch(view.getId()){
		case R.id.toobar_left_btn:{
			/* 返回 */
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		}
		case R.id.toobar_right_btn:{
			/* 分享 */
			UMengShareUtil.openShare(getActivity());
			break;
		}
		case R.id.team_matchdeatilmulti_headerview_look_over:
		case R.id.team_matchdeatilmulti_headerview_match_memberlist_layout:{
			/* 查看报名列表*/
			if (mMatchdeatil_Multi != null) {
				String op_flag = mMatchdeatil_Multi.getOp_flag();
				// The member list opens only for a non-empty op_flag other than "n".
				if (!TextUtils.isEmpty(op_flag) && !op_flag.equals("n")) {
					Bundle args = new Bundle();
					args.putInt("team_id", getArguments().getInt("team_id"));
					args.putInt("match_id",  mMatchdeatil_Multi.getId());
					args.putString("op_flag", op_flag);
					final String classname = MatchMemberlistFragment.class.getName();
					FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					MatchMemberlistFragment fragment = (MatchMemberlistFragment) Fragment.instantiate(getActivity(),classname,args);
					fragment.setCallback(this);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
			}
			break;
		}
		case R.id.team_matchdeatilmulti_headerview_match_multi_layout:
		case R.id.team_matchdeatilmulti_headerview_match_multi_add:{
			/* 添加大回合*/
			if (mMatchdeatil_Multi != null) {
				Bundle args = new Bundle();
				args.putInt("match_id", mMatchdeatil_Multi.getId());
				// round_num is the number of rounds already loaded. For example, a match with 2
				// rounds passes 2.
				args.putInt("round_num", mMatchdeatil_Multi.getRounds().size());
				final String classname = AdduproundFragment.class.getName();
				FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				AdduproundFragment fragment = (AdduproundFragment) Fragment.instantiate(getActivity(),classname,args);
				fragment.setCallback(this);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			}
			break;
		}
		case R.id.team_matchdeatilmulti_headerview_to_edit:{
			/* 编辑多回合比赛*/
			Bundle args = new Bundle();
			args.putSerializable("matchdeatil_multi", mMatchdeatil_Multi);
			final String classname = EditMultimatchFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			EditMultimatchFragment fragment = (EditMultimatchFragment) Fragment.instantiate(getActivity(),classname,args);
			fragment.setCallback(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();

			break;
		}
		case R.id.team_matchdeatilmulti_footerview_match_end_btn:{
			/* 结束比赛*/
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler(){
				@Override
				public void pass() {
					// This is reached only after the network check passes. Without a network
					// nothing happens and no dialog appears.
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					// The confirm action is wired to the negative-button slot of the dialog.
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("您确认结束比赛吗？").setNegativeButton(R.string.lib_string_confirm,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LibLoadingViewManager loadingViewController = getLoadingViewController();
									loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
									loadingViewController.setHideInfoview(false);
									// The finish request is sent only when the loading view's show
									// animation ends, so the overlay is up before any response can
									// arrive.
									loadingViewController.ShowLoadingView(new LibAnimationDelegate(){
										@Override
										public void onAnimationStart(
												LibLoadingViewManager loadManager,
												Animation animation) {}
										@Override
										public void onAnimationRepeat(
												LibLoadingViewManager loadManager,
												Animation animation) {}
										@Override
										public void onAnimationEnd(
												LibLoadingViewManager loadManager,
												Animation animation) {
											// The match id is read when the animation ends, not
											// when the button was pressed.
											finishmatch(String.valueOf(mMatchdeatil_Multi.getId()));
										}
									});
									dialog.dismiss();
								}
							});
					Dialog dialog = customBuilder.create();
					dialog.show();
				}
				@Override
				public void onFailure(Checker.Resource resource) {}
				}).check(Checker.Resource.NETWORK);
			break;
		}
		}
	}
	@Override
	public void pushMessage(Message msg) {}
	/**
	 * The first detail request is posted 600 ms after the view is built. Until then only the
	 * loading text shows.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 页面布局赋值
		final View view = inflater.inflate(R.layout.team_matchdeatilmulti, null);
		// 配置页面列表
		mListView = (ListView) view.findViewById(R.id.team_matchdeatilmulti_listview);
		// 设置头布局和底布局
		mHeaderView = (LinearLayout)inflater.inflate(R.layout.team_matchdeatilmulti_headerview, null);
		// Because the header is added before the adapter is set, every list position is shifted by
		// one against the adapter.
		mListView.addHeaderView(mHeaderView);
		mFooterView = (LinearLayout)inflater.inflate(R.layout.team_matchdeatilmulti_footerview, null);
		mListView.addFooterView(mFooterView);
		// The footer stays hidden until a 200 response says whether the match is already done.
		mFooterView.setVisibility(View.GONE);

		// 设置适配器
		mArrayAdapter =  new MatchdeatilmultiArrayAdapter(getActivity(),null);
		mListView.setAdapter(mArrayAdapter);
		//设置点击响应
		mListView.setOnItemClickListener(onItemClickListener); 
	
		// 配置监听事件
		setOnClickListeners(view, 
				R.id.team_matchdeatilmulti_headerview_to_edit,
				R.id.team_matchdeatilmulti_headerview_match_memberlist_layout,
				R.id.team_matchdeatilmulti_headerview_look_over,
				R.id.team_matchdeatilmulti_headerview_match_multi_layout,
				R.id.team_matchdeatilmulti_headerview_match_multi_add,
				R.id.team_matchdeatilmulti_footerview_match_end_btn
				);

		// 显示进度条
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		// 配置加载事件
		postDelayedInMillis(runnable, 600);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStop() {
		// This drops the pending 600 ms first load if the fragment stops before it runs.
		removeCallbacks(runnable);
		IxroNexApplication _app = IxroNexApplication.getApplication();
		if (_app != null) {
			// Both request tags this fragment issues are cancelled, so a load or finish started
			// here is not delivered after the fragment stops.
			_app.getNetInterfaces().cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_multi.value());
			_app.getNetInterfaces().cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFinishmatch.value());
		}
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		recycle();
		super.onDestroyView();
	}
	
	/**
	 * 清理缓存
	 */
	@SuppressLint("NewApi")
	private void recycle() {
		// recycle runs from onDestroyView before super, while the toolbar and header views can
		// still be reached.
		System.gc();
		// 清理退出按钮背景及 所有空间drawable
		CustomToobar toobar = getToobar();
		if (toobar != null) {
			Button button = toobar.getLeftButton();
			if (button != null) {
				/* 清理退出按钮背景 */
				Drawable[] drawables = button.getCompoundDrawables();
				// getCompoundDrawables always returns four slots (left, top, right, bottom), and
				// empty slots are null.
				int size = drawables.length;
				for (int index = 0; index < size; index++) {
					Drawable drawable = drawables[index];
					if (drawable != null) {
						drawable.setCallback(null);
						// Every non-null compound drawable on these buttons is cast to
						// StateListDrawable. Any other drawable type here would throw.
						StateListDrawable sld = (StateListDrawable) drawable;
	                    sld.clearColorFilter();
	                    sld.setCallback(null);
					}
				}
				button.setCompoundDrawables(null, null, null, null);
			}
			button = toobar.getRightButton();
			if (button != null) {
				/* 清理分享按钮背景 */
				button.setBackgroundResource(0);
			}
		}
		if (mHeaderView != null) {
			/* 清理 编辑按钮 背景 ·····························*/
			TextView textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_to_edit);
			if (textView != null) {
				/* 清理 编辑按钮 list drawable */
				Drawable[] drawables = textView.getCompoundDrawables();
				int size = drawables.length;
				for (int index = 0; index < size; index++) {
					Drawable drawable = drawables[index];
					if (drawable != null) {
						drawable.setCallback(null);
						StateListDrawable sld = (StateListDrawable) drawable;
	                    sld.clearColorFilter();
	                    sld.setCallback(null);
					}
				}
				textView.setCompoundDrawables(null, null, null, null);
				/* 手动设置按钮背景色 */
				textView.setBackground(null);
				textView.setBackgroundResource(0);
			}
			/* 清理 查看 按钮 背景 ·····························*/
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_look_over);
			if (textView != null) {
				/* 清理 查看 list drawable */
				Drawable[] drawables = textView.getCompoundDrawables();
				int size = drawables.length;
				for (int index = 0; index < size; index++) {
					Drawable drawable = drawables[index];
					if (drawable != null) {
						drawable.setCallback(null);
						StateListDrawable sld = (StateListDrawable) drawable;
	                    sld.clearColorFilter();
	                    sld.setCallback(null);
					}
				}
				textView.setCompoundDrawables(null, null, null, null);
				/* 手动设置按钮背景色 */
				textView.setBackground(null);
				textView.setBackgroundResource(0);
			}
			/* 清理 添加 按钮 背景 ·····························*/
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_multi_add);
			if (textView != null) {
				/* 清理 添加 list drawable */
				Drawable[] drawables = textView.getCompoundDrawables();
				int size = drawables.length;
				for (int index = 0; index < size; index++) {
					Drawable drawable = drawables[index];
					if (drawable != null) {
						drawable.setCallback(null);
						StateListDrawable sld = (StateListDrawable) drawable;
	                    sld.clearColorFilter();
	                    sld.setCallback(null);
					}
				}
				textView.setCompoundDrawables(null, null, null, null);
				/* 手动设置按钮背景色 */
				textView.setBackground(null);
				textView.setBackgroundResource(0);
			}
			/* 清理 比赛信息布局 背景 ·····························*/
			View view = mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_info_layout);
			if (view != null) {
				/* 手动设置背景色 */
				view.setBackgroundResource(0);
			}
			/* 清理 报名列表布局 背景 ·····························*/
			view = mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_memberlist_layout);
			if (view != null) {
				/* 手动设置背景色 */
				view.setBackgroundResource(0);
			}
			/* 清理 回合布局 背景 ·····························*/
			view = mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_multi_layout);
			if (view != null) {
				/* 手动设置背景色 */
				view.setBackgroundResource(0);
			}
		}
		// The header and footer are removed and the row backgrounds cleared before the adapter is
		// emptied. Only rows currently attached are visited; recycled off-screen rows are not.
		if (mListView != null) {
			mListView.setOnItemClickListener(null);
			if (mHeaderView != null) {
				mListView.removeHeaderView(mHeaderView);
			}
			if (mFooterView != null) {
				mListView.removeFooterView(mFooterView);
			}
			int listchildsize = mListView.getChildCount();
			for (int i = 0;i < listchildsize; i++) {
				View v = mListView.getChildAt(i);
				if (v != null) {
					v.setBackgroundResource(0);
					v = v.findViewById(R.id.adapter_matchdeatilmulti_icon);
					if (v != null) {
						v.setBackgroundResource(0);
					}
				}
			}
			mListView.destroyDrawingCache();

			mArrayAdapter.clear();
		}
		System.gc();
	}
	
	/**比赛数据 */
	private Matchdeatil_Multi mMatchdeatil_Multi;
	/**详情列表*/
	private ListView mListView;
	/**listView headerview */
	private LinearLayout mHeaderView;
	/**listView footerview */
	private LinearLayout mFooterView;
	/**详情列表适配器*/
	private MatchdeatilmultiArrayAdapter mArrayAdapter;

	//设置数据内容
	private void setData(Matchdeatil_Multi data){
		if (mListView!=null && mHeaderView != null && mArrayAdapter != null && data != null) {
			// op_flag comes from the stored match, not from data. The callers pass the same
			// object.
			String op_flag = mMatchdeatil_Multi.getOp_flag();
			/*编辑按钮*/
			TextView textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_to_edit);
			if (textView !=null) {
				// The edit, view and add buttons are set up only when the match has a name. Only
				// "y" shows edit and add; any other op_flag hides them.
				if (!TextUtils.isEmpty(data.getName())) {
					Drawable rightdrawable = DrawableUtil.getDrawable(getActivity(),R.drawable.compoundbutton_forward);
					rightdrawable.setBounds(1, 1, 15, 24);
					textView.setCompoundDrawables(null,null, rightdrawable, null); 
					textView.setCompoundDrawablePadding(0);
					textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					textView.setText(getActivity().getString(R.string.to_edit));
					textView.setTextSize(16);
					if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
						textView.setVisibility(View.VISIBLE);
					}else{
						textView.setVisibility(View.GONE);
					}
				}
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_name_value);
			/*比赛名称 */
			if (textView !=null) {
				// The text fields are cleared first so a refresh with an empty field does not
				// leave the previous value.
				textView.setText("");
				if (!TextUtils.isEmpty(data.getName())) {
					textView.setText(data.getName());
				}
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_time_value);
			/*比赛时间 */
			if (textView !=null  && !TextUtils.isEmpty(data.getMatch_time())) {
				// The match time is only overwritten when present, so an empty time keeps the
				// earlier text.
				String date = DateUtils.formatDD(DateUtils.parseDD(data.getMatch_time()));
				textView.setText(date);
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_sponsor_value);
			/*主办方 */
			if (textView !=null) {
				textView.setText("");
				if (!TextUtils.isEmpty(data.getSponsor())) {
					textView.setText(data.getSponsor());
				}
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_memo_value);
			/*比赛简介 */
			if (textView !=null) {
				textView.setText("");
				if (!TextUtils.isEmpty(data.getMemo())) {
					textView.setText(data.getMemo());
				}
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_members_value);
			/*报名列表 */
			if (textView !=null) {
				textView.setText("");
				if (!TextUtils.isEmpty(data.getMembers())) {
					textView.setText(data.getMembers());
				}
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_rule_value);
			/*得分规则 */
			if (textView !=null && !TextUtils.isEmpty(data.getRule())) {
				try {
					// Enum.valueOf throws for an unknown rule name. The exception is swallowed,
					// and the rule text keeps its previous value.
					switch (Config_Match.Rule.valueOf(data.getRule())) {
					case stroke:
						textView.setText(Config_Match.Rule.stroke.value);
						break;
					case hole:
						textView.setText(Config_Match.Rule.hole.value);
						break;
					}
				} catch (Exception e) {
				}
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_look_over);
			/*查看报名列表 */
			if (textView !=null && !TextUtils.isEmpty(data.getName())) {
				Drawable rightdrawable = DrawableUtil.getDrawable(getActivity(),R.drawable.compoundbutton_forward);
				rightdrawable.setBounds(1, 1, 15, 24);
				textView.setCompoundDrawables(null,null, rightdrawable, null); 
				textView.setCompoundDrawablePadding(0);
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				textView.setText(getActivity().getString(R.string.lib_string_look_over));
				textView.setTextSize(16);
			}
			textView = (TextView) mHeaderView.findViewById(R.id.team_matchdeatilmulti_headerview_match_multi_add);
			/*添加比赛回合 */
			if (textView !=null && !TextUtils.isEmpty(data.getName())) {
				Drawable rightdrawable = DrawableUtil.getDrawable(getActivity(),R.drawable.compoundbutton_forward);
				rightdrawable.setBounds(1, 1, 15, 24);
				textView.setCompoundDrawables(null,null, rightdrawable, null); 
				textView.setCompoundDrawablePadding(0);
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				textView.setText(getActivity().getString(R.string.lib_string_add));
				textView.setTextSize(16);
				if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
					textView.setVisibility(View.VISIBLE);
				}else{
					textView.setVisibility(View.GONE);
				}
			}
			// Rounds replace the adapter contents. The header fields above are refreshed in the
			// same call.
			mArrayAdapter.updateListView(data.getRounds());
		}
	}
	
	/**
	 * Returns null before initView has inflated the footer.
	 */
	private Button getMatchendButton(){
		return mFooterView == null ? null : (Button)mFooterView.findViewById(R.id.team_matchdeatilmulti_footerview_match_end_btn);
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Slides up from the bottom on entering and slides back down on leaving.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{ 
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	
	/**
	 * All three child screens report back here, and a true result reloads the whole match detail.
	 */
	@Override
	public void editMultimatchFragment(boolean success) {
		if (success) {
			/* 重新获取新数据*/
			matchdeatil_multi();
		}
	}
	@Override
	public void memberlistFragmentCallback(boolean addsuccess) {
		/* 如果fragment 返回成功加了人 则 刷新列表*/
		if (addsuccess) {
			/* 重新获取新数据*/
			matchdeatil_multi();
		}
	}
	@Override
	public void adduproundFragmentCallback(boolean add) {
		/* 如果fragment 返回成功添加回合 则 刷新列表*/
		if (add) {
			/* 重新获取新数据*/
			matchdeatil_multi();
		}
	}
	/** 点击回合 前往查看回合详情*/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(
				AdapterView<?> parent, 
				View view,
				int position, 
				long id) {
			if (!ClickUtil.isFastDoubleClick()) {
				String classname = null;
				// Position 0 is the header view added in initView, so the adapter index is
				// position - 1. The range check drops the header and the footer, which sits after
				// the last round. For example, with 3 rounds, positions 1 to 3 map to rounds 0 to
				// 2, and position 4 (the footer) is ignored.
				if ((position - 1) >= 0 && (position - 1) < mArrayAdapter.getCount()) {
					Round round = (Round) mArrayAdapter.getItem(position - 1);
					Bundle bundle = getArguments();
					if (bundle != null) {
						// The fragment's own arguments are cloned so the keys passed in by the
						// caller (such as team_id) reach the round screen without this fragment's
						// arguments being changed.
						Bundle args = (Bundle)bundle.clone();
						args.putInt("round_id", round.getRound_id());
						args.putString("op_flag", mMatchdeatil_Multi.getOp_flag());
						
						// Only "wait" adds match_id. "doing" and "done" rely on whatever match_id
						// the cloned arguments already hold. If the status matches no case,
						// classname stays null and nothing is opened.
						switch (Config_Match.Status.valueOf(round.getStatus())) {
						case wait:/* 跳转 回合详情*/
							args.putInt("match_id", mMatchdeatil_Multi.getId());
							classname = RounddetailFragment.class.getName();
							break;
						case doing:
							/*跳转 记分页面*/
							classname = MatchPKingFragment.class.getName();
							break;
						case done:
							/*跳转 回合详情*/
							classname = MatchEndFragment.class.getName();
							break;
						}
						// Round screens are added over this fragment, not replacing it, so its
						// views stay alive underneath until back is pressed.
						if (!TextUtils.isEmpty(classname)) {
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
							Fragment fragment = Fragment.instantiate(getActivity(),classname,args);
							tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
						}
					}
				}
			}
		}
	};
	
	/** 延时加载详情*/
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			matchdeatil_multi();
		}
	};
	/** 获取 多回合比赛详情*/
	public void matchdeatil_multi(){
		// match_id is read from the arguments as a String. A missing or empty value, or a missing
		// adapter, shows the load-failed text and hides the list.
		Bundle bundle = getArguments();
		if(bundle != null){
			final String match_id = bundle.getString("match_id");
			if(mArrayAdapter == null || TextUtils.isEmpty(match_id) ){
				setLoadinfoText(getActivity().getResources().getString(R.string.lib_string_loadingFailed));
				mListView.setVisibility(View.GONE);
				return;
			}
			Checker checker = new Checker(getActivity());
			// The list is hidden while loading and stays hidden until a 200 response shows it
			// again.
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				mListView.setVisibility(View.GONE);
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					final IxronexNetInterfaces net = app.getNetInterfaces();
					// The request is started on the shared cached thread pool. Its result comes
					// back through onSuccess or onFailure on a network thread.
					net.getCachedThreadPool().execute(new Runnable(){
						@Override
						public void run() {
							IxroNexApplication app = IxroNexApplication.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app.getNetInterfaces();
								RequestParams params = net.publicParamsForRequest();
								params.put("match_id", match_id);
								net.matchdeatil_multi(getActivity(), params, MatchdeatilMultiFragment.this);
							}
						}
					});
				}
			}else{
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}
	/** 结束比赛*/
	private void finishmatch(final String match_id){
		// The request carries the match id as a string parameter and reports back to this fragment
		// under the finish-match tag.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						net.finishmatch(getActivity(), params, MatchdeatilMultiFragment.this);
					}
				}
			});
		}
	}
	@Override
	public void onStart(UDHttpRequest uRequest) {
			
	}
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Responses are moved onto the UI thread. If the fragment is no longer attached to an
		// activity, the response is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_multi.value()) {
						Matchdeatil_Multi item = JSONParser.matchdeatil_multi(JSONParser.decode(uRequest.getResponseString()));
						if (item == null) {
							mListView.setVisibility(View.GONE);
							setLoadinfoText(uRequest.getErrorMessage());
							return;
						}
						// An error status with info and data code -1 returns without touching the
						// list or the loading text.
						if (item.getStatus().equals(LibJson.JSON_ERROR) &&
								item.getInfo() != null && 
								item.getData_code() == -1) {
							return;
						}
						switch (item.getData_code()) {
						case 200:{
							/* 展示赛事信息*/
							CustomToobar toobar = getToobar();
							// 赋值分享信息
							if (toobar != null && item.getShare() != null) {
								UMengShareUtil.setShare(getActivity(), item.getShare());
								toobar.getRightButton().setVisibility(View.VISIBLE);
							}
							
							// The footer with the end-match button shows for any match_status
							// except "done", including an empty one.
							if (!TextUtils.isEmpty(item.getMatch_status()) && item.getMatch_status().equals("done")) {
								Button matchend = getMatchendButton();
								if (matchend != null) {
									matchend.setVisibility(View.GONE);
								}
								mFooterView.setVisibility(View.GONE);
							}else{
								Button matchend = getMatchendButton();
								if (matchend != null) {
									matchend.setVisibility(View.VISIBLE);
								}
								mFooterView.setVisibility(View.VISIBLE);
							}
							
							// Only a loaded match replaces the stored one; setData reads op_flag
							// from mMatchdeatil_Multi, so it is set before this call.
							mMatchdeatil_Multi = item;
							setData(item);
							setLoadinfovisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
						break;
						// Not logged in. The login screen is pushed on top with a visible back
						// button, and this fragment stays in the back stack.
						case 401:{
							/* 跳转登陆界面*/
							Bundle args = new Bundle();
							args.putBoolean("ifinout_setanimator", true);
							args.putBoolean("iflogin_setoutanimator", true);
							final String classname = LoginFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
							LoginFragment frg = (LoginFragment)Fragment.instantiate(getActivity(),classname,args);
							frg.setBackButtonVisibility(View.VISIBLE);
							tx.add(R.id.lib_app_viewcontroller, frg,classname).commit();
						}
						break;
						default:
							mListView.setVisibility(View.GONE);
							setLoadinfoText(item.getInfo());
							break;
						}
					}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFinishmatch.value()) {
						/* 结束比赛*/
						LibJson item  = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
						// No parsable body. The info view stays hidden and the error text is shown
						// in the loading view, which the user may then dismiss.
						if (item == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
							return;
						}
						if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
							return;
						}
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						switch (item.getData_code()) {
						case 200:{
							/* 结束成功*/
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							// The success text stays up for 1000 ms before navigating. Each list
							// screen found by tag is told to reload. Then the stack is popped back
							// to it; flag 0 keeps that entry itself. If neither list screen is in
							// the stack, only the loading view is hidden.
							postDelayedInMillis(new Runnable() {
								@Override
								public void run() {
									Fragment findFragmentByTag = getActivity().getSupportFragmentManager().findFragmentByTag(MatchlistFragment.class.getName());
									if (findFragmentByTag != null && findFragmentByTag instanceof MatchlistFragment) {
										MatchlistFragment frg = (MatchlistFragment) findFragmentByTag;
										frg.request();
										getActivity().getSupportFragmentManager().popBackStack(MatchlistFragment.class.getName(), 0);
									}
									findFragmentByTag = getActivity().getSupportFragmentManager().findFragmentByTag(MymatchlistFragment.class.getName());
									if (findFragmentByTag != null && findFragmentByTag instanceof MymatchlistFragment) {
										MymatchlistFragment frg = (MymatchlistFragment) findFragmentByTag;
										frg.request();
										getActivity().getSupportFragmentManager().popBackStack(MymatchlistFragment.class.getName(), 0);
									}
									getLoadingViewController().hideLoadingView(null);
								}
							}, 1000);
						}
						break;
						case 401:{
							loadingViewController.setHideInfoview(true);
							/* 用户未登录*/
							loadingViewController.setPrompttextt(item.getInfo());
							// The not-logged-in message stays for 1500 ms, and the login screen
							// opens only when the hide animation ends.
							loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate(){
								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {}
								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {}
								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
									/* 跳转登陆界面*/
									Bundle args = new Bundle();
									args.putBoolean("ifinout_setanimator", true);
									args.putBoolean("iflogin_setoutanimator", true);
									final String classname = LoginFragment.class.getName();
									FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
									LoginFragment frg = (LoginFragment)Fragment.instantiate(getActivity(),classname,args);
									frg.setBackButtonVisibility(View.VISIBLE);
									tx.add(R.id.lib_app_viewcontroller, frg,classname).commit();
								}
							});
						}
						break;
						default:
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
							break;
						}
					}
				}
			});
		}
	}
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// A failed detail load hides the list and shows the error. A failed finish shows the error
		// in the loading view, which the user may then dismiss.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_multi.value()) {
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
					}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFinishmatch.value()) {
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}
	}
}
