/*
 * Builds and submits a new scorecard from a course, its hole groups, a start hole, a start date
 * and time, and up to four players. Choosing a course triggers a hole-group load that fills a
 * FlowLayout with checkboxes, and each checkbox change reloads the holes offered as start holes.
 * The child fragments and network calls report back through the callback methods and write into
 * the shared fields mCourse, mCourseHoleGroups, mSelectHoleGroups, mHoles, mHole and mMembers,
 * which resetData empties again. Starting to score runs in order: validation, a network check,
 * confirmation, an addupdailyscore request, a dailyscoredetail request, AddNetScorecardTask, and
 * finally ScoringNetFragment opens and the form resets.
 */
package com.ixronex.app.tab.scorecard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.lib.AndroidConfig;
import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.FlowLayout;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.configuration.Config_Modules;
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.hole.task.HolesLoadTask;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.holegroups.task.HoleGroupLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.resource.Addupdailyscore;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.task.AddNetScorecardTask;
import com.ixronex.app.tab.team.member.SelectMemberFragment;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectHoleBaseAdapter;
import com.umeng.analytics.MobclickAgent;
import com.calralia.utils.activity.SortModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the delegate and callback interfaces of every child fragment it opens, so course,
 * hole, player and contact choices all return to this instance. It is also the
 * LibNetInterfaceHandler for its own two requests.
 */
@SuppressLint("NewApi")
public class ScorecardFragment extends LibFragmentController implements ChooseCourtFragment.Delegate, AddplayersFragment.Delegate, SelectMemberFragment.Callback, ContactsFragment.Callback, ListViewFragment.Delegate, LibNetInterfaceHandler
{
	/**
	 * Used as the page key passed to both MobclickAgent.onPageStart and onPageEnd, so the two
	 * calls always pair up under the same name.
	 */
	private final String mPageName = ScorecardFragment.class.getSimpleName();
	/**
	 * Every hole group of the chosen course, replaced by the list setHoleGroupAdapter receives.
	 * Size zero is what the click validation treats as "no usable groups for this course".
	 */
	private ArrayList<HoleGroup> mCourseHoleGroups = new ArrayList<HoleGroup>();
	/**
	 * Hole groups currently checked, in the order they were checked. Their ids are joined with
	 * commas for the request and sent to HolesLoadTask.
	 */
	private ArrayList<HoleGroup> mSelectHoleGroups = new ArrayList<HoleGroup>();
	/**
	 * Holes of the checked groups, as returned by HolesLoadTask. The start-hole list fragment
	 * receives this list, and an empty list blocks picking a start hole.
	 */
	private ArrayList<Hole> mHoles = new ArrayList<Hole>();
	/**
	 * Players for the new scorecard. The add button is disabled at four entries, and each member's
	 * name and mobile are sent in the same position of two parallel request arrays.
	 */
	private ArrayList<Member> mMembers = new ArrayList<Member>();
	
	/**
	 * Null until a course is chosen. Each validation chain checks it first, and resetCourse sets
	 * it back to null.
	 */
	private Course mCourse;
	/**
	 * Start hole chosen from mHoles. It is cleared when the course changes or when a reload of
	 * holes no longer contains it.
	 */
	private Hole mHole;
	
	private HolesLoadTask mHolesLoadTask;
	/**
	 * The date text is read back verbatim at submit time, so its format, zero-padded
	 * year-month-day, is what the server receives.
	 */
	private TextView mlaunchtimestartdate;
	private TextView mlaunchtimestarttime;
	/**
	 * Row layout for each player entry, full width and 44dp high. It is created in initView, so
	 * rows can be added only after the view exists.
	 */
	private RelativeLayout.LayoutParams linksmanslayoutParams;
	
