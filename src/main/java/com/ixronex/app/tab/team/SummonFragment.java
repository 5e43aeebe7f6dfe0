/*
 * Lets the user challenge another team to a match: the opponent arrives as the "team" argument,
 * and the user picks one of their own teams as organizer, fills in the match details and submits.
 * initView shows the opponent, fills contact and mobile from the logged-in user, wires the date
 * and time pickers and, when an opponent is given, loads the user's team list in the background.
 * onSuccess handles that reply by keeping the list and choosing its first team as organizer; the
 * organizer box can then open a list fragment whose selection comes back through
 * fragmentlistViewDelete. The right toolbar button checks each field, then calls addupsummon, and
 * onSuccess or onFailure report the result through the shared loading view.
 */
package com.ixronex.app.tab.team;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.lib.Checker;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teams;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.TeamBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SummonFragment extends LibFragmentController implements LibNetInterfaceHandler,ListViewFragment.Delegate {

	/**
	 * Passed as count to getMyteam with start 0, so the organizer list is fetched as a single page
	 * of up to 1000 teams.
	 */
	protected int mMaxpagesize = 1000;// 每页最大条数
	/* 日期显示和日期修改 */
	private TextView mTeamestablishday;
	/* 时间显示和时间修改 */
	private TextView mTeamestablishtime;
	/* 当前日期*/
	private final Calendar mCalendar = Calendar.getInstance();
	/**
	 * Seeded from mCalendar when the fragment object is built, then overwritten by the pickers;
	 * month is zero-based as Calendar gives it, so it is shown as month+1. The pickers reopen on
	 * these values.
	 */
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	
	/**
	 * Organizer team. It stays null until the team list reply picks its first row or the user
	 * picks one in the list fragment, and submission stops at the first check while it is null.
	 */
	private Team mTeam;
	/**
	 * Team list from the last reply with code 200. The organizer box ignores clicks while this is
	 * null.
	 */
	private Teams mTeams;

	/**
	 * Styles the toolbar: a back button on the left, the summon title, and the invitation button
	 * on the right, which onClickAction treats as the submit button. Each view is skipped if it is
	 * null.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = context.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);

			Drawable drawable = DrawableUtil.getDrawable(context,R.drawable.compoundbutton_back);
			// setCompoundDrawables draws a drawable only within its own bounds, so the bounds must
			// be set first or the back arrow has zero size and does not show.
			drawable.setBounds(1, 1, 15, 24);

			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setText(context.getString(R.string.toobar_buttontitle_back));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(context.getString(R.string.summon));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			/* 调整按钮位置 */
			RelativeLayout.LayoutParams rightlp = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			rightlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			rightlp.leftMargin = 0;
			rigthbtn.setLayoutParams(rightlp);

			ColorStateList csl = context.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);

			rigthbtn.setText(getString(R.string.invitation));
			rigthbtn.setTextSize(16);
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
	 * Handles three ids: back, submit, and the organizer box. Clicks with any other id do nothing.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Pops this fragment's own entry, returning to the previous screen without sending
			// anything.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		// Checks are made in a fixed order: organizer, name, description, date, contacts, mobile,
		// then start time. The first empty one shows a reminder dialog and breaks out of the
		// switch, so at most one dialog appears per tap and nothing is sent.
		case R.id.toobar_right_btn: {
			/*检查参数*/
			if(mTeam==null){//organizer
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage("请选择主办方！")
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// When the dialog is confirmed, the field that failed shakes for 500 ms
						// after a 100 ms delay to point the user to it. The same pattern repeats
						// for each field below.
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getTeamOrganizersLayout());
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			String matchsname = getTeamSummonmatchsnameTextView().getText().toString();
			if(TextUtils.isEmpty(matchsname)){//name
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage("请输入比赛名称！")
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getTeamSummonmatchsnameTextView());
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			String matchscontent = getTeamSummonmatchscontentTextView().getText().toString();
			if(TextUtils.isEmpty(matchscontent)){//matchscontent
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage("请输入比赛说明！")
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getTeamSummonmatchscontentTextView());
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			String matchsdate = getTeamSummonmatchsdatetTextView().getText().toString();
			if(TextUtils.isEmpty(matchsdate)){//matchsdate
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage("请选择比赛日期！")
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getTeamSummonmatchsdatetTextView());
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			String matchscontacts = getTeamSummonmatchscontactsTextView().getText().toString();
			if(TextUtils.isEmpty(matchscontacts)){//matchscontacts
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage("请输入联系人！")
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getTeamSummonmatchscontactsTextView());
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			String matchsnumber = getTeamSummonmatchsnumberTextView().getText().toString();
			if(TextUtils.isEmpty(matchsnumber)){//matchsnumber
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage("请输入手机号码！")
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getTeamSummonmatchsnumberTextView());
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			// The start time is read straight from the field kept by initView. The time listener
			// fills it in the form HH:mm:00.
			String matchstime = mTeamestablishtime.getText().toString();
			if(TextUtils.isEmpty(matchstime)){//matchstime
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
				.setTitle(getString(R.string.lib_string_to_remind_you))
				.setMessage(R.string.please_select_activity_launchtime_start_time)
				.setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(mTeamestablishtime);
						dialog.dismiss();
					}
				});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			
			// The post is only attempted when the network check passes. The failure callback below
			// is empty, so with no network the tap has no visible effect.
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() 
			{
				@Override
				public void pass() {

					LibLoadingViewManager mloadingViewController = getLoadingViewController();
					/* 设置提示消息 */
					mloadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
					mloadingViewController.setHideInfoview(false);
					
					// The request starts only after the loading view's show animation ends, so the
					// posting prompt is on screen before any work begins.
					mloadingViewController.ShowLoadingView(new LibAnimationDelegate() {
						
						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager,
								Animation animation) {						
						}
						
						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager,
								Animation animation) {						
						}
						
						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager,
								Animation animation) {	
							/* 获取fragment传来的参数 */
							Bundle bundle = getArguments();
							if(bundle!=null){
								// The opponent is read again from the arguments. If the arguments
								// or the team are missing, no request is made.
								Team clubmate = (Team) bundle.getSerializable("team");
								if(clubmate!=null){
									// mTeam is known to be non-null because the first check
									// passed. The text fields are read again here rather than
									// reusing the strings that were checked.
									addupsummon(String.valueOf(mTeam.getId()),String.valueOf(clubmate.getId()),getTeamSummonmatchsnameTextView().getText().toString(),getTeamSummonmatchsdatetTextView().getText().toString(),getTeamSummonmatchscontentTextView().getText().toString(),getTeamSummonmatchscontactsTextView().getText().toString(),getTeamSummonmatchsnumberTextView().getText().toString(),getTeamSummonmatchstimeTextView().getText().toString());
								} 
							}		
						}
					});
				}
				@Override
				public void onFailure(Checker.Resource resource) {
				}
			}).check(Checker.Resource.NETWORK);
		}
			break;
		// Opens a list of the user's teams for choosing the organizer. A tap before the team list
		// has loaded is ignored.
		case R.id.team_summon_organizers_value: {
			//选择主办方球队
			v.requestFocusFromTouch();
			if (mTeams == null) {
				break;
			}
			Bundle args = new Bundle();
			// The list fragment receives the team rows and the adapter class name as arguments. It
			// is added on top of this fragment and put on the back stack, so going back returns
			// here.
			args.putSerializable("datalist", mTeams.getRows());
			args.putString("adapter",TeamBaseAdapter.class.getName());
			String classname = ListViewFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(getActivity(),classname, args);
			// Registers this fragment as the delegate, so a choice in the list comes back to
			// fragmentlistViewDelete.
			fragment.setDelegate(SummonFragment.this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
		}
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}
	/**
	 * Pads a value below 10 to two digits: 7 gives "07", 12 gives "12", and 2024 stays "2024".
	 */
	private static String pad(int c) {
		return c>=10 ? String.valueOf(c) : "0" +String.valueOf(c);
	}
	
	/**
	 * Saves the chosen date in the shared fields, so the next picker opens on it, and redraws the
	 * date field.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear,
				int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}
		private void updateDate() {
			// Builds year-month-day text, adding 1 to the zero-based month: for monthOfYear 2 and
			// dayOfMonth 5 the text ends "-03-05".
			mTeamestablishday.setText(new StringBuilder().append(pad(year)).append("-").append(pad(month+1)).append("-").append(pad(day)));
		}
	};
	/**
	 * Saves the chosen time and writes it with seconds fixed at "00": hour 9 and minute 5 give
	 * "09:05:00".
	 */
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			hourOfDay = mhourOfDay;
			minute = mminute;
			mTeamestablishtime.setText(new StringBuilder().append(pad(hourOfDay)).append(":").append(pad(minute)).append(":").append("00"));
		}
	};
	/**
	 * Builds the form and, when an opponent is given, starts loading the organizer list. Only the
	 * date and time fields are kept in fields; every other view is looked up again when it is
	 * needed.
	 */
	@Override
	public View initView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so root layout params from the XML are not applied against
		// a container.
		final View view = inflater.inflate(R.layout.team_summon, null);
		/* 获取fragment传来的参数 */
		Bundle bundle = getArguments();
		if(bundle!=null){
			Team clubmate = (Team) bundle.getSerializable("team");
			if(clubmate!=null){
				TextView summon_invite = (TextView)view.findViewById(R.id.team_summon_invite);
				if(summon_invite!=null){
					// Shows the opponent's name after a fixed label. The opponent's id is later
					// sent as target_team_id.
					summon_invite.setText("应战方："+clubmate.getName());
				}
			} 
		}
		
		// Fills contacts with the user's nickname and mobile with the user's phone number, but
		// only when the application and its user info exist. Both stay editable.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			Useritem userinfo = (Useritem) app.getUserinfo();
			if(userinfo!=null){
				EditText matchs_contacts = (EditText) view.findViewById(R.id.team_summon_matchs_contacts);
				if(matchs_contacts!=null){
					matchs_contacts.setText(userinfo.getNickname());
				}
				EditText mobile_number = (EditText) view.findViewById(R.id.team_summon_mobile_number);
				if(mobile_number!=null){
					mobile_number.setText(userinfo.getMobile());
				}
			}
		}
		
		/* 实例化组件 */
		mTeamestablishday = (TextView) view.findViewById(R.id.team_summon_match_date_value);
		mTeamestablishday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so a second date dialog does not open over the first.
				if (!ClickUtil.isFastDoubleClick()) {
					// 创建日期选择对话框
					final DatePickerDialog dpd = new DatePickerDialog(getActivity(),Datelistener,year,month,day);
					dpd.show();
				}
			}
		});
		// Shows the date the fields were seeded with, formatted the same way as the date listener
		// does.
		mTeamestablishday.setText(new StringBuilder().append(pad(year)).append("-").append(pad(month+1)).append("-").append(pad(day)));
		
		mTeamestablishtime = (TextView) view.findViewById(R.id.team_summon_match_start_time_value);
		mTeamestablishtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建时间选择对话框
				final TimePickerDialog timdpd = new TimePickerDialog(getActivity(),timeListener,hourOfDay,  minute,true);
				timdpd.show();
			}
		});
		
		
		/* 获取fragment传来的参数 */
		if(bundle!=null){
			Team clubmate = (Team) bundle.getSerializable("team");
			if(clubmate!=null){
				/* 网络请求 */
				final String team_id = String.valueOf(clubmate.getId());//团队id
				if (!TextUtils.isEmpty(team_id)) {
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() 
					{
						@Override
						public void pass() {

							LibLoadingViewManager mloadingViewController = getLoadingViewController();
							/* 设置提示消息 */
							mloadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
							mloadingViewController.setHideInfoview(false);

							// Shows the loading prompt with no delay and fetches the team list
							// once the show animation ends.
							mloadingViewController.ShowLoadingViewInMillis(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
										Animation animation) {			
									getMyteam(0,mMaxpagesize);//我的球队列表
								}
							},0);
						}
						@Override
						public void onFailure(Checker.Resource resource) {
						}
					}).check(Checker.Resource.NETWORK);
				}  
			}
		}
		// Registers the organizer box for clicks, which onClickAction handles under the same id.
		setOnClickListeners(view, R.id.team_summon_organizers_value);
		return view;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Each view getter looks its view up again from the current view tree on every call and
	 * returns null when it is not found.
	 */
	private TextView getTeamOrganizersTextView() {
		TextView title = null;
		RelativeLayout teamorganizers = (RelativeLayout) getViewById(R.id.team_summon_organizers_value);
		if (teamorganizers != null) {
			title = (TextView) teamorganizers.findViewById(R.id.controls_dropdownbox_title);
		}
		return title;
	}
	private RelativeLayout getTeamOrganizersLayout(){
		RelativeLayout teamorganizers = (RelativeLayout) getViewById(R.id.team_summon_organizers_value);
		return teamorganizers;
	}
	private EditText getTeamSummonmatchsnameTextView() {
		EditText matchs_name = (EditText) getViewById(R.id.team_summon_matchs_name);
		return matchs_name;
	}
	private EditText getTeamSummonmatchscontentTextView() {
		EditText matchs_content = (EditText) getViewById(R.id.team_summon_matchs_content);
		return matchs_content;
	}
	private TextView getTeamSummonmatchsdatetTextView() {
		TextView matchs_content = (TextView) getViewById(R.id.team_summon_match_date_value);
		return matchs_content;
	}
	private TextView getTeamSummonmatchstimeTextView() {
		TextView matchs_content = (TextView) getViewById(R.id.team_summon_match_start_time_value);
		return matchs_content;
	}
	private EditText getTeamSummonmatchscontactsTextView() {
		EditText matchs_contacts = (EditText) getViewById(R.id.team_summon_matchs_contacts);
		return matchs_contacts;
	}
	private EditText getTeamSummonmatchsnumberTextView() {
		EditText mobile_number = (EditText) getViewById(R.id.team_summon_mobile_number);
		return mobile_number;
	}
	
	/**
	 * Slides in upward when entering and slides out toward the bottom when leaving. The same frame
	 * is used in both cases.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		 Animator animator = null;
	       if (enter) {
	    	   animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
	       }else {
	    	   animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
	       }
	       return animator;
	}
	
	/**
	 * Delegate callback from the list fragment carrying the selected row. Only a Team is accepted;
	 * it becomes the organizer, and its name is shown in the organizer box.
	 */
	@Override
	public void fragmentlistViewDelete(Bundle bandle, Object selectObject, int position) {
		// instanceof is false for null, so a null selection is ignored without changing mTeam.
		if(selectObject!=null && selectObject instanceof Team){
			mTeam = (Team)selectObject;
			if(mTeam!=null){
				RelativeLayout teamorganizers = (RelativeLayout) getViewById(R.id.team_summon_organizers_value);
				if (teamorganizers != null) {
					TextView title = (TextView) teamorganizers.findViewById(R.id.controls_dropdownbox_title);
					if(title!=null){
						title.setText(mTeam.getName());
					}
				}
			}
		}	
	}
	
	
	 /** 获取我的球队列表 */
    public void getMyteam(final int start,final int count) {
		// Each call creates its own single-thread executor. Calling shutdown right after submit
		// lets the queued task finish and then lets the thread end, so no executor outlives the
		// request.
		ExecutorService executor =Executors.newSingleThreadExecutor();
		 executor.submit(new Runnable() {
			@Override
			public void run() {
	    IxroNexApplication app = IxroNexApplication .getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			RequestParams params = net.publicParamsForRequest();
			params.put("start", String.valueOf(start));
			params.put("count", String.valueOf(count));
			params.put("op_flag", "y");//是否是参与管理员
			// This fragment is passed as the handler, and the reply is picked out in onSuccess by
			// the Myteam request tag.
			net.myteam(getActivity(),params, null, start, count, SummonFragment.this);
		}
		}});
		executor.shutdown();
	}
    
    /**发起约赛*/
    private void addupsummon(final String launch_team_id,final String target_team_id,final String match_name,final String match_day,final String memo,final String link_name,final String link_mobile,final String match_time){
    	
    	// Posts the challenge on the network interface's shared thread pool. The request is built
    	// inside the task, and the reply comes back to onSuccess or onFailure under the
    	// Addupsummon tag. Nothing is posted if the application is null.
    	IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
 					// 取消未完成的约赛请求
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						net.cancelRequestClientwithKey(getActivity(),
								IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupsummon
										.value());
						RequestParams params = net.publicParamsForRequest();
						params.put("launch_team_id", launch_team_id);
						params.put("target_team_id", target_team_id);
						params.put("match_name", match_name);
						// The date and start time are joined with one space into a single
						// match_day value, for example "...-03-05 09:05:00".
						params.put("match_day", new StringBuilder(String.valueOf(match_day)).append(" ").append(match_time).toString());
						params.put("memo", memo);
						params.put("link_name", link_name);
						params.put("link_mobile", link_mobile);
						net.addupsummon(getActivity(), params, SummonFragment.this);
					}
				}
			});
		}
    }
    
	@Override
	public void onStart(final UDHttpRequest uRequest) {
	}
	/**
	 * Network callbacks may arrive off the main thread, so all view work is posted to the UI
	 * thread. The request tag decides whether the reply is the team list or the challenge result.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {

		FragmentActivity activity = getActivity();
		// With no activity attached, the reply is dropped without any UI update.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LibLoadingViewManager mloadingViewController = getLoadingViewController();
					if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMyteam.value()){
						Teams item = JSONParser.myteam(JSONParser.decode(uRequest.getResponseString()));
						// A reply that does not parse shows the request's error message and lets
						// the loading view be dismissed.
						if (item == null) {
							/* 设置提示消息并隐藏加载视图 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(uRequest.getErrorMessage());
							mloadingViewController.canHideLoadingView(true);
							return;   
						}
						// An error status with info present and data code -1 returns early,
						// leaving the loading view as it is.
						if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {		
							return;
						}
						
						int code = item.getData_code();
						switch (code) {
						// Keeps the list. With an opponent present, the first team becomes the
						// organizer by default and the loading view hides.
						case 200:
							mTeams = item;
							/* 获取fragment传来的参数 */
							Bundle bundle = getArguments();
							if(bundle!=null){
								Team clubmate = (Team) bundle.getSerializable("team");
								if(clubmate!=null){
									ArrayList<Team> mTeams_data = mTeams.getRows();
									int size = mTeams_data.size();
									TextView title = getTeamOrganizersTextView();
									// A missing organizer box or an empty list both take the else
									// branch: the user is told they manage no team, and the screen
									// closes after the hide animation.
									if(title!=null && size>0){
										mTeam = mTeams_data.get(0);
										title.setText(mTeam.getName());
										mloadingViewController.setHideInfoview(true);
										mloadingViewController.hideLoadingView(null);
									}else{
										/* 设置提示消息并隐藏加载视图 */
										mloadingViewController.setHideInfoview(true);
										mloadingViewController.setPrompttextt("您当前还没有管理权限的球队，\n无法进行约赛！");
										mloadingViewController.canHideLoadingView(true,new LibAnimationDelegate() {
											
											@Override
											public void onAnimationStart(LibLoadingViewManager loadManager,
													Animation animation) {
											}											
											@Override
											public void onAnimationRepeat(LibLoadingViewManager loadManager,
													Animation animation) {												
											}
											@Override
											public void onAnimationEnd(LibLoadingViewManager loadManager,
													Animation animation) {
												getActivity().getSupportFragmentManager().popBackStack();
											}
										});
									}
								}
							}
							 break;
						// Not logged in: shows the server message for 1500 ms, then opens the
						// login fragment on the back stack above this screen with its back button
						// visible.
						case 401:
							/* 设置提示消息并隐藏加载视图并跳转到登录页面 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(item.getInfo());
							mloadingViewController.setHideLoadingInMillis(1500,new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
										Animation animation) {
									Bundle args = new Bundle();
									args.putBoolean("ifinout_setanimator", true);
									args.putBoolean("iflogin_setoutanimator", true);
									String classname = LoginFragment.class.getName();
									FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
									LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
									fragment.setBackButtonVisibility(View.VISIBLE);
									tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
								}
							});
							break;
						// Any other code shows the server's info text and lets the loading view be
						// dismissed.
						default:
							/* 设置提示消息并隐藏加载视图 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(item.getInfo());
							mloadingViewController.canHideLoadingView(true);
							break;
						}
					}else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupsummon.value()){
						// Reply to the challenge post, parsed as a plain result with status, info
						// and data code.
						LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
						if (item == null) {
							/* 设置提示消息并隐藏加载视图 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(uRequest.getErrorMessage());
							mloadingViewController.canHideLoadingView(true);
							return;   
						}
						if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {		
							return;
						}
						
						int code = item.getData_code();
						switch (code) {
						// Success shows the server message for 1000 ms, then closes this screen
						// and hides the loading view.
						case 200:
							/* 设置提示消息并隐藏加载视图并返回 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(item.getInfo());
							/* 延迟返回 */
							postDelayedInMillis(new Runnable() {

								@Override
								public void run() {
									/* 返回 */
									getActivity().getSupportFragmentManager().popBackStack();
									/* 隐藏加载视图 */
									getLoadingViewController( ).hideLoadingView(null);
								}
							},1000);	
							break;
						// Same login redirect as for the team list reply.
						case 401:
							/* 设置提示消息并隐藏加载视图并跳转到登录页面 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(item.getInfo());
							mloadingViewController.setHideLoadingInMillis(1500,new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
										Animation animation) {
									Bundle args = new Bundle();
									args.putBoolean("ifinout_setanimator", true);
									args.putBoolean("iflogin_setoutanimator", true);
									String classname = LoginFragment.class.getName();
									FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
									LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
									fragment.setBackButtonVisibility(View.VISIBLE);
									tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
								}
							});
							break;
						default:
							/* 设置提示消息并隐藏加载视图 */
							mloadingViewController.setHideInfoview(true);
							mloadingViewController.setPrompttextt(item.getInfo());
							mloadingViewController.canHideLoadingView(true);
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * Any failed request, team list or challenge, shows its error message and lets the loading
	 * view be dismissed; the screen stays open.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LibLoadingViewManager mloadingViewController = getLoadingViewController();
					/* 设置提示消息并隐藏加载视图 */
					mloadingViewController.setHideInfoview(true);
					mloadingViewController.setPrompttextt(uRequest.getErrorMessage());
					mloadingViewController.canHideLoadingView(true);
				}
			});
		}
	}
}
