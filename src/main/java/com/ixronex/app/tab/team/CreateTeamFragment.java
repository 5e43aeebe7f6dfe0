/*
 * Runs the create-team screen. It collects a team name, a brief, a province and a city picked
 * through stacked ListViewFragment lists, an establishment date from a DatePickerDialog, and a
 * creator title chosen from radio buttons built from a TeamtitleLoadTask result. The next-step
 * click checks these fields in a fixed order and checks the network through Checker. It then shows
 * a loading view and, once that view's animation ends, posts the request on a pooled thread
 * through addupteam. The LibNetInterfaceHandler callbacks move back to the UI thread. Code 200
 * opens PerfectinformationFragment with the new team id, 401 opens LoginFragment, and any other
 * result shows the server message.
 */
package com.ixronex.app.tab.team;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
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
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Addupteam;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.Teamtitle;
import com.ixronex.app.tab.team.task.TeamtitleLoadTask;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.SDcardUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.FlowRadioGroup;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.RegionBaseAdapter;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;
import com.ixronex.app.widget.listviewfragment.task.ProvinceLoadTask;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the ListViewFragment delegate, so region picks come back through fragmentlistViewDelete,
 * and as the network handler, so the create-team response comes back through onSuccess and
 * onFailure.
 */
public class CreateTeamFragment extends LibFragmentController implements
		ListViewFragment.Delegate, LibNetInterfaceHandler {

	// ----------------------日期控件
	private final Calendar mCalendar = Calendar.getInstance();
	/**
	 * Date fields start at today and are overwritten by onDateSet, so reopening the picker shows
	 * the last chosen date; month is zero-based, as Calendar.MONTH and DatePicker both use.
	 */
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	/**
	 * Filled by setTeamtitles; each child button's id equals its index in the group, which
	 * onCheckedChanged relies on.
	 */
	private FlowRadioGroup mSegmentedRadioGroup;

	/**
	 * Kept so loadTeamtitles can skip starting a second task while this one is still RUNNING.
	 */
	private TeamtitleLoadTask mLoadTask = null;

	/**
	 * Null until the user checks a title; the next-step check stops on null, and the button's tag
	 * holds the Teamtitle whose id is sent as creater_title_id.
	 */
	private RadioButton mRadioButton;
	/**
	 * Its text is sent verbatim as team_establishday; only Datelistener writes it, in yyyy-MM-dd
	 * form, so until a date is picked the text is whatever the layout supplies.
	 */
	private TextView mTeamestablishday;

	/**
	 * Set only by fragmentlistViewDelete; its code is the "code" argument for the city list.
	 */
	private Region mProvince;
	/**
	 * Cleared whenever a different province is picked; its id is sent as team_region.
	 */
	private Region mCity;

	/**
	 * Turns the left toolbar button into a wrap-content cancel text button and sets a white title;
	 * the right button is left as is.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			// Zero margin and WRAP_CONTENT let the cancel text size the button instead of a fixed
			// width.
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setTextSize(16);

			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getString(R.string.createteam));
			title.setTextColor(Color.WHITE); // 设置标题颜色
			title.setVisibility(View.VISIBLE);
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
	 * Start delay in milliseconds for this fragment's exit animator; onClickAction sets 0 for
	 * cancel, and onSuccess sets 600 before popping after a successful create.
	 */
	private long SlideOutBottomAnimatorStartDelay = 0;

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Reset before popping, so a cancel slides out at once.
			SlideOutBottomAnimatorStartDelay = 0;
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.team_createteam_areadata_province:
			// Province picker: a ListViewFragment is added on top, not replaced, so this
			// fragment's view and fields survive, and the back-stack entry lets back return here;
			// "type" is echoed back to fragmentlistViewDelete to tell province picks from city
			// picks.
			v.requestFocusFromTouch();
			Bundle args =  new  Bundle();
			args.putString( "type" , "select_province");
			args.putString("code", "cn");
			args.putString("level", "2");
			args.putString("task" , ProvinceLoadTask. class.getName());
			args.putString("adapter" , RegionBaseAdapter. class.getName());
			String  classname = ListViewFragment. class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack( classname);
			ListViewFragment fragment = (ListViewFragment) Fragment. instantiate(getActivity(), classname, args) ;
			// The delegate is set in code, not in args, so picks made in this fragment instance
			// are routed to fragmentlistViewDelete.
			fragment.setDelegate( this );
			tx.add(R.id.lib_app_viewcontroller, fragment).
			commit();
			break;
		case R.id.team_createteam_areadata_city:
			v.requestFocusFromTouch();
			// A city list needs a province code, so without one a reminder is shown and, on
			// confirm, the province row shakes to point at it.
			if (mProvince == null) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(
								getString(R.string.lib_string_to_remind_you))
						.setMessage("请先选择省份！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(
														getViewById(R.id.team_createteam_areadata_province));
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				return;
			}
			
			Bundle cityargs =  new  Bundle();
			cityargs.putString( "type" , "select_city");
			cityargs.putString("task" , CityLoadTask. class.getName());
			// The city list is keyed by the chosen province's code, so changing province changes
			// which cities are offered.
			cityargs.putString("code", mProvince.getCode());
			cityargs.putString("adapter" , RegionBaseAdapter. class.getName());
			
			String  citylassname = ListViewFragment. class.getName();
			FragmentTransaction citytx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack( citylassname);
			ListViewFragment cityfragment = (ListViewFragment) Fragment. instantiate(getActivity(), citylassname, cityargs) ;
			cityfragment.setDelegate( this );
			citytx.add(R.id.lib_app_viewcontroller, cityfragment).
			commit();
			break;
		// Checks run in order name, brief, province, city, title; the first failure shows one
		// dialog and returns, and most of them shake the offending field on confirm (the title
		// case has no shake).
		case R.id.team_createteam_next_step:
			v.requestFocusFromTouch();
			hiddensoftkeyboard();

			final EditText teamname = getTeamNameEditText();
			final EditText teambrief = getTeambriefEditText();

			if (teamname == null || teambrief == null) {
				return;
			}
			// Focus has moved to the button, so both cursors are hidden to match the focus
			// listener's blur behaviour.
			teamname.setCursorVisible(false);
			teambrief.setCursorVisible(false);
			// TextUtils.isEmpty only tests for zero length, so a name of spaces passes.
			if (TextUtils.isEmpty(teamname.getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(
								getString(R.string.lib_string_to_remind_you))
						.setMessage("请输入球队名称！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(teamname);
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				return;
			}

			if (TextUtils.isEmpty(teambrief.getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(
								getString(R.string.lib_string_to_remind_you))
						.setMessage("请输入球队简介！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(teambrief);
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				return;
			}

			if (mProvince == null) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(
								getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择归属地省份！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(
														getViewById(R.id.team_createteam_areadata_province));
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				return;
			}

			if (mCity == null) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(
								getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择归属地城市！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(
														getViewById(R.id.team_createteam_areadata_city));
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				return;
			}
			
			if(mRadioButton == null)
			{
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(
								getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择创建者头衔！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				return;
			}

			// The post runs only from pass(); this fragment's onFailure is empty, so with no
			// network nothing further happens here.
			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {

				@Override
				public void pass() {
					// The loading overlay is shown first with the posting prompt, and the request
					// starts only in onAnimationEnd, so the post never begins before the overlay
					// is on screen.
					final LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setPrompttextt(getString(R.string.lib_string_posting));
					loadingViewController.setHideInfoview(false);
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

						}

						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

						}

						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
							// Field values are read when the animation ends, not at click time;
							// the tag was set to a Teamtitle in setTeamtitles.
							Teamtitle teamtitle = (Teamtitle)mRadioButton.getTag();
							addupteam(teamname.getText().toString(), teambrief.getText().toString(), mCity.getId(), mTeamestablishday.getText().toString(), String.valueOf(teamtitle.getId()));
						}
					});
				}

				@Override
				public void onFailure(Checker.Resource resource) {

				}

			});
			checker.check(Checker.Resource.NETWORK);

			break;
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Stores the picked date in the shared fields and rewrites the label, so the next picker opens
	 * at this date.
	 */
	private final DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {

			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;

			updateDate();

		}

		private void updateDate() {
			// Month is stored zero-based, so a picked month index 0 is written as pad(1) = "01"
			// and index 11 as "12".
			mTeamestablishday.setText(new StringBuilder()

					// Month is 0 based so add 1

					.append(pad(year)).append("-")

					.append(pad(month + 1)).append("-")

					.append(pad(day)));
		}
	};
	
	/**
	 * Two-digit padding: pad(7) gives "07", pad(12) gives "12"; values of 10 or more, such as the
	 * year, pass through unchanged.
	 */
	private static String pad(int c) {

		if (c >= 10)

			return String.valueOf(c);

		else

			return "0" + String.valueOf(c);

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_createteam, null);
		EditText teamnameedit =  (EditText)view.findViewById(R.id.team_createteam_teamnameedit);
		if(teamnameedit != null)
		{
			// Cursors stay hidden until the field gains focus; focusChangeListener toggles them
			// afterwards.
			teamnameedit.setCursorVisible(false);
			teamnameedit.setOnFocusChangeListener(focusChangeListener);
		}
		EditText teamprofileedit =  (EditText)view.findViewById(R.id.team_createteam_teambrief);
		if(teamprofileedit != null)
		{
			teamprofileedit.setCursorVisible(false);
			teamprofileedit.setOnFocusChangeListener(focusChangeListener);
		}
		
		mTeamestablishday = (TextView)view.findViewById(R.id.team_createteam_time_value);
		// Opens the picker seeded with the stored year, month and day.
		mTeamestablishday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener,
						year, month, day);
				dpd.show();
			}
		});
		
		mSegmentedRadioGroup = (FlowRadioGroup) view
				.findViewById(R.id.team_createteam_createdbytitlelist);

		mSegmentedRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// setTeamtitles gives each button an id equal to its index, so checkedId
						// also serves as the child index: checking the third title gives id 2 and
						// getChildAt(2).
						mRadioButton = (RadioButton) group
								.getChildAt(checkedId);
					}
				});
		// Titles are requested each time the view is built; recycle empties the group on view
		// destruction, so buttons are not duplicated.
		loadTeamtitles();

		return view;
	}

	/**
	 * Returns without loading when SDcardUtil reports no external storage or a previous task is
	 * still RUNNING; otherwise it starts a new task through TaskUtil. The result is used only when
	 * status is true and the object is an ArrayList.
	 */
	private void loadTeamtitles() {
		if (!SDcardUtil.hasExternalStorage()) {
			return;
		}	

		if (mLoadTask != null
				&& mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}		

		mLoadTask = new TeamtitleLoadTask(getActivity(),
				new OnTaskResultListener() {

					@Override
					public void onResult(boolean status, String content,
							Object object) {
						if (status && object != null
								&& object instanceof ArrayList) {
							setTeamtitles((ArrayList<Teamtitle>) object);
						}
					}
				});

		TaskUtil.execute(mLoadTask);
	}

	private void setTeamtitles(ArrayList<Teamtitle> data) {

		// A null or empty list leaves the group with no buttons, so the title check on next step
		// can never pass.
		if (data == null || data.size() == 0) {
			return;
		}

		int length = data.size();

		// Converts dp to px with rounding: at density 2.0, 10dp gives (int)(20.5) = 20 px, 8dp
		// gives 16, and 6dp gives 12.
		final float scale = getResources().getDisplayMetrics().density;

		for (int i = 0; i < length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					getActivity()).inflate(R.layout.scorecard_flowradiobutton,
					mSegmentedRadioGroup, false);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					getActivity(), null);
			// These margins are raw pixels, not dp, unlike the padding below.
			params.setMargins(10, 0, 10, 0);
			radioButton.setLayoutParams(params);
			// Ids run 0..n-1 to match child positions; onCheckedChanged depends on this.
			radioButton.setId(i);

			// Adds extra padding on top of whatever the inflated layout already sets, with less on
			// the right, where the selector drawable sits.
			radioButton.setPadding(radioButton.getPaddingLeft()
					+ (int) (10.0f * scale + 0.5f),
					radioButton.getPaddingTop()
							+ (int) (10.0f * scale + 0.5f),
					radioButton.getPaddingRight()
							+ (int) (8.0f * scale + 0.5f),
					radioButton.getPaddingBottom()
							+ (int) (10.0f * scale + 0.5f));
			radioButton.setText(data.get(i).getName());
			radioButton.setTag(data.get(i));
			// setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to
			// 16dp square first; without them the drawable would have no size.
			Drawable drawable = DrawableUtil.getDrawable(getActivity(),
					R.drawable.radiobutton_selector);
			drawable.setBounds(0, 0,
					AndroidConfig.dip2px(getActivity(), 16),
					AndroidConfig.dip2px(getActivity(), 16));
			radioButton.setCompoundDrawables(null, null, drawable, null);
			radioButton
					.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));

			mSegmentedRadioGroup.addView(radioButton);
		}
	}

	// ---Life Cycle

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clicks on these rows and the next-step button go to onClickAction through the base
		// controller.
		setOnClickListeners(R.id.team_createteam_areadata_province,
				R.id.team_createteam_areadata_city,
				R.id.team_createteam_next_step);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels any create-team request by its tag when the fragment stops.
		IxroNexApplication _app = IxroNexApplication.getApplication();
		if(_app!=null){
			_app.getNetInterfaces().cancelRequestClientwithKey( getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupteam.value());
		}
	}

	@Override
	public void onDestroyView() {
		// Runs before super.onDestroyView, so getViewById can still find the views it clears.
		recycle(); // 内存回收
		super.onDestroyView();
	}

	@SuppressLint("NewApi")
	private void recycle() {
		System.gc();
		View view = getTeamNameEditText();
		if (view != null) {
			view.setBackgroundResource(0);
		}

		view = getTeambriefEditText();
		if (view != null) {
			view.setBackgroundResource(0);
		}
		view = getTimeTextView();
		if (view != null) {
			view.setBackgroundResource(0);
		}
		RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_createteam_areadata_province);
		if (layout != null) {
			layout.setBackgroundResource(0);
		}
		layout = (RelativeLayout) getViewById(R.id.team_createteam_areadata_city);
		if (layout != null) {
			layout.setBackgroundResource(0);
		}

		view = getTimeTextView();
		if (view != null) {
			view.setBackgroundResource(0);
		}

		Button button = (Button) getViewById(R.id.team_createteam_next_step);
		if (button != null) {
			button.setBackgroundResource(0);
		}
		
		
		if (mSegmentedRadioGroup != null) {
			int childCount = mSegmentedRadioGroup.getChildCount();
			
			for (int i = 0; i < childCount; i++) {
				RadioButton iv = (RadioButton) mSegmentedRadioGroup.getChildAt(i);
				if (iv != null) {
					Drawable[] drawables = iv.getCompoundDrawables();
					int size = drawables.length;
					for (int k = 0; k < size; k++) {
						Drawable drawable = drawables[k];
						if (drawable != null) {
							drawable.setCallback(null);
							((StateListDrawable) drawable).clearColorFilter();
							((StateListDrawable) drawable).setCallback(null);
						}
					}
					iv.setCompoundDrawables(null, null, null, null);
					iv.setBackground(null);
					iv.setBackgroundResource(0);
				}
			}
			// After this, mRadioButton may still refer to a removed button until a new title is
			// checked.
			mSegmentedRadioGroup.removeAllViews();
		}
		System.gc();
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,
					getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,
					getFrame());

			animator.setStartDelay(SlideOutBottomAnimatorStartDelay);
		}
		return animator;
	}

	// ------------------------------------------------------------------
	private EditText getTeamNameEditText() {
		// These helpers look the view up on every call and can return null once the view is gone,
		// so callers check for null.
		EditText name = (EditText) getViewById(R.id.team_createteam_teamnameedit);
		return name;
	}

	private EditText getTeambriefEditText() {
		EditText profile = (EditText) getViewById(R.id.team_createteam_teambrief);
		return profile;
	}

	private TextView getTimeTextView() {
		TextView time = (TextView) getViewById(R.id.team_createteam_time_value);
		return time;
	}

	// -------------------------------------
	

	@Override
	public void fragmentlistViewDelete(Bundle bundle, Object selectObject,int position) {
		// Picks that are not a Region, or that come with no bundle, are ignored; the bundle's
		// "type" decides whether the province or the city is updated.
		if(bundle == null || selectObject == null || !(selectObject instanceof  Region))
		{
			return;
		}
		String type = bundle.getString("type");
		Region region = (Region)selectObject;
		if(!TextUtils.isEmpty(type) && region != null)
		{
			RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_createteam_areadata_province);
			// The province is updated only when the province row and its title view both exist.
			if(type.equals("select_province") && layout != null)
			{
				TextView title = (TextView)layout.findViewById(R.id.controls_dropdownbox_title);
				if(title != null)
				{
					title.setText(region.getName());
					// The province is stored only when its label can be shown, so label and field
					// stay in step. A different province clears the city, label included.
					if(mProvince == null || !TextUtils.equals(mProvince.getCode(), region.getCode()))
					{
						mCity = null;
						((TextView)getViewById(R.id.team_createteam_areadata_city).findViewById(R.id.controls_dropdownbox_title)).setText("");
					}
					mProvince = region;
				}
			}
			
		    layout = (RelativeLayout) getViewById(R.id.team_createteam_areadata_city);
			
			// City label and mCity are set together, and only when the city row's title view
			// exists.
			if(type.equals("select_city") && layout != null)
			{
				TextView title = (TextView)layout.findViewById(R.id.controls_dropdownbox_title);
				if(title != null)
				{
					title.setText(region.getName());
					mCity = region;
				}
			}
		}
	}
	
	/**
	 * Shared by both text fields: on focus it shows the cursor and opens the soft keyboard, and on
	 * blur it hides the cursor; the cast holds because it is attached only to EditTexts in
	 * initView.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText)v;
			if(hasFocus)
			{
				editText.setCursorVisible(true);
				setInputMethodManagerisOpen(true);// 软件盘激活
			}
			else
			{
				editText.setCursorVisible(false);
			}
		}
	};
	
	
//-----创建球队---------
	private void addupteam(final String team_name,final String team_brief,final int team_region,final String team_establishday,final String creater_title_id) {

		// Builds and sends the request on the network layer's cached thread pool with this
		// fragment as handler, so results arrive in onSuccess or onFailure and are moved to the UI
		// thread there.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app!=null)
					{
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						// 发送参数
						params.put("team_source", "android");
						params.put("team_name", team_name);
						params.put("team_brief", team_brief);
						params.put("team_region",String.valueOf(team_region));
						params.put("team_establishday",team_establishday);
						params.put("creater_title_id",creater_title_id);
						app.getNetInterfaces().addupteam(getActivity(), params, CreateTeamFragment.this);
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
		// Everything touching views runs on the UI thread, and only when the fragment is still
		// attached to an activity.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Only the create-team tag is handled; responses with other tags are dropped.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupteam
							.value()) {
						Addupteam item  = JSONParser.addupteam(JSONParser.decode(uRequest.getResponseString()));
						// A null parse result is treated as a request error and shows the
						// request's error message.
						if(item == null)
						{
							loadingViewController.setHideInfoview(true);
							loadingViewController
									.setPrompttextt(uRequest
											.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
							
						}
						else if(item.getStatus().equals(LibJson.JSON_ERROR)  && item.getInfo() != null  &&  item.getData_code() == -1) // 发送错误
						{
							loadingViewController.setHideInfoview(true);
							loadingViewController
									.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
						else
						{
							// Server data code decides the outcome: 200 means created, 401 means
							// the login has expired, and any other code shows the server's info
							// text.
							int code = item.getData_code();
							switch (code) {
							case 200:
							{
								// The delay is set to 600 before popBackStack, so onCreateAnimator
								// reads it when the pop runs.
								loadingViewController.hideLoadingView(null);
								SlideOutBottomAnimatorStartDelay = 600;
								getActivity().getSupportFragmentManager().popBackStack();
								
								
								Bundle bundle =  new Bundle();
								// The next screen receives the new team id as a string under
								// "team_id".
								bundle.putString("team_id", String.valueOf(item.getId()));
								
								String classname = PerfectinformationFragment.class.getName();
								FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack( classname);
								Fragment  fragment = Fragment. instantiate(getActivity(), classname, bundle) ;
								tx.add(R.id.lib_app_viewcontroller, fragment, classname).
								commit();
							}
								break;
							case 401: // 用登录信息过期，跳转到登录信息
							{
								// Shows the server text, hides the overlay after 1500 ms, and only
								// when that hide animation ends pushes LoginFragment with both
								// animator flags and a visible back button.
								loadingViewController.setHideInfoview(true);
								loadingViewController
										.setPrompttextt(item.getInfo());
								loadingViewController
										.setHideLoadingInMillis(
												1500,
												new LibAnimationDelegate() {

													@Override
													public void onAnimationStart(
															LibLoadingViewManager loadManager,
															Animation animation) {

													}

													@Override
													public void onAnimationRepeat(
															LibLoadingViewManager loadManager,
															Animation animation) {

													}

													@Override
													public void onAnimationEnd(
															LibLoadingViewManager loadManager,
															Animation animation) {
														
														Bundle args = new Bundle();
														args.putBoolean(
																"ifinout_setanimator",
																true);

														args.putBoolean(
																"iflogin_setoutanimator",
																true);
														// 进入登陆界面
														String classname = LoginFragment.class
																.getName();
														FragmentTransaction tx = getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.addToBackStack(
																		classname);
														LoginFragment fragment = (LoginFragment) Fragment
																.instantiate(
																		getActivity(),
																		classname,
																		args);
														fragment.setBackButtonVisibility(View.VISIBLE);
														tx.add(
																R.id.lib_app_viewcontroller,
																fragment,
																classname)
																.commit();
													}
												});
							}
								break;
							default: // 错误信息
							{
								// Any other code, and any case not caught above, shows the
								// server's info text and lets the user dismiss the overlay.
								loadingViewController.setHideInfoview(true);
								loadingViewController
										.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
							}
								break;
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// A failed request shows its error message in the overlay and lets the user dismiss it;
		// the form keeps its values, so the user can retry.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest
							.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}
}