	/**
	 * Kept so a second AddScorecard call does not start another task while one is still running.
	 */
	private AddNetScorecardTask mAddScorecardTask = null;
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// Showing the tab logs an analytics event. Hiding it calls resetData, so a half-filled
		// form never survives a tab switch.
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			MobclickAgent.onEvent(getActivity(), "scorecard");
		}else {
			// A null view makes every reset helper look views up through getViewById on the
			// fragment's current root.
			resetData(null);
		}
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.app_tab_scorecard, null);
		
        mlaunchtimestartdate = (TextView)view.findViewById(R.id.team_sponsored_activity_launchtime_start_date);
        // Month is stored zero-based as Calendar gives it, hence month+1; for example, month 0 and
        // day 5 are displayed as "01" and "05".
        mlaunchtimestartdate .setText(new StringBuilder().append(pad(year)).append("-").append(pad(month+1)).append("-").append(pad(day)));
        
        mlaunchtimestartdate.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) 
        	{
				// The picker opens at the last stored year, month and day, and Datelistener writes
				// the chosen values back into those same fields.
				DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener, year, month, day);
				dpd.setTitle("打球日期");
				dpd.show();
			}
		});
        
        mlaunchtimestarttime = (TextView)view.findViewById(R.id.team_sponsored_activity_launchtime_start_time);
        // The start time is shown as zero-padded hours and minutes, for example 9 and 5 display as
        // "09:05".
        mlaunchtimestarttime.setText( new StringBuilder().append(pad(hourOfDay)).append(":").append(pad(minute)));
        
        mlaunchtimestarttime.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) 
        	{
				// The final true selects the 24-hour picker, which matches the hour-of-day field
				// and the "HH:mm"-style text.
				TimePickerDialog dpd = new TimePickerDialog(getActivity(), timeListener, hourOfDay, minute, true);
				dpd.setTitle("打球时间");
				dpd.show();
			}
		});
        
        // dip2px converts 44dp to pixels for the current screen density before the row height is
        // fixed.
        linksmanslayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidConfig.dip2px(getActivity(), 44F));
        
		// Registers the fragment itself as click listener for the course box and the start-hole
		// box. Their clicks are handled in onClickAction by id.
		setOnClickListeners
		(
			view,
			R.id.app_tab_scorecard_choosecourse,
			R.id.app_tab_scorecard_start_hole
		);
		// Passes the freshly inflated view, so the reset helpers search it directly instead of
		// going through getViewById.
		resetData(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void setOnClickListeners(Integer... id) 
	{
		// Each id is resolved against the fragment's root view and given this fragment as its
		// listener.
		List<Integer> ids = Arrays.asList(id);
		int size = ids.size();
		for (int i = 0; i < size; i++) {
			View view = getViewById(ids.get(i));
			view.setOnClickListener(this);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// An empty player list means the form has not been filled since the last reset. The
		// placeholder is shown, and resetData runs, which re-adds the logged-in user as the first
		// player.
		if(mMembers.size() == 0){
			((TextView)getViewById(R.id.app_tab_scorecard_linksmans_info)).setVisibility(View.VISIBLE);
			resetData(null);
		}
		MobclickAgent.onEvent(getActivity(), "scorecard");
	}
	
	//释放控件资源
	@Override
	@SuppressLint("NewApi")
	public void onDestroyView()
	{
		// Releases the hole-group checkboxes, icons, player rows and backgrounds before the view
		// is torn down, and ends with an explicit System.gc().
		RelativeLayout layout = (RelativeLayout)getViewById(R.id.app_tab_scorecard_choosecourse);
		FlowLayout flowLayout = getHoleGroupFlowLayout(layout);
		if (flowLayout != null) 
		{
			for (int i = 0,size = flowLayout.getChildCount(); i < size; i++) 
			{
				CheckBox checkBox = (CheckBox)flowLayout.getChildAt(i);
				if(checkBox != null){
					Drawable[] drawables = checkBox.getCompoundDrawables();
					for (Drawable drawable : drawables) {
						if(drawable != null){
							// Detaching each drawable's callback stops the drawable from holding a
							// reference back to its checkbox after the view is gone.
							drawable.setCallback(null);
						}
					}
					checkBox.setCompoundDrawables(null, null, null, null);
					checkBox.setBackground(null);
				}
			}
			flowLayout.removeAllViews();
		}
		
		ImageView icon = (ImageView)layout.findViewById(R.id.controls_dropdownbox_icon);
		if(icon != null){
			icon.setImageResource(0);
		}
		
		if(mlaunchtimestartdate != null){
			mlaunchtimestartdate.setBackgroundResource(0);
		}
		if(mlaunchtimestarttime != null){
			mlaunchtimestarttime.setBackgroundResource(0);
		}
		
		LinearLayout linearLayout = getlinksmansLinearLayout(null);
		if(linearLayout != null)
		{
			// Child 0 of the players layout is the placeholder text, and player rows start at
			// index 1. Walking backwards keeps removals from shifting children that have not been
			// visited yet.
			for (int i = linearLayout.getChildCount() - 1; i > 0; i--) 
			{
				View childView = linearLayout.getChildAt(i);
				Button deleteBtn = (Button)childView.findViewById(R.id.list_item_for_scorecardfragment_delete);
				if(deleteBtn != null){
					deleteBtn.setBackgroundResource(0);
				}
				linearLayout.removeView(childView);
			}
			linearLayout.setBackgroundResource(0);
		}
		
		Button button = (Button)getViewById(R.id.app_tab_scorecard_start_scoring);
		if(button != null){
			button.setBackgroundResource(0);
		}
		// A garbage collection is requested only after all references above have been cleared, and
		// before the base class destroys the view.
		System.gc();
		super.onDestroyView();
	}
	
	@Override
	public void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void pushMessage(Message msg) 
	{
		
	}
	
	
	public Boolean isBehindTheToobar()
	{
		return false;
	}
	
	
	public Integer getBackgroundColor()
	{
		return null;
	}
	
	
	/**
	 * Styles the shared toolbar: a "back" left button with no left margin, the scorecard title,
	 * and a visible right button leading to score history.
	 */
	public void initToobar(CustomToobar cToobar,Button leftbtn,TextView title,Button rigthbtn,Context context)
	{
		if(leftbtn != null){
			// The existing layout params are modified and set back, so the button keeps its other
			// positioning rules.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			lp.leftMargin = 0;
			leftbtn.setLayoutParams(lp);
			
			@SuppressWarnings("deprecation")
			ColorStateList csl = (ColorStateList) getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			leftbtn.setTextSize(16);
		}
		if (title != null) {
			title.setText(getString(R.string.scorecard));
			title.setTextColor(0xFFFFFFFF);
			title.setVisibility(View.VISIBLE);
		}
		
		
		if(rigthbtn != null){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.rightMargin = 0;
			rigthbtn.setLayoutParams(lp);
			ColorStateList csl = (ColorStateList) getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			
			rigthbtn.setText(getString(R.string.toobar_buttontitle_historscore));
			rigthbtn.setTextSize(16);
			rigthbtn.setVisibility(View.VISIBLE);;
		}
		
	}
	
	
	public void onClickAction(View source)
	{
		// Dispatches on the id of the clicked view. The dialogs below also call this method again
		// with the course or start-hole view to reopen those choosers.
		switch (source.getId()) {
		case R.id.toobar_right_btn:
			String classname = HistoryscoreFragment.class.getName();
			// Uses add rather than replace, and puts the transaction on the back stack, so this
			// fragment and its form stay underneath and return on back.
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname,null);
			tx.add(R.id.lib_app_viewcontroller, fragment,classname);
			tx.commit();
			break;
		case R.id.app_tab_scorecard_choosecourse:
			classname = ChooseCourtFragment.class.getName();
			FragmentTransaction txI = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ChooseCourtFragment chooseCourtFragment = (ChooseCourtFragment) Fragment.instantiate(getActivity(), classname,null);
			// Setting the delegate before committing ensures the chosen course reaches
			// chooseCourtFragmentDelete.
			chooseCourtFragment.setDelegate(this);
			txI.add(R.id.lib_app_viewcontroller, chooseCourtFragment,classname).commit();
			break;
		case R.id.app_tab_scorecard_start_hole:
			// The start hole can be picked only after a course, an available hole group and a
			// loaded hole list exist. Each missing step gets its own shake or dialog.
			if(mCourse == null)
			{
				YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.app_tab_scorecard_choosecourse));
			}else if(mCourseHoleGroups.size() == 0){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("该球场暂未有可用的场地，\n请重新选择！")
						.setNegativeButton(R.string.lib_string_select, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								// The "select" button reopens the course chooser by calling this
								// method with the course box as source.
								onClickAction(getViewById(R.id.app_tab_scorecard_choosecourse));
								dialog.dismiss();
							}
						}).setPositiveButton(R.string.lib_string_cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();		
							}
				});
				Dialog startHoleWindow = customBuilder.create();
				startHoleWindow.show();
				return;
			}else if(mHoles.size() == 0){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择球洞分组")
						.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.app_tab_scorecard_holegroup_flowlayout));
								dialog.dismiss();
							}
				});
				Dialog startHoleWindow = customBuilder.create();
				startHoleWindow.show();
				return;
			}else{
				Bundle args = new Bundle();
				// The current mHoles list is handed over together with the adapter class name. The
				// chosen Hole comes back through fragmentlistViewDelete.
				args.putSerializable("datalist", mHoles);
				args.putString("adapter", SelectHoleBaseAdapter.class.getName());
				String classNameI = ListViewFragment.class.getName();
				FragmentTransaction txII = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classNameI);
				ListViewFragment listViewFragment = (ListViewFragment) Fragment.instantiate(getActivity(), classNameI, args);
				listViewFragment.setDelegate(this);
				txII.add(R.id.lib_app_viewcontroller, listViewFragment).commit();
			}
			break;
		case R.id.app_tab_scorecard_add_member:
			Bundle args = new Bundle();
			// Limits how many more players may be picked. For example, with the logged-in user
			// already listed, 4 - 1 allows three more.
			args.putInt("maxselectnum", 4 - mMembers.size());
			String classnameI = AddplayersFragment.class.getName();
			FragmentTransaction txIII = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classnameI);
			AddplayersFragment addplayersFragment = (AddplayersFragment) Fragment.instantiate(getActivity(), classnameI, args);
			addplayersFragment.setDelegate(this);
			// The same add-players screen can also return team members and contacts, which arrive
			// in selectMemberCallback and ContactsFragmentDelete.
			addplayersFragment.setSelectInteamCallback(this);
			addplayersFragment.setSelectInContactsCallback(this);
			txIII.add(R.id.lib_app_viewcontroller, addplayersFragment,classnameI).commit();
			break;
		// Checks run in a fixed order: course, available groups, selected groups, start hole,
		// date, time, players. The first failing check shows its dialog and returns, so only one
		// reminder is ever shown.
		case R.id.app_tab_scorecard_start_scoring: 
			source.requestFocusFromTouch();
			if(mCourse == null){
		        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
		        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
		        		.setMessage("请选择球场！")
		        		.setNegativeButton(R.string.lib_string_select, new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int which){
		        				onClickAction(getViewById(R.id.app_tab_scorecard_choosecourse));
		        				dialog.dismiss();
		        			}
		        		}).setPositiveButton(R.string.lib_string_cancle,
		        					new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int which){
		        							dialog.dismiss();		
		        					}
		        	});
		        Dialog startHoleWindow = customBuilder.create();
		        startHoleWindow.show();
		        return;
			}else if(mCourseHoleGroups.size() == 0){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("该球场暂未有可用的场地，\n请重新选择！")
						.setNegativeButton(R.string.lib_string_select, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								onClickAction(getViewById(R.id.app_tab_scorecard_choosecourse));
								dialog.dismiss();
							}
						}).setPositiveButton(R.string.lib_string_cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();		
							}
				});
				Dialog startHoleWindow = customBuilder.create();
				startHoleWindow.show();
				return;
			}else if(mSelectHoleGroups.size() == 0){
		        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
		        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
		        		.setMessage("请选择球洞分组！")
		        		.setNegativeButton(R.string.lib_string_select,
		        					new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int which){
		        							YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getHoleGroupFlowLayout(null));
		        							dialog.dismiss();
		        				}
		        		}).setPositiveButton(R.string.lib_string_cancle,
		        					new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int which){
		        							dialog.dismiss();
		        				}
		        		});
		        Dialog startHoleWindow = customBuilder.create();
		        startHoleWindow.show();
		        return;
			}else if(mHole == null){
		        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
		        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
		        		.setMessage("请选择出发球洞！")
		        		.setNegativeButton(R.string.lib_string_select, new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int which){
		        				// Reuses the start-hole click path, which itself re-checks course,
		        				// groups and holes before opening the list.
		        				RelativeLayout startHole = getStartholeTextView();
		        				onClickAction(startHole);
		        				dialog.dismiss();
		        			}
		        	}).setPositiveButton(R.string.lib_string_cancle,
		        					new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int which){ 
		        							dialog.dismiss();}
		        	});
		        Dialog startHoleWindow = customBuilder.create();
		        startHoleWindow.show();
		        return;
			}else if(TextUtils.isEmpty(mlaunchtimestartdate.getText())){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage(R.string.please_select_activity_launchtime_start_date)
						.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.team_sponsored_activity_launchtime_start_date));
								dialog.dismiss();
						}
				});
				Dialog startHoleWindow = customBuilder.create();
				startHoleWindow.show();
				return;
			}else if(TextUtils.isEmpty(mlaunchtimestarttime.getText())){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage(R.string.please_select_activity_launchtime_start_time)
						.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.team_sponsored_activity_launchtime_start_time));
								dialog.dismiss();
						}
				});
				Dialog startHoleWindow = customBuilder.create();
				startHoleWindow.show();
				return;
			}else if(mMembers.size() == 0){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请添加队员，最多4个人！")
						.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which){
								YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.app_tab_scorecard_add_member));
								dialog.dismiss();
						}
				});
				Dialog startHoleWindow = customBuilder.create();
				startHoleWindow.show();
				return;
			}
			
		    // Confirmation and submission happen only in pass() after the network check. onFailure
		    // is empty, so a failed check shows nothing from this fragment.
		    Checker checker = new Checker(getActivity());
		    checker.setPassHandler(new Checker.PassHandler() {
				
				@Override
				public void pass() 
				{
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
			        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
							.setMessage("您确定开始计分吗？").setNegativeButton(R.string.lib_string_confirm,
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) 
										{
											// The loading view is shown first. The request is
											// built in its onAnimationEnd, so it starts only once
											// the show animation has finished.
											LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
											loadingViewController.setHideInfoview(false);
											
									    	loadingViewController.ShowLoadingView(
									    		new LibAnimationDelegate() 
									    		{
									    			@Override
									    			public void onAnimationStart(
									    					LibLoadingViewManager loadManager,
									    					final Animation animation)
									    			{
									    				
									    			}
									    			
									    			@Override
									    			public void onAnimationRepeat(
									    					LibLoadingViewManager loadManager,
									    					final Animation animation)
									    			{
									    				
									    			}
									    			
									    			@Override
									    			public void onAnimationEnd(
									    					LibLoadingViewManager loadManager,
									    					final Animation animation) 
									    			{
									    				// Joins the selected group ids with commas and no
									    				// trailing separator. For example, ids 3, 5 and 8
									    				// give "3,5,8", and the k != size-1 test skips the
									    				// comma after 8.
									    				StringBuilder hole_group_ids = new StringBuilder();
									    				int size = mSelectHoleGroups.size();
									    				for (int k = 0; k < size; k++) 
									    				{
															hole_group_ids.append(mSelectHoleGroups.get(k).getId());
															if(k != size - 1){
																hole_group_ids.append(",");
															}
														}
									    				
									    				// Two lists built in one pass over mMembers, so
									    				// index i in both refers to the same player.
									    				ArrayList<String> mMembersname = new ArrayList<String>();
									    				ArrayList<String> mMembersmobile = new ArrayList<String>();
									    				for (Member member : mMembers) 
									    				{
									    					mMembersname.add(member.getName());
									    					mMembersmobile.add(member.getMobile());
														}
									    				
									    				// The start time sent is the date text, one space,
									    				// then the time text, for example a date followed by
									    				// " 09:05". The empty play_type means that parameter
									    				// is left out.
									    				addupdailyscore
														(
															String.valueOf(mCourse.getId()), 
														    hole_group_ids.toString(), 
														    String.valueOf(mHole.getId()), 
														    new StringBuilder()
														    .append(mlaunchtimestartdate.getText().toString())
														    .append(" ")
														    .append(mlaunchtimestarttime.getText().toString())
														    .toString(), 
														    mMembersname, 
														    mMembersmobile, 
														    ""
														);
									    			}
									    		});
											dialog.dismiss();
										}
							}).setPositiveButton(R.string.lib_string_cancle,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which){
									
								dialog.dismiss();
							}
					});
			        Dialog startHoleWindow = customBuilder.create();
			        startHoleWindow.show();
				}
				
				@Override
				public void onFailure(Checker.Resource resource) 
				{
					
				}
			});
		    checker.check(Checker.Resource.NETWORK);
			break;
		default:
			break;
		}
	}
	
	
	//开始计分
	private void addupdailyscore(final String course_id,final String hole_group_ids,final String start_hole_id,final String start_time,
			final ArrayList<String> member_name,final ArrayList<String> member_mobile,final String play_type)
	{
		// The request is built and sent on the cached thread pool. Its reply comes back through
		// onSuccess or onFailure, tagged NetRequestTagAddupdailyscore.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null)
		{
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable()
			{
				@Override
				public void run() 
				{
					// The application is fetched again inside the runnable, because the task may
					// run after the outer check.
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null)
					{
						IxronexNetInterfaces net = app.getNetInterfaces();
						// Starts from the shared public parameters and adds the scorecard fields
						// on top.
						RequestParams params = net.publicParamsForRequest();
						params.put("course_id", course_id);
						params.put("hole_group_ids", hole_group_ids);
						params.put("start_hole_id", start_hole_id);
						params.put("start_time", start_time);
						// The "[]" suffix on these keys sends each list as an array parameter, one
						// value per player.
						params.put("member_name[]", member_name);
						params.put("member_mobile[]", member_mobile);
						// Optional field: it is sent only when non-empty, so the empty string from
						// onClickAction omits it.
						if(!TextUtils.isEmpty(play_type))
						{
							params.put("play_type", play_type);
						}
						net.addupdailyscore(getActivity(), params, (LibNetInterfaceHandler)ScorecardFragment.this);
					}
				}
			});
		}
	}
	
	
	//开始计分之后获得详细信息
	private void dailyscoredetail(final String score_card_id)
	{
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null)
		{
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable()
			{
				@Override
				public void run() 
				{
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null)
					{
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("score_card_id", score_card_id);
						// Passing this fragment as handler routes the result to the same onSuccess
						// and onFailure used by addupdailyscore.
						net.dailyscoredetail(getActivity(), null,params, (LibNetInterfaceHandler)ScorecardFragment.this);
					}
				}
			});
		}
	}
	

	/**
	 * Stores the picked date in the year, month and day fields, not just the text. Later picker
	 * openings and resetStartdatetime therefore show the last picked date, not today.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) 
		{
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}
		
		private void updateDate()
		{
			mlaunchtimestartdate.setText(
			new StringBuilder()
			.append(pad(year)).append("-")
			.append(pad(month+1)).append("-")
			.append(pad(day)));
		}
	};
	
	
	/**
	 * Stores the picked hour and minute in the fields before formatting them, for the same reuse
	 * as the date listener.
	 */
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() 
	{
         @Override
         public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) 
         {
                  hourOfDay = mhourOfDay;
                  minute = mminute;

                  mlaunchtimestarttime .setText( new StringBuilder().append(pad(hourOfDay)).append(":").append(pad(minute)));
         }
	};
	
	
	/**
	 * Read once when the fragment instance is constructed. The five fields start at that moment
	 * and change only through the pickers.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	/**
	 * Left-pads values below 10 with a single zero. For example, 7 gives "07" and 12 stays "12".
	 */
	private static String pad(int c) 
	{
         if (c >= 10) 
         {
                  return String.valueOf(c);
         } else 
         {
                  return "0" + String.valueOf(c);
         }
	}
	

	/**
	 * Adds one player row unless the name is empty, or an existing member's name already contains
	 * it, compared in lower case. For example, with "Ann Lee" listed, adding "Ann" is skipped.
	 */
	private void addMember(String name,String mobile)
	{
		LinearLayout layout = getlinksmansLinearLayout(null);
		if (layout == null) 
		{
			return;
		}
		
		if(!TextUtils.isEmpty(name)){
			boolean isadd = false;
			for (Member contact : mMembers) 
			{
				// Members with a null name or mobile are ignored by the duplicate scan.
				if(contact.getMobile() != null && contact.getName() != null)
				{
					if(contact.getName().toLowerCase(Locale.CHINESE).contains(name.toLowerCase(Locale.CHINESE)))
					{
						isadd = true;
					}
				}
			}
			if(!isadd)
			{
				Member member = new Member();
		    	member.setName(name);
		    	member.setMobile(mobile);
		    	// A second guard that relies on Member's equality, applied after the
		    	// name-containment scan.
		    	if(!mMembers.contains(member)){
		    		mMembers.add(member);
		    	}
		    	
				if(layout != null)
				{
					// The first added row hides the placeholder at child 0 of the same layout.
					layout.findViewById(R.id.app_tab_scorecard_linksmans_info).setVisibility(View.GONE);
					RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.list_item_for_scorecardfragment, null);
					// The mobile number is the row's tag and also its delete button's tag. The
					// delete listener uses that tag to find the row and the matching member.
					relativeLayout.setTag(member.getMobile());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_name)).setText(member.getName());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_mobile)).setText(member.getMobile());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_delete)).setTag(member.getMobile());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_delete)).setOnClickListener(onClickListener);
					layout.addView(relativeLayout,linksmanslayoutParams);
					// Four players is the cap: reaching it disables the add button and dims its
					// text. Below it, the button is enabled and given the other text color.
					if(mMembers.size() >= 4)
					{
						Button addMemberBtn = (Button)getViewById(R.id.app_tab_scorecard_add_member);
						if(addMemberBtn != null)
						{
							addMemberBtn.setEnabled(false);
							addMemberBtn.setTextColor(Color.parseColor("#999999"));
						}
					}else{
						Button addMemberBtn = (Button)getViewById(R.id.app_tab_scorecard_add_member);
						if(addMemberBtn != null)
						{
							addMemberBtn.setEnabled(true);
							addMemberBtn.setTextColor(Color.parseColor("#009865"));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Clears the chosen course and returns the course box to its hint. It also hides the
	 * hole-group label and releases and removes every group checkbox.
	 */
	@SuppressWarnings("deprecation")
	private void resetCourse(View view)
	{
		if(mCourse != null)
		{
			mCourse = null;
		}
		
		TextView textView = null;
		textView = getChooseCourseTextView(view);
        if (textView != null) {
        	textView.setText("");
        	textView.setHint("请选择球场");
		}
        
        textView = getHolegroupTextView(view);
        if (textView != null) {
        	textView.setVisibility(View.GONE);
		}
        
        FlowLayout flowLayout = getHoleGroupFlowLayout(view);
		if (flowLayout != null) 
		{
			for (int i = 0,size = flowLayout.getChildCount(); i < size; i++) 
			{
				CheckBox checkBox = (CheckBox)flowLayout.getChildAt(i);
				if(checkBox != null){
					Drawable[] drawables = checkBox.getCompoundDrawables();
					for (Drawable drawable : drawables) {
						if(drawable != null){
							drawable.setCallback(null);
						}
					}
					checkBox.setCompoundDrawables(null, null, null, null);
					// Drawables are detached before removeAllViews, in the same way as in
					// onDestroyView.
					checkBox.setBackground(null);
				}
			}
			
			flowLayout.removeAllViews();
			// The flow layout stays hidden until setHoleGroupAdapter receives a non-empty list for
			// a newly chosen course.
			flowLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears the chosen start hole and puts the hint back into the start-hole box.
	 */
	@SuppressLint("NewApi") private void resetStarthole(View view)
	{
		if(mHole != null){
			mHole = null;
		} 
		TextView textView = null;
		textView = getStartholeValueTextView(view);
        if (textView != null) {
        	textView.setText("");
        	textView.setHint("请选择出发球洞");
		}
	}
	
	@SuppressLint("NewApi") private void resetLinksmans(View view)
	{
		// Removes all player rows, empties mMembers, then re-adds the logged-in user as the first
		// player when user info exists.
		LinearLayout layout = getlinksmansLinearLayout(view);
		if (layout == null) 
		{
			return;
		}
		
		if(layout != null && layout.getChildCount() > 1)
		{
			// Index 0 is kept because it is the placeholder, and the loop runs backwards so
			// removals do not shift rows still to be visited.
			for (int  i = layout.getChildCount() - 1; i > 0; i--) 
			{
				View childView = layout.getChildAt(i);
				Button deleteBtn = (Button)childView.findViewById(R.id.list_item_for_scorecardfragment_delete);
				if(deleteBtn != null){
					deleteBtn.setBackgroundResource(0);
				}
				layout.removeView(childView);
			}
		}
		
		if(layout != null && layout.getChildCount() == 1){
			layout.findViewById(R.id.app_tab_scorecard_linksmans_info).setVisibility(View.VISIBLE);
		}
		
    	mMembers.clear();
    	// Because mMembers was just cleared, the following scan finds no match, and the user is
    	// added whenever getUserinfo returns an item.
    	Useritem useritem  = (Useritem)IxroNexApplication.getApplication().getUserinfo();
    	if(useritem != null)
    	{
    		boolean isadd = false;
			for (Member contact : mMembers) 
			{
				if(contact.getMobile() != null && contact.getName() != null)
				{
					if(contact.getMobile().toLowerCase(Locale.CHINESE).contains(useritem.getMobile().toLowerCase(Locale.CHINESE)))
					{
						isadd = true;
					}
				}
			}
			if(!isadd)
			{
				Member member = new Member();
		    	member.setName(useritem.getRealname());
		    	member.setMobile(useritem.getMobile());
		    	if(!mMembers.contains(member)){
		    		mMembers.add(member);
		    	}
		    	
				if(layout != null)
				{
					layout.findViewById(R.id.app_tab_scorecard_linksmans_info).setVisibility(View.GONE);
					RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.list_item_for_scorecardfragment, null);
					relativeLayout.setTag(member.getMobile());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_name)).setText(member.getName());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_mobile)).setText(member.getMobile());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_delete)).setTag(member.getMobile());
					((TextView)relativeLayout.findViewById(R.id.list_item_for_scorecardfragment_delete)).setOnClickListener(onClickListener);
					layout.addView(relativeLayout,linksmanslayoutParams);
					// Re-applies the four-player button state after re-adding the user, so a
					// button disabled before the reset is enabled again.
					if(mMembers.size() >= 4)
					{
						Button addMemberBtn = (Button)getViewById(R.id.app_tab_scorecard_add_member);
						if(addMemberBtn != null)
						{
							addMemberBtn.setEnabled(false);
							addMemberBtn.setTextColor(Color.parseColor("#999999"));
						}
					}else{
						Button addMemberBtn = (Button)getViewById(R.id.app_tab_scorecard_add_member);
						if(addMemberBtn != null)
						{
							addMemberBtn.setEnabled(true);
							addMemberBtn.setTextColor(Color.parseColor("#009865"));
						}
					}
				}
			}
    	}
	}
	
	/**
	 * Redraws the date and time from the stored fields. After a pick, a reset keeps the picked
	 * values rather than returning to the current time.
	 */
	private void resetStartdatetime(View view)
	{
		if (mlaunchtimestartdate != null) {
			mlaunchtimestartdate.setText(new StringBuilder()
							.append(pad(year)).append("-")
							.append(pad(month + 1)).append("-")
							.append(pad(day)));
		}   
		if (mlaunchtimestarttime != null) {
			mlaunchtimestarttime
					.setText(new StringBuilder().append(pad(hourOfDay))
							.append(":").append(pad(minute)));
		}
	}
	
	/**
	 * Empties the three lists first, then resets the course box, start hole, date and time, and
	 * players in that order. The players come last so the user row is rebuilt on an empty list.
	 */
	@SuppressLint("NewApi") private void resetData(View view)
	{
		if(mCourseHoleGroups != null)
		{
			mCourseHoleGroups.clear();
		}
		if(mSelectHoleGroups != null)
		{
			mSelectHoleGroups.clear();
		}
		if(mHoles != null)
		{
			mHoles.clear();
		}
		resetCourse(view);
		resetStarthole(view);
		resetStartdatetime(view);
		resetLinksmans(view);
	}
	
	
	/**
	 * With a view given, the lookup searches that view. With null, it uses getViewById, which is
	 * what every call after initView passes. The course box is a dropdown with its own title text
	 * view.
	 */
	@SuppressLint("NewApi") private TextView getChooseCourseTextView(View view)
	{
		TextView view1;
		if(view != null)
		{
			RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.app_tab_scorecard_choosecourse);
			view1 = (TextView)layout.findViewById(R.id.controls_dropdownbox_title);
		}else{
			RelativeLayout layout = (RelativeLayout)getViewById(R.id.app_tab_scorecard_choosecourse);
			view1 = (TextView)layout.findViewById(R.id.controls_dropdownbox_title);
		}
		return view1;
	}
	
	@SuppressLint("NewApi") private TextView getHolegroupTextView(View view)
	{
		return view != null ? (TextView) view.findViewById(R.id.app_tab_scorecard_holegroup):(TextView) getViewById(R.id.app_tab_scorecard_holegroup);
	}
	
	@SuppressLint("NewApi") private FlowLayout getHoleGroupFlowLayout(View view)
	{
		return view != null ? (FlowLayout) view.findViewById(R.id.app_tab_scorecard_holegroup_flowlayout):(FlowLayout) getViewById(R.id.app_tab_scorecard_holegroup_flowlayout);
	}
	
	/**
	 * Same lookup rule as getChooseCourseTextView, but for the title inside the start-hole
	 * dropdown.
	 */
	private TextView getStartholeValueTextView(View view)
	{
		TextView view1;
		if (view != null) 
		{
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.app_tab_scorecard_start_hole);
			view1 = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
		} else{
			RelativeLayout layout = (RelativeLayout) getViewById(R.id.app_tab_scorecard_start_hole);
			view1 = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
		}
		return view1;
	}
	
	private RelativeLayout getStartholeTextView()
	{
		return (RelativeLayout)getViewById(R.id.app_tab_scorecard_start_hole);
	}
	
	private LinearLayout getlinksmansLinearLayout(View view)
	{
		return view != null ? (LinearLayout)view.findViewById(R.id.app_tab_scorecard_linksmans):(LinearLayout)getViewById(R.id.app_tab_scorecard_linksmans);
	}

	//选择球场回调处理
	@Override
	public void chooseCourtFragmentDelete(Object object) 
	{
		// Receives the course chosen in ChooseCourtFragment. A different id from the current
		// course clears the holes, the start hole and its text. Re-choosing the same course keeps
		// the start hole.
		hiddensoftkeyboard();
		if(object != null && object instanceof Course)
		{
			Course course = (Course)object;
			if(mCourse != null && mCourse.getId() != course.getId())
			{
				mHoles.clear();
				mHole = null;
				TextView textView = getStartholeValueTextView(null);
		        if (textView  != null) {
		        	textView.setText("");
				}
			}
			mCourse = course;
			
			TextView button = getChooseCourseTextView(null);
			// The course name is shown only when non-empty. Otherwise the previous text or hint
			// stays.
			if(button != null && !TextUtils.isEmpty(mCourse.getName())){
				button.setText(mCourse.getName());
			}
			
			// Group loading always runs, even for the same course, and setHoleGroupAdapter then
			// clears the checked groups.
			loadHoleGroup(String.valueOf(mCourse.getId()));
		}
	}

	
	//选择出发球洞回调处理
	@Override
	public void fragmentlistViewDelete(Bundle bundle,Object selectObject, int position) 
	{
		// Receives the row picked in ListViewFragment. Only a Hole is accepted, and it becomes the
		// start hole shown in the box.
		if(selectObject != null && selectObject instanceof Hole)
		{
			mHole = (Hole)selectObject;
			if(mHole != null)
			{
				TextView  starthole = getStartholeValueTextView(null);
				if(starthole != null)
				{
					starthole.setText(mHole.getName());	
				}		
			}
		}
	}
	
	//在线获取球场下的球洞分组
	private HoleGroupLoadTask mLoadTask = null;
	private void loadHoleGroup(String course_id) 
	{
		// A running hole-group load is cancelled, so it delivers no result, and a new one is started.
		if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) 
		{
			mLoadTask.cancel(true);
		}
		mLoadTask = new HoleGroupLoadTask(getActivity(),course_id,new OnTaskResultListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, String error, Object result) 
			{
				// Anything other than a successful ArrayList result is dropped, so a failed load
				// leaves the previous groups and checkboxes in place.
				if (success && result != null && result instanceof ArrayList) 
				{
					setHoleGroupAdapter((ArrayList<HoleGroup>) result);
				}
			}
		});
		TaskUtil.execute(mLoadTask);
	}
	
	//设置球场球洞分组
	@SuppressWarnings("deprecation")
	private void setHoleGroupAdapter(ArrayList<HoleGroup> data)
	{
		FlowLayout flowLayout = getHoleGroupFlowLayout(null);
		if (flowLayout != null && data != null) 
		{
			flowLayout.removeAllViews();
			if(mSelectHoleGroups != null)
			{
				mSelectHoleGroups.clear();
			}
			if(mCourseHoleGroups != null)
			{
				// The field is initialised to a list and never set to null here, so the loaded
				// list always replaces it, by reference.
				mCourseHoleGroups = data;
			}
			int size = data.size();
			
			if(size == 0){
				TextView textView = getHolegroupTextView(null);
				if (textView  != null) {
					textView.setVisibility(View.GONE);
				}
				flowLayout.setVisibility(View.GONE);
				
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("该球场暂未有可用的场地，\n请重新选择！")
						.setNegativeButton(R.string.lib_string_select, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which){
							onClickAction(getViewById(R.id.app_tab_scorecard_choosecourse));
							dialog.dismiss();
						}
				}).setPositiveButton(R.string.lib_string_cancle, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which)
							{
								dialog.dismiss();
							}
				});
				Dialog confirmDialog = customBuilder.create();
				confirmDialog.show();
				 
			}else{
				TextView textView = getHolegroupTextView(null);
				if (textView  != null) {
					textView.setVisibility(View.VISIBLE);
				}
				flowLayout.setVisibility(View.VISIBLE);
				// Dp values are converted by density with rounding. For example, at density 3.0,
				// 10dp gives (int)(30 + 0.5) = 30 px.
				float scale = getResources().getDisplayMetrics().density;
				for (int i = 0; i < size; i++) 
				{
					HoleGroup holeGroup = data.get(i);
					CheckBox checkBox = (CheckBox)LayoutInflater.from(getActivity()).inflate(R.layout.checkbox, flowLayout,false);
					// The listener is attached before setChecked below, so default checking goes
					// through the same path as a user tap.
					checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
					// The view id takes the group id, and the tag holds the HoleGroup object that
					// onCheckedChanged reads back.
					checkBox.setId(holeGroup.getId());
					checkBox.setTag(data.get(i));
					
					//统一设置点击响应区域
					checkBox.setPadding(
							checkBox.getPaddingLeft() + (int)(10.f * scale + 0.5f), 
							checkBox.getPaddingTop() + (int)(10.f * scale + 0.5f), 
							checkBox.getPaddingRight() + (int)(8.f * scale + 0.5f), 
							checkBox.getPaddingBottom() + (int)(10.f * scale + 0.5f)
					);
					
					checkBox.setText(holeGroup.getName());
					Drawable drawable = DrawableUtil.getDrawable(getActivity(),R.drawable.checkbox_selector);
					// The selector drawable is sized to 16dp square and placed to the right of the
					// text.
					drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16F), AndroidConfig.dip2px(getActivity(), 16F));
					checkBox.setCompoundDrawables(null, null, drawable, null);
					checkBox.setCompoundDrawablePadding((int)(6.f * scale + 0.5f));
					flowLayout.addView(checkBox);
					
					// Counts holes across groups already checked. Each setChecked(true) runs
					// onCheckedChanged at once, so mSelectHoleGroups grows during this loop.
					int holes = 0;
					for (HoleGroup group : mSelectHoleGroups) 
					{
						holes  += group.getRows().size();
					}
					
					//不超过18洞时默认选中
					if(holes + holeGroup.getRows().size() <= 18){
						checkBox.setChecked(true);
					}
				}
			}
		}
	}
	
	
	//多选按钮事件响应
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Decides add or remove by whether the group's id is already in the selection, not by
			// isChecked, so the list mirrors each toggle.
			boolean isadd = false;
			HoleGroup holeGroup = (HoleGroup)buttonView.getTag();
			for(HoleGroup hGroup : mSelectHoleGroups)
			{
				if(hGroup.getId() == holeGroup.getId()){
					isadd = true; break;
				};
			}
			if(isadd){
				// Removes by the tag object, which is the same HoleGroup instance that was added
				// for this checkbox.
				mSelectHoleGroups.remove(holeGroup);
			}else{
				mSelectHoleGroups.add(holeGroup);
			}
			
			int length = mSelectHoleGroups.size();
			if(length > 0)
			{
				int[] holegroups_ids = new int[length];
				for (int i = 0; i < length; i++) 
				{
					holegroups_ids[i] = mSelectHoleGroups.get(i).getId();
				}
				
				// Each change reloads holes for all checked group ids together. During the default
				// checking this starts one load per checked box, and each load cancels the
				// previous one if it is still running.
				loadHoles(String.valueOf(mCourse.getId()), holegroups_ids);
			}else{
				// With no group checked, there are no holes to start from, so the hole list and
				// the start hole are cleared.
				mHoles.clear();
				resetStarthole(null);
			}
		}	
	};
	
	
	//在线获取所选分组下的球洞
	private void loadHoles(String course_id,int[] holegroups_ids) 
	{
		// A running hole load is cancelled before the next starts, so an older, smaller selection
		// cannot overwrite the newer result.
		if (mHolesLoadTask != null && mHolesLoadTask.getStatus() == AsyncTask.Status.RUNNING) 
		{
			mHolesLoadTask.cancel();
		}
		
		mHolesLoadTask = new HolesLoadTask(getActivity(),course_id,holegroups_ids,new OnTaskResultListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, String error, Object result) 
			{
				if (success && result != null && result instanceof ArrayList) 
				{
					// The loaded list replaces mHoles. A start hole that is missing from the new
					// list is reset, and one still present is kept.
					mHoles.clear();
					mHoles =  (ArrayList<Hole>) result;
					if(mHole != null)
					{
						//判断原先选择的出发球洞在不在新的球场球洞里
						boolean iSselect = false;
						for (Hole hole : mHoles) 
						{
							if(hole.getId() == mHole.getId())
							{
								iSselect = true;
								break;
							}
						}
						
						if(!iSselect){
							resetStarthole(null);
						}
					}
				}
			}
		});
		TaskUtil.execute(mHolesLoadTask);
	}
	
	//添加球员回调处理
	@Override
	public void AddplayersFragmentDelete(Object object) 
	{
		// A player picked on the add-players screen arrives as a SortModel whose number is used as
		// the mobile.
		if(object != null && object instanceof SortModel)
		{
			SortModel sortModel = (SortModel)object;
			addMember(sortModel.name, sortModel.number);
		}
	}
	
	//通讯录回调处理
	@Override
	public void ContactsFragmentDelete(List<SortModel> selectedList) 
	{
		// Contacts are added one by one in list order. addMember's checks decide which of them
		// become rows.
		if(selectedList != null && selectedList.size() > 0)
		{
			for (int i = 0, length = selectedList.size(); i < length; i++) 
			{
				SortModel sortModel = selectedList.get(i);
				addMember(sortModel.name, sortModel.number);
			}
		}
	}
	
	
	//选择队员回调处理
	@Override
	public void selectMemberCallback(SparseArray<SoftReference<Teammember>> sparseArray) 
	{
		// Entries are visited in SparseArray index order, which is ascending key order, and each
		// is passed through addMember.
		if(sparseArray != null && sparseArray.size() > 0)
		{
			for (int i = 0,length = sparseArray.size(); i < length; i++) 
			{
				SoftReference<Teammember> softReference = sparseArray.valueAt(i);
				Teammember teammember = softReference.get();
				addMember(teammember.getName(), teammember.getMobile());
			}
		}
	}
	
	
	//删除选中成员
	private View.OnClickListener onClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			String tag = (String)v.getTag();
			if(!TextUtils.isEmpty(tag))
			{
				LinearLayout layout = getlinksmansLinearLayout(null);
				
				if (layout != null) 
				{
					// findViewWithTag returns the first view carrying this mobile, so the row
					// removed is the first one with that number.
					View view = layout.findViewWithTag(tag);
					Button deleteBtn = (Button)view.findViewById(R.id.list_item_for_scorecardfragment_delete);
					if(deleteBtn != null){
						deleteBtn.setBackgroundResource(0);
					}
					
					layout.removeView(view);
					int size = layout.getChildCount();
					// A single remaining child is the placeholder alone, so the "no players" text
					// is shown again.
					if(size == 1){
						layout.findViewById(R.id.app_tab_scorecard_linksmans_info).setVisibility(View.VISIBLE);
					}
					
					if(mMembers != null)
					{
						for (Member contact : mMembers) 
						{
							if(contact.getMobile() != null && contact.getName() != null)
							{
								if(contact.getMobile().toLowerCase(Locale.CHINESE).contains(tag.toLowerCase(Locale.CHINESE)))
								{
									// Breaks straight after removing, because continuing the
									// for-each over a modified ArrayList would throw
									// ConcurrentModificationException.
									mMembers.remove(contact); break;
								}
							}
						}
						
						// After a removal the count is below the cap, so the add button is always
						// re-enabled here.
						if(mMembers.size() <= 4)
						{
							Button button = (Button)getViewById(R.id.app_tab_scorecard_add_member);
							if(button != null)
							{
								button.setEnabled(true);
								button.setTextColor(Color.parseColor("#009865"));
							}
						}
					}
				}
			}
			
		}
	};

	
	//开始计分
	private void AddScorecard(Scorecardinfo scorecard)
	{
		// Final step after the detail request: it runs AddNetScorecardTask with the fetched
		// scorecard. It needs at least one member, and it does nothing while a previous task is
		// still running.
		if(scorecard != null && scorecard.getMembers().size() != 0)
		{
			if (mAddScorecardTask == null || mAddScorecardTask.getStatus() != AsyncTask.Status.RUNNING) 
			{
				mAddScorecardTask = new AddNetScorecardTask(getActivity(),scorecard,new OnTaskResultListener()
				{
					@Override
					public void onResult(boolean success, String error,	Object result)
					{
						if(success && result != null && result instanceof Scorecardinfo)
						{
			        		Bundle args = new Bundle();
			        		
			        		// The next screen receives the scorecard's network id and share data,
			        		// the scorecard module name, and a flag that turns on the
			        		// winning-calculation section.
			        		args.putInt("net_score_card_id", ((Scorecardinfo)result).getNetwork_id());
			        		args.putSerializable("share", ((Scorecardinfo)result).getShare());
			        		args.putString("model", Config_Modules.Model.scorecard.name());
			        		args.putBoolean("scorecard_details_winning_calculation_visibility",true);
			        		
							String classNameI = ScoringNetFragment.class.getName();
							FragmentTransaction txII = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classNameI);
							Fragment scoringNetFragment = Fragment.instantiate(getActivity(),classNameI,args);
							txII.add(R.id.lib_app_viewcontroller,scoringNetFragment,classNameI).commit();
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							if(loadingViewController != null)
							{
								// The loading view started in onClickAction is hidden only on this
								// success path, and then the form is reset for the next card.
								loadingViewController.hideLoadingView(null);
							}
							
							//页面数据重置
							resetData(null);
							
						}else
						{
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
							customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
									.setMessage("创建计分失败！")
									.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,	int which)
										{
											dialog.dismiss();
										}
							});
							Dialog confirmDialog = customBuilder.create();
							confirmDialog.show();
						}
						
					}
					
				});
				TaskUtil.execute(mAddScorecardTask);
			}
		}
	}

	//网络的回调处理
	@Override
	public void onStart(UDHttpRequest uRequest) 
	{
		
	}
	
	@Override
	public void onSuccess(UDHttpRequest uRequest) 
	{
		// Network replies are switched onto the UI thread before any view is touched. No activity
		// means the fragment is detached, and the reply is ignored.
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable() 
			{
				@SuppressWarnings("deprecation")
				@Override
				public void run() 
				{
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupdailyscore.value())
					{
						// A null parse result shows the request's own error message and lets the
						// loading view be dismissed.
						Addupdailyscore item = JSONParser.addupdailyscore(JSONParser.decode(uRequest.getResponseString())); 
						if (item == null) 
						{
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}else{
							// Processing is skipped only when all three hold: status is the error
							// value, info is non-null, and data_code is -1. In that case nothing
							// changes here.
							if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1)
							{
								switch (item.getData_code()) {
								case 200:
									// Code 200 chains into the detail request with the returned
									// scorecard id, and the loading view stays up.
									dailyscoredetail(String.valueOf(item.getScore_card_id()));
									break;
								case 401:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									// Code 401 shows the server message, hides the loading view
									// after 1500 ms, and then opens LoginFragment with a visible
									// back button.
									loadingViewController.setHideLoadingInMillis(1500,new LibAnimationDelegate(){
										@Override
										public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {
											
										}
										@Override
										public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {
											
										}
										@Override
										public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) 
										{
											Bundle args = new Bundle();
							            	args.putBoolean("ifinout_setanimator", true);
							            	args.putBoolean("iflogin_setoutanimator", true);
							            	String classname = LoginFragment.class.getName();
							            	FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
											LoginFragment fragment = (LoginFragment)Fragment.instantiate(getActivity(), classname,args);
											fragment.setBackButtonVisibility(View.VISIBLE);
						                    tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
										}
										
									});
									break;
								default:
									// Any other code shows the server's info text and lets the
									// user dismiss the loading view.
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									loadingViewController.canHideLoadingView(true);
									break;
								}
							}
						}
					}else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDailyscoredetail.value()){
						Scorecardinfo item = JSONParser.scorecard_dailyscoredetail(JSONParser.decode(uRequest.getResponseString())); 
						if (item == null) 
						{
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}else{
							if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1)
							{
								switch (item.getData_code()) {
								case 200:
									// Before saving, the scorecard is marked with the "doing"
									// match status and show_confirm "n", then passed to
									// AddScorecard.
									item.setStatus(Config_Match.Status.doing.name());
									item.setShow_confirm("n");
									AddScorecard(item);
								break;
								case 401:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									loadingViewController.setHideLoadingInMillis(1500,new LibAnimationDelegate(){
										@Override
										public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {
											
										}
										@Override
										public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {
											
										}
										@Override
										public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) 
										{
											Bundle args = new Bundle();
							            	args.putBoolean("ifinout_setanimator", true);
							            	args.putBoolean("iflogin_setoutanimator", true);
							            	String classname = LoginFragment.class.getName();
							            	FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
											LoginFragment fragment = (LoginFragment)Fragment.instantiate(getActivity(), classname,args);
											fragment.setBackButtonVisibility(View.VISIBLE);
						                    tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
										}
										
									});
									break;
								default:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									loadingViewController.canHideLoadingView(true);
									break;
								}
							}
						}	
					}
				}
			});
		}
	}
	
	@Override
	public void onFailure(UDHttpRequest uRequest) 
	{
		// Any transport failure of either request shows the error message and makes the loading
		// view dismissable, again on the UI thread.
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
		
	}
	
}
