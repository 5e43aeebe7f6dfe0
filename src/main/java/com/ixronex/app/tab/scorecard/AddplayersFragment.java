/*
 * Collects one player's name and mobile number and hands the result to a Delegate. The player can
 * also be picked through team or contacts screens. Those screens are pushed on top and receive the
 * callbacks stored here, plus this fragment's own arguments. Confirm checks that both fields are
 * non-empty and builds a SortModel. It then passes the model to the delegate and pops back. A
 * keyboard helper resizes the root view while the keyboard is shown, and a touch listener
 * re-enables the text cursor.
 */
package com.ixronex.app.tab.scorecard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.MyTeamsFragment;
import com.ixronex.app.tab.team.member.SelectMemberFragment;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.SoftKeyboardStateHelper;
import com.calralia.utils.activity.SortModel;

public class AddplayersFragment extends LibFragmentController {

	/**
	 * Handed to MyTeamsFragment in onClickAction; it is null unless set before the team button is
	 * tapped.
	 */
	private SelectMemberFragment.Callback teamcallback;

	public SelectMemberFragment.Callback getSelectInteamCallback() {
		return teamcallback;
	}

	public void setSelectInteamCallback(SelectMemberFragment.Callback _teamcallback) {
		this.teamcallback = _teamcallback;
	}

	/**
	 * Handed to ContactsFragment when the contacts button is tapped.
	 */
	private ContactsFragment.Callback contactscallback;

	public ContactsFragment.Callback getSelectInContactsCallback() {
		return contactscallback;
	}

	public void setSelectInContactsCallback(ContactsFragment.Callback _contactscallback) {
		this.contactscallback = _contactscallback;
	}

	/**
	 * Receives the built player on confirm; with no delegate set, confirm does nothing after
	 * validation.
	 */
	private Delegate delegate;

	public Delegate getDelegate() {
		return delegate;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.scorecard_addplayers, null);

		EditText namEditText = (EditText) view.findViewById(R.id.scorecard_addplayers_name_vaule);
		EditText mobileEditText = (EditText) view.findViewById(R.id.scorecard_addplayers_mobile_vaule);

		if (namEditText != null) {
			// Cursors stay hidden until a field is touched; touchListener shows them again.
			namEditText.setCursorVisible(false);
			namEditText.setOnTouchListener(touchListener);
		}

		if (mobileEditText != null) {
			mobileEditText.setCursorVisible(false);
			mobileEditText.setOnTouchListener(touchListener);
		}

		// The helper watches the form container. On open and close it sets the root view's height
		// to the reported visible height, so the form shrinks above the keyboard and grows back
		// when it closes. The RelativeLayout cast holds only once the view is attached to a
		// RelativeLayout parent.
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(view.findViewById(R.id.scorecard_addplayers));
		softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
			private RelativeLayout.LayoutParams mViewlayoutParams;

			@Override
			public void onSoftKeyboardOpened(int keyboardHeightInPx, int viewHeightInPx) {
				mViewlayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				mViewlayoutParams.height = viewHeightInPx;
				view.setLayoutParams(mViewlayoutParams);
			}

			@Override
			public void onSoftKeyboardClosed(int viewHeightInPx) {

				mViewlayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				mViewlayoutParams.height = viewHeightInPx;
				view.setLayoutParams(mViewlayoutParams);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These are the three buttons matched in onClickAction, besides the toolbar's back button.
		// They are registered here because the view exists by now.
		setOnClickListeners(R.id.scorecard_addplayers_add_from_team, R.id.scorecard_addplayers_add_from_contacts,
				R.id.scorecard_addplayers_confirm);
	}

	/**
	 * The field is looked up again on each call instead of being kept in a field.
	 */
	private EditText getNameEditText() {
		return (EditText) getViewById(R.id.scorecard_addplayers_name_vaule);
	}

