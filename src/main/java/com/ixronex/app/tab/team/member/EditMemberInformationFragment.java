/*
 * Provides an edit form for one team member, which is passed in the arguments under "teammember"
 * and prefilled into the text fields, a gender radio group, a title radio group and an operator
 * checkbox. The gender buttons are built from the Config_Member.Gender constants. The title
 * buttons arrive later from an asynchronous TeamtitleLoadTask. The toolbar finish button validates
 * the form and checks the network, then shows the loading view, and sends the edit request from a
 * background thread only once that view's show animation ends. The fee-reminder and delete buttons
 * follow the same path after a confirmation dialog. Server replies come back to onSuccess and
 * onFailure, which branch on the request tag and update the loading view on the main thread; code
 * 401 opens LoginFragment.
 */
package com.ixronex.app.tab.team.member;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ixronex.app.configuration.Config_Member;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.tab.team.resource.Teamtitle;
import com.ixronex.app.tab.team.task.TeamtitleLoadTask;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.SDcardUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts both as the screen controller and as the network handler: each of the three request methods
 * passes this fragment as the handler, so their replies land in onSuccess and onFailure below.
 */
public class EditMemberInformationFragment extends LibFragmentController implements LibNetInterfaceHandler {

	/**
	 * Host listener that receives true after an edit or a delete succeeds; when it is null, the
	 * success is simply not reported.
	 */
	private Callback mCallback = null;

	/**
	 * Each gender button's id is set to its own child index, which is how onClickAction finds the
	 * checked button again with getChildAt.
	 */
	private FlowRadioGroup mSexflowradiogroup;
	/**
	 * Filled only when the title load task returns; each button is tagged with its Teamtitle, and
	 * that object's id is what gets sent.
	 */
	private FlowRadioGroup mMembertitlesFlowRadioGroup;
	/**
	 * Its checked state is sent as "y" or "n" in the teammember_opflag parameter.
	 */
	private CheckBox mMeammember_opflag;
	/**
	 * Shows the membership end date, either from the member or as picked in the DatePickerDialog;
	 * its text is sent as teammember_validday.
	 */
	private TextView mMembership_valid;

