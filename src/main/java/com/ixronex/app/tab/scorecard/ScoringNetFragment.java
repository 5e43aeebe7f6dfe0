/*
 * Shows an online scorecard: one tab per member across the top and one pager page per hole, with a
 * keypad that enters strokes and putts for the selected member on the current hole. A delayed
 * runnable starts ScorecardNetLoadTask, and setData fills mMembers and mHoles from its
 * Scorecardinfo. Every edit goes into a Scorehole kept in the member's SparseArray under the hole
 * id, and replacedb saves it through ReplaceNetIntoTask, one task at a time, queuing calls that
 * arrive while a save runs. Holes returned by a save are uploaded through the match or scorecard
 * endpoint chosen by the "model" argument. onSuccess then marks an uploaded hole "y" and saves it
 * again without requesting another upload, or opens the login screen on a 401.
 */
package com.ixronex.app.tab.scorecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.WeakReferenceHandler;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Modules;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.index.WebviewFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.camera.CameraActivity;
import com.ixronex.app.tab.scorecard.camera.Watermark;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.scorecard.task.ReplaceNetIntoTask;
import com.ixronex.app.tab.scorecard.task.ScorecardNetLoadTask;
import com.ixronex.app.tab.team.match.MatchPKingFragment;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 计分卡-网络版
 * 
 */