	private EditText getMobileEditText() {
		return (EditText) getViewById(R.id.scorecard_addplayers_mobile_vaule);
	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, final TextView title,
			Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = (ColorStateList) getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// Same 14 by 23 pixel back arrow as set by setBounds on the left button.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getActivity().getResources().getString(
					R.string.add_players));
			title.setTextColor(Color.WHITE);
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

	@Override
	public void onClickAction(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.toobar_left_btn:
			// Popping returns to whichever screen pushed this one.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.scorecard_addplayers_add_from_team:

			// Picking from a team requires a logged-in user. With none, a LoginFragment is pushed
			// instead, and no team screen opens on this tap.
			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				Useritem user = (Useritem) app.getUserinfo();
				if (user == null) {
					Bundle bundle = new Bundle();
					// These three flags are passed to LoginFragment as its arguments.
					bundle.putBoolean("ifcancle_cleanallfragment", false);
					bundle.putBoolean("ifinout_setanimator", true);
					bundle.putBoolean("iflogin_setoutanimator", true);
					String tag = LoginFragment.class.getName();
					FragmentTransaction ft = getActivity().getSupportFragmentManager()
							.beginTransaction().addToBackStack(tag);
					LoginFragment fragment = (LoginFragment) LoginFragment.instantiate(
							getActivity(), tag, bundle);
					fragment.setBackButtonVisibility(View.VISIBLE);
					// add rather than replace keeps this form underneath. The back-stack entry is
					// named after the class, so popping returns here.
					ft.add(R.id.lib_app_viewcontroller, fragment, tag).commit();
				} else {
					// getArguments() returns this fragment's own Bundle, which is changed and
					// shared with the child. So this fragment must be created with arguments. The
					// extra key names this class for the child screen.
					Bundle bundle = getArguments();
					bundle.putString("FLAG_Fragment_CLEAR_TOP",
							AddplayersFragment.class.getName());
					String tag = MyTeamsFragment.class.getName();
					FragmentTransaction ft = getActivity().getSupportFragmentManager()
							.beginTransaction().addToBackStack(tag);
					MyTeamsFragment fragment = (MyTeamsFragment) MyTeamsFragment.instantiate(
							getActivity(), tag, bundle);
					fragment.setCallback(getSelectInteamCallback());
					ft.add(R.id.lib_app_viewcontroller, fragment, tag).commit();
				}
			}

			break;
		case R.id.scorecard_addplayers_add_from_contacts:
			Bundle bundle = getArguments();
			bundle.putString("FLAG_Fragment_CLEAR_TOP", AddplayersFragment.class.getName());
			String tag = ContactsFragment.class.getName();
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(tag);
			ContactsFragment fragment = (ContactsFragment) ContactsFragment.instantiate(
					getActivity(), tag, bundle);
			// The contacts screen takes the same shared-arguments path as the team screen, but
			// needs no login.
			fragment.setCallback(getSelectInContactsCallback());
			ft.add(R.id.lib_app_viewcontroller, fragment, tag).commit();
			break;
		case R.id.scorecard_addplayers_confirm:
			// The keyboard is hidden first so the reminder dialog is not covered. The name is
			// checked before the mobile number. Only emptiness is tested, not format.
			hiddensoftkeyboard();
			final EditText nameEditText = getNameEditText();
			nameEditText.setCursorVisible(false);
			if (TextUtils.isEmpty(nameEditText.getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage(getString(R.string.please_enter_the_name_of_the_team))
						.setNegativeButton(R.string.lib_string_confirm,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										nameEditText.setCursorVisible(true);
										displaysoftkeyboard(nameEditText);
										// After the dialog closes, the field gets its cursor and
										// the keyboard back. It shakes for 500 ms, starting after
										// a 100 ms delay, to point at the empty input.
										YoYo.with(Techniques.Shake).duration(500).delay(100)
												.playOn(nameEditText);
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();

			} else {
				final EditText mobileEditText = getMobileEditText();
				mobileEditText.setCursorVisible(false);
				if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder
							.setTitle(getString(R.string.lib_string_to_remind_you))
							.setMessage(
									getString(R.string.lib_string_Please_enter_the_correct_mobile_phone_No))
							.setNegativeButton(R.string.lib_string_confirm,
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											mobileEditText.setCursorVisible(true);
											displaysoftkeyboard(mobileEditText);
											YoYo.with(Techniques.Shake).duration(500).delay(100)
													.playOn(mobileEditText);
											dialog.dismiss();
										}
									});
					Dialog dialog = customBuilder.create();
					dialog.show();
				} else {
					// The model is built only on the first confirm that passes validation. Later
					// confirms hand over that same object, even if the fields were edited. The
					// third argument is null.
					if (mSortModel == null) {
						mSortModel = new SortModel(nameEditText.getText().toString(),
								mobileEditText.getText().toString(), null);
					}
					Delegate delegate = getDelegate();
					// The delegate receives the model before this screen is popped; without a
					// delegate the form stays open.
					if (delegate != null) {
						delegate.AddplayersFragmentDelete(mSortModel);
						getActivity().getSupportFragmentManager().popBackStack();
					}

				}

			}

			break;
		}

	}

	/**
	 * Single callback for a finished player. The argument is typed as Object, and this class
	 * always passes a SortModel.
	 */
	public static interface Delegate {
		public void AddplayersFragmentDelete(Object sortModel);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Entering slides up from below, and leaving slides out to the bottom.
		if (enter)
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		else
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		return animator;
	}

	private SortModel mSortModel;

	/**
	 * Attached only to the two text fields, so the cast to EditText holds. Either field shows its
	 * cursor and records the keyboard as open. Returning false lets the EditText still handle the
	 * touch for focus and cursor placement.
	 */
	protected View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{

			EditText editText = (EditText) v;
			editText.setCursorVisible(true);

			switch (editText.getId())
			{
			case R.id.scorecard_addplayers_name_vaule:

				setInputMethodManagerisOpen(true);

				break;
			case R.id.scorecard_addplayers_mobile_vaule:

				setInputMethodManagerisOpen(true);
				break;
			default:
				break;
			}
			return false;
		}
	};
}