	/**
	 * Kept so that loadTeamtitles does not start a second load while one is still running.
	 */
	private TeamtitleLoadTask mLoadTask = null;

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Pads to two digits for the date text: 7 becomes "07" and 12 stays "12"; values of 10 or
	 * more, such as a four-digit year, pass through unchanged.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// The cast requires the toolbar button to sit in a RelativeLayout; any other parent
			// throws ClassCastException here.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getString(R.string.management_member_information));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams2.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams2);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_finish));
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

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Leaves without saving; nothing is sent and the callback is not notified.
			getActivity().getSupportFragmentManager().popBackStack();// 退出
			break;
		case R.id.toobar_right_btn:
			// Asks for focus on the pressed view before hiding the keyboard, so that a focused
			// EditText can lose focus and have its cursor hidden by focusChangeListener.
			v.requestFocusFromTouch();
			hiddensoftkeyboard();
			Bundle bundle = getArguments();
			// With no arguments or no member, the press does nothing and gives the user no
			// feedback.
			if (bundle == null)
				break;
			Teammember teammember = (Teammember) bundle.getSerializable("teammember");
			if (teammember == null)
				break;
			final EditText fullname = getFullNameEditText();
			final EditText handicap = getHandicapEditText();
			final EditText mobile = getMobileEditText();
			final TextView membershipValid = getMembershipValidEditText();
			// All four views must be found in the current root; if any is missing, the press is
			// silently ignored.
			if (fullname != null && handicap != null && mobile != null && membershipValid != null) {
				// An empty name stops the submit: the dialog's confirm button shakes the name
				// field for 500 ms after a 100 ms delay. The break keeps the mobile check from
				// raising a second dialog at the same time.
				if (TextUtils.isEmpty(fullname.getText())) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getActivity().getString(R.string.lib_string_to_remind_you)).setMessage(getActivity().getString(R.string.enter_full_name)).setNegativeButton(R.string.lib_string_confirm,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(fullname);
									dialog.dismiss();
								}
							});
					Dialog dialog = customBuilder.create();
					dialog.show();
					break;
				}

				// The mobile number is only checked for being empty, not for its format; handicap
				// and the valid date are not checked at all.
				if (TextUtils.isEmpty(mobile.getText().toString())) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getActivity().getString(R.string.lib_string_to_remind_you)).setMessage(getActivity().getString(R.string.lib_string_Please_enter_the_correct_mobile_phone_No)).setNegativeButton(R.string.lib_string_confirm,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(mobile);
									dialog.dismiss();
								}
							});
					Dialog dialog = customBuilder.create();
					dialog.show();
					break;
				}

				// Everything below runs only when the network check passes; onFailure is empty
				// here, so no message is shown from this code when it fails.
				new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

					@Override
					public void pass() {
						final LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
						loadingViewController.setHideInfoview(false);
						// The request is started from onAnimationEnd, so it goes out only after
						// the loading view has finished appearing.
						loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

							@Override
							public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

							}

							@Override
							public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

							}

							@Override
							public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
								Teammember teammember = (Teammember) getArguments().getSerializable("teammember");
								// Because initView set each gender button's id to its index,
								// getChildAt(id) returns the checked button. If none is checked
								// (-1), the gender stays "" and editmemberup leaves it out.
								int sexid = mSexflowradiogroup.getCheckedRadioButtonId();
								String teammember_gender = "";
								if (sexid != -1) {
									RadioButton sexradiobutton = (RadioButton) mSexflowradiogroup.getChildAt(sexid);
									teammember_gender = (String) sexradiobutton.getTag();
								}

								// The tag holds a Teamtitle, and its numeric id is sent as a
								// string; with no title checked, "" is still sent.
								int titleid = mMembertitlesFlowRadioGroup.getCheckedRadioButtonId();
								String teammember_title = "";
								if (titleid != -1) {
									RadioButton titleradiobutton = (RadioButton) mMembertitlesFlowRadioGroup.getChildAt(titleid);
									Teamtitle teamtitle = (Teamtitle) titleradiobutton.getTag();
									teammember_title = String.valueOf(teamtitle.getId());
								}

								String teammember_opflag = mMeammember_opflag.isChecked() ? "y" : "n";

								// The argument order must match editmemberup's parameters, since
								// every argument there is a String and a swap would not fail to
								// compile.
								editmemberup(teammember.getMember_id(), fullname.getText().toString(), mobile.getText().toString(), teammember_gender, teammember_title, teammember_opflag, handicap.getText().toString(), membershipValid.getText()
										.toString());// 发布数据
							}
						});
					}

					@Override
					public void onFailure(Checker.Resource r) {

					}
				}).check(Checker.Resource.NETWORK);

			}
			break;
		// Fee reminder: network check, then a confirm dialog, then the loading view, then the
		// request once the show animation ends.
		case R.id.team_editmemberinformation_callmembershipfee:

			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

				@Override
				public void pass() {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					// The confirm action sits on the dialog's negative button and the cancel
					// action on its positive button; this same layout appears in the delete flow.
					customBuilder.setTitle(R.string.lib_string_to_remind_you).setMessage("您确定提交催缴会费吗？").setNegativeButton(R.string.lib_string_confirm, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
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
									// The member is read again from the arguments; when it is
									// absent, the loading view that was just shown is hidden
									// again, so the screen does not stay blocked.
									Teammember teammember = (Teammember) getArguments().getSerializable("teammember");
									if (teammember != null) {
										callmembershipfee(teammember.getMember_id());
									} else {
										loadManager.hideLoadingView(null);
									}
								}
							});

							dialog.dismiss();
						}
					}).setPositiveButton(R.string.lib_string_cancle, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					android.app.Dialog dialog = customBuilder.create();
					dialog.show();
				}

				@Override
				public void onFailure(Checker.Resource r) {

				}
			}).check(Checker.Resource.NETWORK);
			break;
		// Delete follows the same network, confirm, loading view and animation-end path as the fee
		// reminder, but calls deletememberup.
		case R.id.team_editmemberinformation_remove_this_team:

			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

				@Override
				public void pass() {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(R.string.lib_string_to_remind_you).setMessage("您确定删除该队员吗？").setNegativeButton(R.string.lib_string_confirm, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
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
									Teammember teammember = (Teammember) getArguments().getSerializable("teammember");
									if (teammember != null) {
										deletememberup(teammember.getMember_id());
									} else {
										loadManager.hideLoadingView(null);
									}
								}
							});

							dialog.dismiss();
						}
					}).setPositiveButton(R.string.lib_string_cancle, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					android.app.Dialog dialog = customBuilder.create();
					dialog.show();
				}

				@Override
				public void onFailure(Checker.Resource r) {

				}
			}).check(Checker.Resource.NETWORK);

			break;

		}
	}// end: void onClickAction(View v);

	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Shared by the name, handicap and mobile fields, so the cursor shows only in whichever field
	 * has focus.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast assumes this listener is attached only to EditText views, which holds for
			// every place it is set in this class.
			final EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setCursorVisible(true);
				setInputMethodManagerisOpen(true);
			} else {
				editText.setCursorVisible(false);
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Teammember teammember = null;
		Bundle bundle = getArguments();
		if (bundle != null)
			teammember = (Teammember) bundle.getSerializable("teammember");

		View view = inflater.inflate(R.layout.team_editmemberinformation, null);
		EditText full_name = (EditText) view.findViewById(R.id.team_editmemberinformation_full_name);
		if (full_name != null) {
			full_name.setText(teammember == null ? "" : teammember.getName());
			full_name.setCursorVisible(false);
			full_name.setOnFocusChangeListener(focusChangeListener);
		}

		Log.e(TAG, Config_Member.Gender.male.name());

		mSexflowradiogroup = (FlowRadioGroup) view.findViewById(R.id.team_editmemberinformation_sexflowradiogroup);
		// One radio button is created for each Gender constant, in the enum's declaration order.
		Config_Member.Gender[] sexs = Config_Member.Gender.values();

		float scale = getResources().getDisplayMetrics().density;
		int length = sexs.length;
		for (int i = 0; i < length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_flowradiobutton, mSexflowradiogroup, false);

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
			params.setMargins(10, 0, 10, 0);
			radioButton.setLayoutParams(params);
			// The id equals the loop index; onClickAction depends on this, together with the group
			// holding no children other than these buttons.
			radioButton.setId(i);
			// A button is preselected when the member's gender string equals the constant's name,
			// which is also the value stored in the tag.
			if (teammember != null && teammember.getGender().equals(sexs[i].name()))
				radioButton.setChecked(true);

			// Dips are converted to pixels with rounding: 10 * scale + 0.5 truncated gives 15 px
			// at density 1.5 (15.5 truncated) and 28 px at density 2.75 (28.0).
			radioButton.setPadding(radioButton.getPaddingLeft() + (int) (10 * scale + 0.5f), radioButton.getPaddingTop() + (int) (10 * scale + 0.5f), radioButton.getPaddingRight() + (int) (8 * scale + 0.5f),
					radioButton.getPaddingBottom() + (int) (10 * scale + 0.5f));
			// The button shows the constant's display value, while the tag keeps its name; the
			// name is what gets submitted.
			radioButton.setText(sexs[i].value);
			radioButton.setTag(sexs[i].name());
			Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.radiobutton_selector);
			// The selector drawable is fixed at 16dp square and placed on the right side of the
			// text with a 6dp gap.
			drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
			radioButton.setCompoundDrawables(null, null, drawable, null);
			radioButton.setCompoundDrawablePadding((int) (6 * scale + 0.5f));

			mSexflowradiogroup.addView(radioButton);
		}

		mMembertitlesFlowRadioGroup = (FlowRadioGroup) view.findViewById(R.id.team_editmemberinformation_membertitleflowradiogroup);
		// The title group stays empty until the task returns, and stays empty for good if
		// loadTeamtitles returns early.
		loadTeamtitles();// 获取角色的数据

		mMeammember_opflag = (CheckBox) view.findViewById(R.id.team_editmemberinformation_management_authority);
		Log.e(TAG, "" + mMeammember_opflag.getLayoutParams());
		mMeammember_opflag.setPadding(mMeammember_opflag.getPaddingLeft() + (int) (10 * scale + 0.5f), mMeammember_opflag.getPaddingTop() + (int) (10 * scale + 0.5f), mMeammember_opflag.getPaddingRight() + (int) (8 * scale + 0.5f),
				mMeammember_opflag.getPaddingBottom() + (int) (10 * scale + 0.5f));
		mMeammember_opflag.setText("设为管理员");
		Drawable drawable1 = DrawableUtil.getDrawable(getActivity(), R.drawable.checkbox_selector);
		drawable1.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
		mMeammember_opflag.setCompoundDrawables(drawable1, null, null, null);
		mMeammember_opflag.setCompoundDrawablePadding((int) (6 * scale + 0.5f));
		// Any non-empty operator value starts the checkbox checked.
		if (teammember != null && !TextUtils.isEmpty(teammember.getOperator())) {
			mMeammember_opflag.setChecked(true);
		}

		// When the operator equals this one fixed label, the checkbox is locked, and its
		// background alpha is set to 100 out of 255 to show it dimmed.
		if (teammember != null && !TextUtils.isEmpty(teammember.getOperator()) && teammember.getOperator().equals("创建者")) {
			mMeammember_opflag.setEnabled(false);
			mMeammember_opflag.getBackground().setAlpha(100);
		}

		EditText handicap = (EditText) view.findViewById(R.id.team_editmemberinformation_handicap);
		if (handicap != null) {
			handicap.setCursorVisible(false);
			handicap.setText(teammember == null ? "" : teammember.getHandicap());
			handicap.setOnFocusChangeListener(focusChangeListener);
		}

		EditText mobile = (EditText) view.findViewById(R.id.team_editmemberinformation_mobile);
		if (mobile != null) {
			mobile.setCursorVisible(false);
			mobile.setText(teammember == null ? "" : teammember.getMobile());
			mobile.setOnFocusChangeListener(focusChangeListener);
		}

		mMembership_valid = (TextView) view.findViewById(R.id.team_editmemberinformation_membership_valid);
		// The placeholder text is used only when there is no member; a member's valid day is shown
		// exactly as stored.
		mMembership_valid.setText(teammember == null ? "---- -- --" : teammember.getValid_day());
		mMembership_valid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fast double-click guard keeps a quick second tap from opening a second
				// picker.
				if (!ClickUtil.isFastDoubleClick()) {
					// The picker starts from the year, month and day fields, which hold today's
					// date or the last pick. It does not start from the text the label currently
					// shows.
					DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener, year, month, day);
					dpd.show();
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Registers the two action buttons whose ids onClickAction handles.
		setOnClickListeners(R.id.team_editmemberinformation_remove_this_team, R.id.team_editmemberinformation_callmembershipfee);
	}

	/**
	 * Starts the title load. Without external storage it returns at once, and no title can then be
	 * chosen or preselected.
	 */
	private void loadTeamtitles() {
		if (!SDcardUtil.hasExternalStorage())
			return;
		// A new task is created only when there is none yet or the previous one is no longer
		// running.
		if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLoadTask = new TeamtitleLoadTask(getActivity(), new OnTaskResultListener() {
				public void onResult(boolean success, String error_msg, Object result) {
					// The result must be an ArrayList; the unchecked cast assumes that its
					// elements are Teamtitle objects.
					if (success && result != null && result instanceof ArrayList<?>) {
						setTeamtitles((ArrayList<Teamtitle>) result);
					}
				}
			});
			TaskUtil.execute(mLoadTask);
		}
	}

	/**
	 * Adds one radio button per title. Null or empty data leaves the group untouched.
	 */
	private void setTeamtitles(final ArrayList<Teamtitle> data) {
		if (data == null || data.size() == 0)
			return;

		final int length = data.size();
		final float scale = getResources().getDisplayMetrics().density;

		Teammember teammember = null;
		Bundle bundle = getArguments();
		if (bundle != null)
			teammember = (Teammember) bundle.getSerializable("teammember");

		for (int i = 0; i < length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_flowradiobutton, mMembertitlesFlowRadioGroup, false);

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
			params.setMargins(10, 0, 10, 0);
			radioButton.setLayoutParams(params);

			// The index doubles as the id, the same rule as for gender, so getChildAt(checkedId)
			// in onClickAction resolves to this button.
			radioButton.setId(i);

			// A title is preselected by matching its name against the member's title text, but the
			// submit sends the title's id.
			if (teammember != null && teammember.getTitle().equals(data.get(i).getName()))
				radioButton.setChecked(true);

			radioButton.setPadding(radioButton.getPaddingLeft() + (int) (10 * scale + 0.5f), radioButton.getPaddingTop() + (int) (10 * scale + 0.5f), radioButton.getPaddingRight() + (int) (8 * scale + 0.5f),
					radioButton.getPaddingBottom() + (int) (10 * scale + 0.5f));
			radioButton.setText(data.get(i).getName());
			// The whole Teamtitle is stored as the tag so that the submit can read its id.
			radioButton.setTag(data.get(i));

			Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.radiobutton_selector);
			drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
			radioButton.setCompoundDrawables(null, null, drawable, null);

			radioButton.setCompoundDrawablePadding((int) (6 * scale + 0.5f));

			mMembertitlesFlowRadioGroup.addView(radioButton);
		}
	}

	/**
	 * These four getters look the fields up in the current view tree each time; a null result
	 * makes onClickAction skip the submit.
	 */
	private EditText getFullNameEditText() {
		EditText full_name = (EditText) getViewById(R.id.team_editmemberinformation_full_name);
		return full_name;
	}

	private EditText getHandicapEditText() {
		EditText handicap = (EditText) getViewById(R.id.team_editmemberinformation_handicap);
		return handicap;
	}

	private EditText getMobileEditText() {
		EditText mobile = (EditText) getViewById(R.id.team_editmemberinformation_mobile);
		return mobile;
	}

	private TextView getMembershipValidEditText() {
		TextView membership_valid = (TextView) getViewById(R.id.team_editmemberinformation_membership_valid);
		return membership_valid;
	}

	/**
	 * The next three fields are initialised from this.mCalendar, so it must stay declared above
	 * them; otherwise their initialisers would run while it is still null.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int day = this.mCalendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Calendar months are zero-based, so this holds 0 for January; updateDate adds one for
	 * display.
	 */
	private int month = this.mCalendar.get(Calendar.MONTH);
	private int year = this.mCalendar.get(Calendar.YEAR);

	// 从DatePickerDialog获取值
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		// The picked values are kept in the fields, so the next picker opens on this date.
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		// 更新日期显示
		private void updateDate() {
			// Formats the date as year-month-day, with month and day padded: a month index of 2
			// and a day of 7 give "-03-07".
			mMembership_valid.setText(new StringBuilder().append(pad(year)).append("-").append(pad(month + 1)).append("-").append(pad(day)));
		}
	};

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	/**
	 * Builds and sends the edit request off the main thread. The reply arrives in onSuccess under
	 * the edit tag.
	 */
	private void editmemberup(final String member_id, final String teammember_name, final String teammember_mobile, final String teammember_gender, final String teammember_title, final String teammember_opflag, final String teammember_handicap, final String teammember_validday) {
		runOnNewExecutor(new Runnable() {
			@Override
			public void run() {
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					// Any pending request under the edit tag is cancelled first, so that repeated
					// submits do not leave an older edit outstanding.
					net.cancelRequestClientwithKey(getActivity(), IxronexNetRequestTag.NetRequestTagEditmemberup.value());
					RequestParams params = net.publicParamsForRequest();
					params.put("member_id", member_id);
					params.put("teammember_name", teammember_name);
					params.put("teammember_mobile", teammember_mobile);
					// Gender is omitted when empty, while title, opflag, handicap and valid day
					// are always sent, even as empty strings.
					if (!TextUtils.isEmpty(teammember_gender))
						params.put("teammember_gender", teammember_gender);
					params.put("teammember_title", teammember_title);
					params.put("teammember_opflag", teammember_opflag);
					params.put("teammember_handicap", teammember_handicap);
					params.put("teammember_validday", teammember_validday);
					app.getNetInterfaces().editmemberup(getActivity(), params, EditMemberInformationFragment.this);
				}// end if(app != null){};
			}// end run(){};
		});// end runOnNewExecutor(new Runnable(){});
	}

	/**
	 * Creates a single-thread executor for each task. shutdown after submit still lets the queued
	 * task run, then lets the thread end; the caller does not wait for it.
	 */
	private static void runOnNewExecutor(Runnable task) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(task);
		executor.shutdown();
	}

	/**
	 * Sends the delete request with only member_id, after cancelling any pending request under the
	 * delete tag.
	 */
	private void deletememberup(final String member_id) {
		runOnNewExecutor(new Runnable() {
			@Override
			public void run() {
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					net.cancelRequestClientwithKey(getActivity(), IxronexNetRequestTag.NetRequestTagDeletememberup.value());
					RequestParams params = net.publicParamsForRequest();
					params.put("member_id", member_id);
					app.getNetInterfaces().deletememberup(getActivity(), params, EditMemberInformationFragment.this);
				}// end if(app != null){};
			}// end run(){};
		});// end runOnNewExecutor(new Runnable(){});
	}

	/**
	 * Sends the fee-reminder request with only member_id; unlike the edit and delete requests, no
	 * earlier request is cancelled first.
	 */
	private void callmembershipfee(final String member_id) {
		runOnNewExecutor(new Runnable() {
			@Override
			public void run() {
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					RequestParams params = net.publicParamsForRequest();
					params.put("member_id", member_id);
					app.getNetInterfaces().callmembershipfee(getActivity(), params, EditMemberInformationFragment.this);
				}// end if(app != null){};
			}// end run(){};
		});// end runOnNewExecutor(new Runnable(){});
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		if (uRequest != null) {
			if (uRequest.tag == IxronexNetRequestTag.NetRequestTagEditmemberup.value()) {
				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
				// An error status with info and data code -1 returns early, before any UI change,
				// so the loading view is left as it was.
				if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
					return;
				}
				// A detached fragment has no activity, and the reply is then dropped.
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							final int code = item.getData_code();
							switch (code) {
							// On success the server message is shown. After 1000 ms the host
							// callback gets true, the loading view is hidden and this screen is
							// popped.
							case 200:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										Callback callback = getCallback();
										if (callback != null)
											callback.EditMemberInformationCallback(true);
										getLoadingViewController().hideLoadingView(null);
										getActivity().getSupportFragmentManager().popBackStack();
									}
								}, 1000);
								break;
							// On 401 the message is shown for 1500 ms. When the hide animation
							// ends, LoginFragment is added over this screen in the
							// lib_app_viewcontroller container and pushed on the back stack, so
							// back returns here.
							case 401:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

									}

									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

									}

									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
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

							// Any other code shows the server message and lets the user dismiss
							// the loading view.
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
						}
					});
				}// end if(activity != null){};
			} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagDeletememberup.value()) {

				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
				if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
					return;
				}
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LibLoadingViewManager loadingViewController = getLoadingViewController();

							final int code = item.getData_code();
							switch (code) {
							case 200:
								// For delete, the loading view is hidden before the message is
								// set. After 1000 ms the callback is notified and this screen is
								// popped, the same as for edit.
								loadingViewController.hideLoadingView(null);
								loadingViewController.setPrompttextt(item.getInfo());
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										Callback callback = getCallback();
										if (callback != null)
											callback.EditMemberInformationCallback(true);
										getLoadingViewController().hideLoadingView(null);
										getActivity().getSupportFragmentManager().popBackStack();
									}
								}, 1000);
								break;
							case 401:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

									}

									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

									}

									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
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

								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
						}
					});
				}// end if(activity != null){};

			} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagCallmembershipfee.value()) {
				// Fee-reminder replies follow the same code handling, except that success only
				// hides the loading view: there is no callback and no pop, so the form stays open.
				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
				if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
					return;
				}
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							final int code = item.getData_code();
							switch (code) {
							case 200:
								// The loading view is hidden at once and again after 1000 ms; the
								// user stays on the form.
								loadingViewController.hideLoadingView(null);
								loadingViewController.setPrompttextt(item.getInfo());
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										getLoadingViewController().hideLoadingView(null);
									}
								}, 1000);
								break;
							case 401:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
									}

									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

									}

									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
									}
								});// loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate(){};);
								break;

							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}// switch(code){case....};
						}// public void run(){};
					});// activity.runOnUiThread(new Runnable(){};);
				}// end if(activity != null){};
			}// if(uRequest.tag == IxronexNetRequestTag.NetRequestTagCallmembershipfee.value()){};
		}// if(uRequest != null){};
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Handles a failure for any of the three requests in the same way: the request's error
		// message is shown and the loading view becomes dismissible.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					// Assumes uRequest is not null, unlike onSuccess, which checks it.
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}// end if(activity != null){};
	}

	/**
	 * Implemented by the host that opens this screen; within this class it is only ever called
	 * with true, after an edit or a delete succeeds.
	 */
	public interface Callback {
		void EditMemberInformationCallback(boolean success);
	}

}// end public class EditMemberInformationFragment extends LibFragmentController implements LibNetInterfaceHandler{};