public class ScoringNetFragment extends LibFragmentController implements
		LibNetInterfaceHandler {
	/**
	 * Member tabs; its current item is the index into mMembers that every read and write of scores
	 * uses.
	 */
	private FixedIndicatorView mIndicator = null;

	private ViewPager mViewPager;
	/**
	 * Builds one page per entry of mHoles; its current position, together with the indicator's,
	 * selects the Scorehole being edited.
	 */
	private HolePagerAdapter mHolepagerAdapter;
    // 球队名
	private TextView mTeamname;
    //几号发球区、蓝红
	private TextView mColor;
	private Button mArrowleft, mArrowright;

	/**
	 * Replaced as a whole in setData; the pager adapter reads this field on each call, so the new
	 * list is seen after notifyDataSetChanged.
	 */
	private ArrayList<Hole> mHoles = new ArrayList<Hole>();
	/**
	 * Replaced in setData only when the loaded member list is non-empty; the indicator adapter
	 * reads this field for its count and views.
	 */
	private ArrayList<Member> mMembers = new ArrayList<Member>();

	/**
	 * Rebuilt on every camera tap from the names of the members other than the selected one.
	 */
	private StringBuffer otherteamname;

	/**
	 * The text view that keypad digits go into, either the summary (strokes) field or the putt
	 * field; setLeftinput and setRightinput switch it, and the keypad branch checks its id to know
	 * which Scorehole value to set.
	 */
	private TextView mInputTextView;
	/**
	 * Gathers course name, member name, hole name, other members' names and the over/under-par
	 * value, then goes to the camera screen as an Intent extra.
	 */
	private Watermark mWatermark = new Watermark();

	private ScorecardNetLoadTask mLoadTask;// 从服务器读取计分卡数据
	private ReplaceNetIntoTask mReplaceNetIntoTask;// 服务器数据到存到数据库
	/**
	 * Saves requested while a ReplaceNetIntoTask is running, in insertion order; a second request
	 * for a key already queued keeps its place and only merges the upload flag.
	 */
	private final LinkedHashMap<Scorehole, Boolean> mPendingSaves = new LinkedHashMap<Scorehole, Boolean>();

	// 箭头处理handler
	private final WeakReferenceHandler<Fragment> mArrowHandler = new WeakReferenceHandler<Fragment>(
			this) {
		// Shows or hides the hole arrows for the pager's current page: the first page hides the
		// left arrow and the last page hides the right one. With 18 holes, page 17 shows only the
		// left arrow; with a single hole the first branch wins, so the right arrow stays visible.
		@Override
		protected void handleMessage(Fragment reference, Message msg) {
			if (mViewPager != null) {
				int postion = mViewPager.getCurrentItem();
				if (postion == 0) {
					// 第一洞
					mArrowleft.setVisibility(View.GONE);
					mArrowright.setVisibility(View.VISIBLE);
				} else if (postion == mHolepagerAdapter.getCount() - 1) {
					mArrowleft.setVisibility(View.VISIBLE);
					mArrowright.setVisibility(View.GONE);
				} else {
					mArrowleft.setVisibility(View.VISIBLE);
					mArrowright.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	// 顶栏 人
	private Indicator.OnItemSelectedListener onItemSelectedListener = new Indicator.OnItemSelectedListener() {
		// Runs when the member tab changes: it fills the summary and putt fields from the new
		// member's entry for the current hole, showing "0" when there is none, then saves the
		// previously selected member's entry for that hole with an upload requested.
		@Override
		public void onItemSelected(View selectItemView, int select,
				int preSelect) {
			// 人切换的时候触发
			int hole_currentitem = mViewPager.getCurrentItem();

			Hole hole = mHolepagerAdapter.getItem(hole_currentitem);
			Member member = mMembers.get(select);

			TextView summary = (TextView) getViewById(R.id.adapter_scorecard_details_item_summary_value);
			TextView putt = (TextView) getViewById(R.id.adapter_scorecard_details_item_putt_value);

			Scorehole scorehole = member.getScoreholes().get(hole.getId());
			if (scorehole != null) {
				summary.setText(String.valueOf(scorehole.getSummary()));

				if (scorehole.getPutt() != null) {
					putt.setText(String.valueOf(scorehole.getPutt()));
				} else {
					putt.setText(String.valueOf(0));
				}

				// Over/under par for the watermark, e.g. 5 strokes on a par 4 gives 1; when the
				// member has no entry the previous value stays.
				mWatermark.setHandicap((scorehole.getSummary() - scorehole
						.getPar()));
			} else {
				summary.setText("0");
				putt.setText("0");
			}

			// preSelect is -1 when no tab was selected before, so nothing is saved then.
			if (preSelect != -1) {//选中之前的点
				Member member1 = mMembers.get(preSelect);
				Scorehole scorehole1 = member1.getScoreholes().get(
						hole.getId());
				if (scorehole1 != null) {

					scorehole1.setHole_name(hole.getName());

					replacedb(scorehole1, true);
				}
			}
		}
	};

	// 底部洞
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// On a hole change, the arrow update is posted 150 ms later, keypad focus goes back to the
		// summary field, the fields and missed-hole icons are refreshed, the member's current hole
		// is recorded, and the member's entry for the new hole is saved with an upload requested.
		@Override
		public void onPageSelected(int position) {
			mArrowHandler.sendEmptyMessageDelayed(0, 150L);
			setLeftinput();
			updataInputTextview();
			int member_currentitem = mIndicator.getCurrentItem();
			Member member = mMembers.get(member_currentitem);

			Hole hole = mHolepagerAdapter.getItem(position);
			if (hole != null) {
				member.setCurrent_hole(hole.getName());
			}

			Scorehole scorehole = member.getScoreholes().get(hole.getId());
			if (scorehole != null) {
				scorehole.setHole_name(hole.getName());

				replacedb(scorehole, true);
			}

			// If no member has a non-zero summary on this hole (for example three members with 0
			// or no entry), the tabs jump back to the first member; one non-zero score keeps the
			// current tab.
			boolean gobackone = true;
			if (mMembers != null) {
				int membercount = mMembers.size();
				for (int i = 0; i < membercount; i++) {
					Scorehole s = mMembers.get(i).getScoreholes().get(hole.getId());
					if(s != null && s.getSummary() != 0) {
						gobackone = false;
						break;
					}
				}
			} else {
				return;
			}

			if(gobackone){
				if(mIndicator != null){
					mIndicator.setCurrentItem(0);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * One tab per member; getView inflates a tab only when no recycled view is given, then fills
	 * it from the member through updataTabitem.
	 */
	public Indicator.IndicatorAdapter adapter = new Indicator.IndicatorAdapter() {
		@Override
		public int getCount() {
			return mMembers.size();// 人数
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.scorecard_details_tabhost_item, parent, false);
			}
			updataTabitem(convertView, mMembers.get(position));
			return convertView;
		}
	};

	/**
	 * Posted from initView and onStart. The model switch does nothing in either case, so the load
	 * always uses net_score_card_id.
	 */
	private Runnable loadScorecard_runnable = new Runnable() {
		@Override
		public void run() {
			// 根据计分卡id，从网络上加载数据
			Bundle bundle = getArguments();
			if (bundle != null) {

				String model = bundle.getString("model");

				if (!TextUtils.isEmpty(model)) {
					// Enum.valueOf throws if the string does not name a Config_Modules.Model
					// constant.
					switch (Config_Modules.Model.valueOf(model)) {
					case scorecard:
						// 网络 个人id
						break;
					case match:
						// 网络 比赛id
						break;
					}
				}

				// Bundle.getInt gives 0 when the key is absent, so "0" is passed on and is not
				// rejected by the empty check in loadScorecard.
				int net_score_card_id = bundle.getInt("net_score_card_id");
				loadScorecard(String.valueOf(net_score_card_id));
			}
		}
	};
	
	/**
	 * Left button becomes a back button with an arrow icon and no left margin, the title shows the
	 * scorecard caption in white, and the right button shows the camera image that opens the
	 * watermark camera.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = null;
			layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl= getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(this.getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
		    // setCompoundDrawables draws with the bounds already set on the drawable, so they must
		    // be set before the call.
		    drawable.setBounds(1, 1, 15, 24);
		    leftbtn.setCompoundDrawables(drawable, null, null, null);
		    leftbtn.setCompoundDrawablePadding(0);
		    leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		    leftbtn.setTextSize(16);
		    leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(this.getString(R.string.scorecard));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			rigthbtn.setBackgroundResource(R.drawable.button_camera);
			rigthbtn.setVisibility(View.VISIBLE);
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
	
	/**
	 * Dispatches every click registered in initView by view id; most branches first read the
	 * current hole from the pager and the current member from the indicator.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		// Before closing, a MatchPKingFragment found by its class-name tag is told to refresh
		// through scoredashboard, and the current page index is stored so that setData reopens on
		// the same hole.
		case R.id.toobar_left_btn: {// 关闭
			Fragment fragment = this.getActivity().getSupportFragmentManager().findFragmentByTag(MatchPKingFragment.class.getName());
			if (fragment != null) {
				if (fragment instanceof MatchPKingFragment) {
					MatchPKingFragment matchPKingFragment = (MatchPKingFragment) fragment;
					matchPKingFragment.scoredashboard();
				}
			}	
			
			// Read back in setData after the next load.
			IxronexScoringConfig.currenthold = this.mViewPager.getCurrentItem();
			getActivity().getSupportFragmentManager().popBackStack(null, 0);
		}
			break;
		// Opens the camera with a watermark for the selected member and hole; nothing happens if
		// either is null.
		case R.id.toobar_right_btn: {// 拍摄水印
			int hole_currentitem = mViewPager.getCurrentItem();

			Hole hole = mHolepagerAdapter.getItem(hole_currentitem);
			int member_currentitem = mIndicator.getCurrentItem();
			Member member = mMembers.get(member_currentitem);
			if (hole == null || member == null) {
				break;
			}

			mWatermark.setMembername(member.getName());
			mWatermark.setHolename(hole.getName());

			// Each other member adds "---" plus its name, e.g. members A, B, C with B selected
			// gives "---A---C". Members are compared by name, so any member sharing the selected
			// name is left out too.
			otherteamname = new StringBuffer();
			for (int i = 0; i < mMembers.size(); i++) {
				if (!mMembers.get(i).getName().equals(member.getName())) {
					if (i == mMembers.size() - 1) {
						otherteamname.append("---"
								+ mMembers.get(i).getName());
					} else {
						otherteamname.append("---"
								+ mMembers.get(i).getName());
					}
				}
			}

			// Takes the whole buffer as a String.
			String cutothername = otherteamname.substring(0,otherteamname.length());
			mWatermark.setTeamname(cutothername);

			Intent intent = new Intent();
			// 水印部分的参数
			intent.putExtra("preference_pause_preview", true);
			intent.putExtra("watermark", mWatermark);
			intent.putExtra("preference_customstamp", true);
			intent.putExtra("preference_share", true);
			intent.setClass(getActivity().getApplicationContext(),
					CameraActivity.class);
			startActivity(intent);
			 setOverridePendingTransition(R.anim.activity_push_bottom_in,R.anim.activity_push_not);
		}
			break;
		// Saves the current member's entry for the current hole, then adds TranscriptsNetFragment
		// on the back stack.
		case R.id.scorecard_details_report_card: {// 成绩单
			int hole_currentitem = mViewPager.getCurrentItem();

			Hole hole = mHolepagerAdapter.getItem(hole_currentitem);
			int member_currentitem = mIndicator.getCurrentItem();
			Member member = mMembers.get(member_currentitem);
			Scorehole scorehole = member.getScoreholes().get(hole.getId());

			if (scorehole != null) {
				scorehole.setHole_name(hole.getName());

				replacedb(scorehole, true);
			}

			Bundle args = null;
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				// The clone gives the new fragment its own Bundle, so changes to it leave this
				// fragment's arguments untouched.
				args = (Bundle)bundle.clone();
			}

			// 统计
			String classname = TranscriptsNetFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname, args);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
		}
			break;

		// Saves the current entry as the report-card branch does, then opens WebviewFragment on a
		// play-rule page whose path ends with net_score_card_id, with canclose false; without
		// arguments the web fragment gets null args and no url.
		case R.id.scorecard_details_winning_calculation: {// 赢利计算
			int hole_currentitem = this.mViewPager.getCurrentItem();

			Hole hole = this.mHolepagerAdapter.getItem(hole_currentitem);

			int member_currentitem = this.mIndicator.getCurrentItem();
			Member member = this.mMembers.get(member_currentitem);
			Scorehole scorehole = ((Scorehole)member.getScoreholes().get(hole.getId()));

			if (scorehole != null) {
				scorehole.setHole_name(hole.getName());

				this.replacedb(scorehole, true);
			}

			Bundle args = null;
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				args = (Bundle) bundle.clone();

				// Only the card id varies; the rest of the address is fixed.
				String url = "http://m.scoring.example/playrule/" + String.valueOf(bundle.getInt("net_score_card_id"));

				args.putString("url", url);
				args.putBoolean("canclose", false);
			}

			// 统计
			String classname = WebviewFragment.class.getName();
			FragmentTransaction tx = this.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(this.getActivity(),classname, args);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
		}
			break;
		// Tapping a field box makes it the keypad target.
		case R.id.adapter_scorecard_details_item_summary:
			setLeftinput();
			break;
		case R.id.adapter_scorecard_details_item_putt:
			setRightinput();
			break;
		// Moves one hole back, but not below 0, and updates the arrows at once.
		case R.id.arrowleft:
			if (mViewPager != null) {
				int current = mViewPager.getCurrentItem() - 1;
				if (current >= 0) {
					mViewPager.setCurrentItem(current, true);
					mArrowHandler.sendEmptyMessage(0);
				}
			}
			break;
		// Moves one hole forward, but not past the last page.
		case R.id.arrowright:
			if (mViewPager != null) {
				int current = mViewPager.getCurrentItem() + 1;
				if (current <= mHolepagerAdapter.getCount() - 1) {
					mViewPager.setCurrentItem(current, true);
					mArrowHandler.sendEmptyMessage(0);
				}
			}
			break;
		// Digit keys: each button's tag is appended to the target field's text.
		case R.id.a:
		case R.id.b:
		case R.id.c:
		case R.id.d:
		case R.id.e:
		case R.id.f:
		case R.id.g:
		case R.id.h:
		case R.id.k:
		case R.id.zero: {
			String old = (String) mInputTextView.getText();
			// A lone "0" counts as empty, so the first digit replaces it instead of being
			// appended.
			if (old.equals("0")) {
				old = "";
			}

			// At most two characters: "0", then tag "5" gives "5", then "2" gives "52", and a
			// third key press is ignored.
			if (old.length() < 2) {
				StringBuilder stringBuilder = new StringBuilder(old);
				stringBuilder.append(v.getTag());
				mInputTextView.setText(stringBuilder);

				// Putt entry is checked against the strokes already shown before anything is
				// saved.
				int viewid = mInputTextView.getId();
				switch (viewid) {
				case R.id.adapter_scorecard_details_item_putt_value: {
					TextView summary = getSummary();
					TextView putt = getPutt();

					int summaryint = Integer
							.valueOf(summary.getText().toString());
					int puttint = Integer.valueOf(putt.getText().toString());

					// With strokes "0" a putt cannot be entered: both fields reset to "0", a
					// dialog is shown and the method returns without saving.
					if (summary.getText().equals("0")) {
						putt.setText("0");
						mInputTextView.setText("0");

						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(
										getString(R.string.lib_string_to_remind_you))
								.setMessage("杆数不能为0!")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						customBuilder.create().show();
						return;
					} else if (summaryint < puttint) {
						putt.setText("0");
						mInputTextView.setText("0");

						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(
										getString(R.string.lib_string_to_remind_you))
								.setMessage("推杆数不能为大于杆数!")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						customBuilder.create().show();
						return;
					}
				}
					break;
				default:
					break;
				}

				int hole_currentitem = mViewPager.getCurrentItem();

				Hole hole = mHolepagerAdapter.getItem(hole_currentitem);
				int member_currentitem = mIndicator.getCurrentItem();
				Member member = mMembers.get(member_currentitem);

				Scorehole scorehole = ((Scorehole) member.getScoreholes().get(
						hole.getId()));

				// A missing entry is created from the member's id and score id and the hole id,
				// and stored under the hole id, so later lookups find it.
				if (scorehole == null) {
					scorehole = new Scorehole();
					scorehole.setId(member.getId());
					scorehole.setHole_id(hole.getId());
					scorehole.setScore_id(member.getScore_id());
					member.getScoreholes().put(hole.getId(), scorehole);
				}

				scorehole.setHole_name(hole.getName());
				scorehole.setPar(hole.getPar());
				// "n" marks the entry as not yet uploaded; a successful upload in onSuccess sets
				// it to "y".
				scorehole.setStatus("n");// 再次更改后，重传

				// The typed text is parsed into strokes or putts according to the target field;
				// strokes also update the watermark, e.g. 6 on a par 4 gives 2.
				switch (viewid) {
				case R.id.adapter_scorecard_details_item_summary_value:// 杆数
					scorehole.setSummary(Integer.valueOf(stringBuilder
							.toString()));
					mWatermark.setHandicap((scorehole.getSummary() - scorehole
							.getPar()));
					break;
				case R.id.adapter_scorecard_details_item_putt_value:// 推杆
					scorehole.setPutt(Integer.valueOf(stringBuilder.toString()));
					break;
				default:
					break;
				}

				// 更新选项卡
				updataTabitem(mIndicator.getItemView(member_currentitem),
						member);

				// 保存数据,需要重传
				replacedb(scorehole, true);
			}
		}
			break;
		// Clear key: both fields show "0", and an existing entry is zeroed, marked "n" and saved
		// with an upload requested; no entry is created when none exists.
		case R.id.eliminate: {

			if (mInputTextView != null) {
				mInputTextView.setText("0");
			}

			TextView summary = getSummary();
			TextView putt = getPutt();

			if (summary != null) {
				summary.setText("0");
			}

			if (putt != null) {
				putt.setText("0");
			}

			int hole_currentitem = mViewPager.getCurrentItem();
			Hole hole = mHolepagerAdapter.getItem(hole_currentitem);
			int member_currentitem = mIndicator.getCurrentItem();

			// Guards against a negative tab index before using it to index mMembers.
			if (member_currentitem >= 0) {
				Member member = mMembers.get(member_currentitem);

				Scorehole scorehole = ((Scorehole) member.getScoreholes().get(
						hole.getId()));
				if (scorehole != null) {

					scorehole.setStatus("n");// 再次更改后，重传
					scorehole.setSummary(0);
					scorehole.setPutt(0);

					scorehole.setHole_name(hole.getName());
					scorehole.setPar(hole.getPar());

					replacedb(scorehole, true);
				}

				// 更新选项卡
				updataTabitem(mIndicator.getItemView(member_currentitem),
						member);

			}
		}
			break;
		default:
			break;
		}

	}

	/**
	 * For each member on the given hole, shows the missed-hole icon in that member's tab when
	 * there is no entry or its summary is 0, and hides it otherwise; tab views are looked up by
	 * the same index i as mMembers.
	 */
	private void isMisshold(int hole_currentitem){
		Hole hole = mHolepagerAdapter.getItem(hole_currentitem);

		if(mMembers!=null){
            for(int i=0;i<mMembers.size();i++){
                Member member = mMembers.get(i);
                Log.d("holdid==",""+hole_currentitem);
                Scorehole scorehole = (Scorehole)member.getScoreholes().get(hole.getId());
                TextView view= (TextView)mIndicator.getItemView(i).findViewById(R.id.bottomleft_title);
                ImageView miss_hole= (ImageView) mIndicator.getItemView(i).findViewById(R.id.misshold_title);
                if(scorehole!=null){
                    Log.d("scorehole+summary===","+++"+i+"--"+scorehole.getSummary());
                    if("0".equals(String.valueOf(scorehole.getSummary())))
                        miss_hole.setVisibility(View.VISIBLE);
					else {
                        miss_hole.setVisibility(View.GONE);
                    }
                }else {
                    miss_hole.setVisibility(View.VISIBLE);
                }
            }
        }else {
            return;
        }
	}
	
	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Refreshes one tab: the member's name, the count of holes played and the running over/under
	 * par.
	 */
	public void updataTabitem(View view, Member member) {
		if (view != null && member != null) {
            TextView _title = (TextView) view.findViewById(R.id.title);
            if (_title != null) {
                _title.setText(member.getName());
            }

            TextView finish_hole = (TextView) view.findViewById(R.id.bottomleft_title);
            if (finish_hole != null) {
                // Counts entries with a summary above 0, so holes entered as 0 do not count as
                // played.
                int finish_hole_num = 0;

                SparseArray<Scorehole> scoreholes = member.getScoreholes();
                if (scoreholes.size() > 0) {
                    for (int i = 0, size = scoreholes.size(); i < size; i++) {
                        Scorehole scorehole = scoreholes.valueAt(i);
                        if (scorehole != null && scorehole.getSummary() > 0) {
                            finish_hole_num++;
                        }
                    }
                }

                finish_hole.setText(String.valueOf(finish_hole_num));
            }

            TextView _bottomrighttitle = (TextView) view.findViewById(R.id.bottomright_title);
            if (_bottomrighttitle != null) {
                // Sums summary minus par over played holes, e.g. 5 on a par 4 and 3 on a par 4
                // give +1 and -1, so "0"; a single 6 on a par 4 gives "+2". With no entries at all
                // the text is "0".
                int handicap = 0;

                SparseArray<Scorehole> scoreholes = member.getScoreholes();
                if (scoreholes.size() > 0) {
                    for (int i = 0, size = scoreholes.size(); i < size; i++) {
                        Scorehole scorehole = scoreholes.valueAt(i);
                        if (scorehole.getSummary() > 0) {
                            handicap += scorehole.getSummary()
                                    - scorehole.getPar();
                        }
                    }

                    // A positive total gets an explicit "+"; zero and negative totals print as
                    // they are.
                    if (handicap > 0) {
                        _bottomrighttitle.setText("+" + String.valueOf(handicap));
                    } else {
                        _bottomrighttitle.setText(String.valueOf(handicap));
                    }

                } else {
                    _bottomrighttitle.setText("0");
                }
            }
        }
	}

	/**
	 * Shows the current member's strokes and putts for the current hole ("0" when there is no
	 * entry or the putt is null), then refreshes the missed-hole icons for that hole.
	 */
	private void updataInputTextview() {
		int hole_currentitem = mViewPager.getCurrentItem();
		
		Hole hole = mHolepagerAdapter.getItem(hole_currentitem);
		int member_currentitem = mIndicator.getCurrentItem();
		
		if (member_currentitem >= 0) {
			Member member = mMembers.get(member_currentitem);
			TextView summaryTextView = getSummary();
			TextView puttTextView = getPutt();
			
			Scorehole scorehole = member.getScoreholes().get(hole.getId());
			if (scorehole != null) {
				summaryTextView.setText(String.valueOf(scorehole.getSummary()));
				
				if (scorehole.getPutt() != null) {
					puttTextView.setText(String.valueOf(scorehole.getPutt()));
				} else {
					puttTextView.setText(String.valueOf(0));
				}
			} else {
				summaryTextView.setText("0");
				puttTextView.setText("0");
			}
		}
		isMisshold(hole_currentitem);
	}

	/**
	 * Inflates the layout and wires the tabs, the hole pager (empty until setData), the arrows and
	 * the keypad, then posts the load runnable to run after 600 ms.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scorecard_details, null);
		
		// 选项卡
		mIndicator = (FixedIndicatorView) view.findViewById(R.id.scorecard_details_linksmans);
		mIndicator.setOnItemSelectListener(onItemSelectedListener);

		mTeamname = (TextView) view.findViewById(R.id.scorecard_details_team);// 球队
		mColor = (TextView) view.findViewById(R.id.scorecard_details_startingplatforms);// 颜色
		mColor.setText(String.format(
				getResources().getString(R.string.startingplatformsxxx), ""));

		mViewPager = (ViewPager) view.findViewById(R.id.scorecard_details_pager);

		mViewPager.setHorizontalFadingEdgeEnabled(false);// 边框
		mViewPager.setFadingEdgeLength(0);// 长度
		// Keeps three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);// limit，当页面总数超过该值时，只保留相应数量页面
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		mHolepagerAdapter = new HolePagerAdapter(getActivity(), mMembers);
		mViewPager.setAdapter(mHolepagerAdapter);
		mViewPager.setCurrentItem(0);

		// 杆数
		mInputTextView = (TextView) view.findViewById(R.id.adapter_scorecard_details_item_summary_value);
		
		mArrowleft = (Button) view.findViewById(R.id.arrowleft);
		mArrowright = (Button) view.findViewById(R.id.arrowright);

		// 从服务器加载数据
		postDelayedInMillis(loadScorecard_runnable, 600);
		
		// The winning-calculation button is hidden unless the arguments set its visibility flag to
		// true.
		Bundle bundle = getArguments();
		if (bundle != null) {
			boolean visibility = bundle.getBoolean("scorecard_details_winning_calculation_visibility");
			if(visibility){
				Button scorecard_details_winning_calculation = (Button) view.findViewById(R.id.scorecard_details_winning_calculation);
				scorecard_details_winning_calculation.setVisibility(View.VISIBLE);
			}
		}
		
		setOnClickListeners(view, 
				R.id.arrowleft, 
				R.id.arrowright,
				R.id.adapter_scorecard_details_item_summary, 
				R.id.adapter_scorecard_details_item_putt, 
				R.id.a, R.id.b, R.id.c,
				R.id.d, R.id.e, R.id.f, 
				R.id.g, R.id.h, R.id.k, 
				R.id.zero, R.id.eliminate, 
				R.id.scorecard_details_report_card, 
				R.id.scorecard_details_winning_calculation);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Posts the load only when no load task exists; removing the callback first leaves a single
	 * pending post, including the one made in initView.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mLoadTask == null) {
			removeCallbacks(loadScorecard_runnable);
			postDelayedInMillis(loadScorecard_runnable, 600);
		}
	}

	/**
	 * Drops a load that has not started yet so it does not run while the fragment is stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();

		removeCallbacks(loadScorecard_runnable);
	}

	/**
	 * Cancels both tasks and drops their references, so the next onStart posts a fresh load, then
	 * detaches the tab listener before the views go away.
	 */
	@Override
	public void onDestroyView() {
		if (mLoadTask != null && !mLoadTask.isCancelled()) {
			mLoadTask.cancel();
			mLoadTask = null;
		}

		if (mReplaceNetIntoTask != null && !mReplaceNetIntoTask.isCancelled()) {
			mReplaceNetIntoTask.cancel();
			mReplaceNetIntoTask = null;
		}
		
		if(mIndicator!=null){
		    mIndicator.setOnItemSelectListener(null);
		}
		
		super.onDestroyView();
	}

	/**
	 * 加载计分卡数据
	 * 
	 * @param scorecard_id
	 */
	private void loadScorecard(String scorecard_id) {

		// An empty id loads nothing.
		if (TextUtils.isEmpty(scorecard_id)) {
			return;
		}
		
		// A new task starts only when none exists or the last one is no longer running; the
		// finished task is kept, so onStart does not reload later.
		if (mLoadTask == null
				|| mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLoadTask = new ScorecardNetLoadTask(this.getActivity(),
					scorecard_id, new OnTaskResultListener() {

						@Override
						public void onResult(boolean success, String error,
								Object result) {
							if (success && result != null
									&& result instanceof Scorecardinfo) {

								setData((Scorecardinfo) result);
							}
						}
					});
			
			TaskUtil.execute(mLoadTask);
			
		}
	}

	/**
	 * 设置数据数据
	 * 
	 * @param scorecardinfo
	 */
	private void setData(Scorecardinfo scorecardinfo) {
		// Applies a loaded card: members, team caption and holes are each set only when present,
		// so an empty list keeps what was shown before.
		if (scorecardinfo != null) {

			ArrayList<Member> members = scorecardinfo.getMembers();
			if (members != null && members.size() > 0) {
				// The tabs get a white scroll bar and the adapter, and the first member is
				// selected.
				mMembers = members;

				mIndicator.setScrollBar(new ColorBar(getActivity(), 0xFFFFFFFF, 0, ScrollBar.Gravity.CENTENT_BACKGROUND));
				mIndicator.setAdapter(adapter);

				mIndicator.setCurrentItem(0);
			}

			String teamname = String.format(getResources().getString(
					R.string.teamxxx), scorecardinfo.getCourse_name());
			mTeamname.setText(teamname);

			mWatermark.setCourse_name(scorecardinfo.getCourse_name());

			ArrayList<Hole> holes = scorecardinfo.getHoles();
			if (holes != null && holes.size() > 0) {
				// This empties the previous list object before the field is pointed at the loaded
				// one.
				mHoles.clear();
				mHoles = holes;

				// getItemPosition returns POSITION_NONE, so every page is rebuilt from the new
				// holes.
				mHolepagerAdapter.notifyDataSetChanged();

				updataInputTextview();

				// Reopens the hole stored when the screen was last closed; 0 is the first page
				// already.
				if (IxronexScoringConfig.currenthold != 0) {
					mViewPager.setCurrentItem(IxronexScoringConfig.currenthold);
				}
			}
		}
	}
	
	/**
	 * 服务器数据存放到网络数据表
	 * 
	 * @param scorehole
	 */
	private void replacedb(Scorehole scorehole, Boolean request) {
		// A save starts only when no earlier save task is running; a call made while one runs
		// is queued and saved after that task finishes.
		if (scorehole != null && mReplaceNetIntoTask != null
				&& mReplaceNetIntoTask.getStatus() == AsyncTask.Status.RUNNING) {
			// Upload flags are OR-ed: a queued false followed by true becomes true, and a queued
			// true stays true.
			Boolean queued = mPendingSaves.get(scorehole);
			mPendingSaves.put(scorehole, Boolean.TRUE.equals(queued) || Boolean.TRUE.equals(request));
			return;
		}
		// A null scorehole starts nothing; otherwise the save runs with the request flag, which
		// the task receives.
		if (scorehole != null
				&& (mReplaceNetIntoTask == null || mReplaceNetIntoTask
						.getStatus() != AsyncTask.Status.RUNNING)) {
			mReplaceNetIntoTask = new ReplaceNetIntoTask(this.getActivity(),
					scorehole, request, new OnTaskResultListener() {

						@Override
						public void onResult(boolean success, String error,
								Object result) {
							// The reference is cleared first so the recursive replacedb call sees
							// no running task and starts the oldest queued save; the queue drains
							// whether or not this save succeeded.
							mReplaceNetIntoTask = null;
							if (!mPendingSaves.isEmpty()) {
								Scorehole next = mPendingSaves.keySet().iterator().next();
								Boolean nextRequest = mPendingSaves.remove(next);
								replacedb(next, nextRequest);
							}
							// A list result holds the entries to upload; each goes to the match or
							// scorecard endpoint according to the model argument.
							if (success && result != null
									&& result instanceof ArrayList) {
								Bundle bundle = getArguments();
								
								if (bundle != null) {
									
									String model = bundle.getString("model");
									if (!TextUtils.isEmpty(model)) {
										
										@SuppressWarnings("unchecked")
										ArrayList<Scorehole> scoreholes = (ArrayList<Scorehole>) result;
										
										// A model string that does not name an enum constant makes
										// valueOf throw here as well.
										switch (Config_Modules.Model.valueOf(model)) {
											
										case match:
											for (int i = 0, size = scoreholes.size(); i < size; i++) {
												Scorehole scorehole = scoreholes.get(i);
												
												match_addupscore(
														scorehole,
														String.valueOf(scorehole.getScore_id()),
														String.valueOf(scorehole.getHole_id()),
														String.valueOf(scorehole.getSummary()),
														String.valueOf(scorehole.getPutt()));
											}
											break;
										case scorecard:
											for (int i = 0, size = scoreholes.size(); i < size; i++) {
												Scorehole scorehole = scoreholes.get(i);
												
	 											scorecard_addupscore(
	 													scorehole,
	 													String.valueOf(scorehole.getScore_id()),
	 													String.valueOf(scorehole.getHole_id()),
	 													String.valueOf(scorehole.getSummary()),
	 													String.valueOf(scorehole.getPutt()));
											}
											break;
										default:
											break;
										}
									}
								}
							}
						}
					});
			TaskUtil.execute(mReplaceNetIntoTask);
		}
	}
	
	/**
	 * Pager adapter for the holes in the enclosing fragment's mHoles; viewMap tracks the live page
	 * view for each position.
	 */
	public class HolePagerAdapter extends PagerAdapter {
		private Context mContext;
		@SuppressLint("UseSparseArrays")
		private HashMap<Integer, View> viewMap =new HashMap<Integer, View>();

		public HolePagerAdapter(Context context, ArrayList<Member> list) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mHoles.size();
		}

		/**
		 * Builds a page from the hole: name, par, difficulty ("-" when 0 or less) and the getBlue
		 * value in the color field. It then adds the page to the pager and records it in viewMap.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_scorecard_details_item, null);

			// 洞名
			TextView textView = (TextView) view.findViewById(R.id.name);
			if (textView != null) {
				textView.setText(getItem(position).getName());
			}
			// 标准杆
			textView = (TextView) view.findViewById(R.id.par);
			if (textView != null) {
				textView.setText(String.valueOf(getItem(position).getPar()));
			}

			// 难度
			textView = (TextView) view.findViewById(R.id.difficulty);
			if (textView != null) {
				// A difficulty of 0 or less shows as "-".
				if (getItem(position).getDifficulty() <= 0) {
					textView.setText("-");
				} else {
					textView.setText(String.valueOf(getItem(position)
							.getDifficulty()));
				}
			}

			// 颜色
			textView = (TextView) view.findViewById(R.id.color);
			if (textView != null) {
				textView.setText(String.valueOf(getItem(position).getBlue()));
			}

			((ViewPager) container).addView(view);

			// Replaced when the same position is rebuilt, and removed again in destroyItem.
			viewMap.put(position, view);

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the page from the pager and its entry from viewMap.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			View vLayout = (View) object;
			 ((ViewPager) view).removeView(vLayout);
			 
			 viewMap.remove(Integer.valueOf(position));
		}

		// Set the position of the item of the ViewPager to POSITION_NONE so
		// that
		// notifyDataSetChanged() will completely reload all items of the
		// ViewPager.refrash item
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * position must be inside mHoles, or ArrayList.get throws.
		 */
		public Hole getItem(int position) {
			return mHoles.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * Appends without notifying the pager; callers must call notifyDataSetChanged for the page
		 * to appear.
		 */
		public void addNewsItem(Hole item) {
			mHoles.add(item);
		}
		
		/**根据洞号，找对应界面
		 * @param position
		 * @return
		 */
		public View getViewByPosition(int position) {
			return viewMap.get(position);
		}

		private int Attribute_id;

		public int getAttribute_id() {
			return Attribute_id;
		}

		public void setAttribute_id(int attribute_id) {
			Attribute_id = attribute_id;
		}
	}

	/**
	 * Slides the fragment in from the bottom on enter and out to the bottom on exit, using the
	 * frame from getFrame.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		
		Animator animator = null;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,
					getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,
					getFrame());
		}

		return animator;
	}

	/**
	 * 第一个输入框
	 * 
	 * @return
	 */
	private LinearLayout getsummaryLayout() {
		return ((LinearLayout) getViewById(R.id.adapter_scorecard_details_item_summary));
	}

	/**
	 * 第二个输入框
	 * 
	 * @return
	 */
	private LinearLayout getputtLayout() {
		return ((LinearLayout) getViewById(R.id.adapter_scorecard_details_item_putt));
	}

	/**
	 * Each call looks the view up again through getViewById instead of caching it.
	 */
	private TextView getSummary() {
		return ((TextView) getViewById(R.id.adapter_scorecard_details_item_summary_value));
	}

	private TextView getPutt() {
		return ((TextView) getViewById(R.id.adapter_scorecard_details_item_putt_value));
	}

	/**
	 * Highlights the strokes box, greys the putt text, clears the putt box background and makes
	 * the strokes field the keypad target.
	 */
	private void setLeftinput() {

		getsummaryLayout().setBackgroundResource(
				R.drawable.bg_adapter_scorecard_details_item_input);// 输入框选中
		TextView summary = getSummary();
		getSummary().setTextColor(Color.parseColor("#e67300")); 
		mInputTextView = summary;

		TextView putt = getPutt();
		putt.setTextColor(Color.parseColor("#cccccc"));// 输入框未选中
		getputtLayout().setBackgroundResource(
				0);
	}

	/**
	 * Mirror of setLeftinput: the putt box is highlighted and becomes the keypad target, and the
	 * strokes field is greyed.
	 */
	private void setRightinput() {
		getputtLayout().setBackgroundResource(
				R.drawable.bg_adapter_scorecard_details_item_input);// 输入框选中
		TextView summary = getPutt();
		summary.setTextColor(Color.parseColor("#e67300")); 
		mInputTextView = summary;

		TextView putt = getSummary();
		putt.setTextColor(Color.parseColor("#cccccc"));
		getsummaryLayout().setBackgroundResource(0);
	}
	
	// 上传比赛成绩
	private void match_addupscore(final Scorehole scorehole,
			final String score_id,
			final String hole_id,
			final String summary,
			final String putty){
		
		// Skips the upload when any value is empty. Values built with String.valueOf from a null
		// Integer arrive as "null", which passes this check.
		if(scorehole==null||TextUtils.isEmpty(score_id)
				||TextUtils.isEmpty(hole_id)
				||TextUtils.isEmpty(summary)
				||TextUtils.isEmpty(putty)){
			return;
		}
		
		IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
		if (ixroNexApplication != null) {
			final IxronexNetInterfaces ixroNexNetInterfaces = ixroNexApplication.getNetInterfaces();
			
			// Runs on the shared fixed pool; the request carries the common parameters plus score,
			// hole, strokes and putts, and reports to this fragment, so results reach onSuccess
			// and onFailure.
			ixroNexNetInterfaces.getFixedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
						final IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
						if (ixroNexApplication != null) {
							final IxronexNetInterfaces ixroNexNetInterfaces = ixroNexApplication.getNetInterfaces();
							
							RequestParams params = ixroNexNetInterfaces.publicParamsForRequest();
							params.put("score_id",score_id);
							params.put("hole_id",hole_id);
							params.put("summary",summary);
							params.put("putty",putty);
							
							ixroNexNetInterfaces.addupscore(getActivity(), scorehole, params, ScoringNetFragment.this);
						};
				}
			});
		}
	}
	
	// 上传计分卡成绩
	private void scorecard_addupscore(final Scorehole scorehole,
			final String score_id,
			final String hole_id,
			final String summary,
			final String putty){
		
		// Same checks as match_addupscore, but the request goes through scorecard_addupscore.
		if(scorehole==null||TextUtils.isEmpty(score_id)
				||TextUtils.isEmpty(hole_id)
				||TextUtils.isEmpty(summary)
				||TextUtils.isEmpty(putty)){
			return;
		}
		
		IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
		if (ixroNexApplication != null) {
			final IxronexNetInterfaces ixroNexNetInterfaces = ixroNexApplication.getNetInterfaces();
			
			// Same pool and parameters as the match upload; only the network call differs.
			ixroNexNetInterfaces.getFixedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
						final IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
						if (ixroNexApplication != null) {
							final IxronexNetInterfaces ixroNexNetInterfaces = ixroNexApplication.getNetInterfaces();
							
							RequestParams params = ixroNexNetInterfaces.publicParamsForRequest();
							params.put("score_id",score_id);
							params.put("hole_id",hole_id);
							params.put("summary",summary);
							params.put("putty",putty);
							ixroNexNetInterfaces.scorecard_addupscore(getActivity(), 
									scorehole, params, ScoringNetFragment.this);
						};
				}
			});
		}
	}

	/**
	 * Callback for a request starting, separate from the lifecycle onStart above; it does nothing.
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * Network results come back off the main thread, so handling is posted to the UI thread and
	 * only happens while the fragment has an activity.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity != null){
			//runOnUiThread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the two score-upload request tags are handled here.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupscore
							.value()
							|| uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDailyaddupscore
									.value()) {

						LibJson json = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
						if (json != null && (!json.getStatus().equals(LibJson.JSON_ERROR)
								|| json.getInfo() == null || json.getData_code() != -1)) {
							// The response's data code chooses the action; codes other than 200
							// and 401 are ignored.
							switch (json.getData_code()) {
							case 200: { // 上传成功
								//修改状态
								
								Scorehole scorehole = (Scorehole) uRequest.userInfos.get("scorehole");
								// The first member whose score_id matches the uploaded entry has
								// its entry for that hole marked "y" and saved with no upload
								// requested, so this save does not trigger another upload.
								if(scorehole != null && mMembers != null){
									for(Member member : mMembers){
										if(member != null && member.getScore_id() == scorehole.getScore_id()){
											Scorehole sh = member.getScoreholes().get(scorehole.getHole_id());
											if(sh != null){
												sh.setStatus("y");
												
												replacedb(sh, false);
											}
											break;
										}
									}
								}
							}
								break;
							// Expired login: opens LoginFragment on the back stack with the flags
							// for its animations and for clearing the other fragments, and shows
							// its back button.
							case 401://用户登录过期
							{
								Bundle args = new Bundle();
		
								args.putBoolean("ifinout_setanimator", true);
								args.putBoolean("iflogin_setoutanimator", true);
								args.putBoolean("cleanallfragment", true);
								
								String classname = LoginFragment.class.getName();
								FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
								
								tx.addToBackStack(classname);
								LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
								fragment.setBackButtonVisibility(View.VISIBLE);
								tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							}
								break;
							}
						}	
					}
				}
			});
			
		}
	}

	/**
	 * A failed upload changes nothing, so the entry keeps status "n".
	 */
	@Override
	public void onFailure(UDHttpRequest uRequest) {

	}
}
