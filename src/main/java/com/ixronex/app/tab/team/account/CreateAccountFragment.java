/*
 * Builds a form for adding a team account entry: the user picks a type, then a subject for that
 * type, a date, an amount, an optional memo and, for subject 10002, a member, and the entry is
 * posted to the server. On start it builds the type radio buttons from the local subject table, or
 * first fetches the subject list over the network and caches it. Choosing a type loads that type's
 * subjects through an AsyncTask, and choosing a subject shows or hides the member selector.
 * Network work runs on the application's cached thread pool and reports to onSuccess or onFailure
 * on this fragment, which switch to the UI thread and branch on the request tag. A successful save
 * refreshes the team feed, fires the Callback and pops this fragment.
 */
package com.ixronex.app.tab.team.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.Gravity;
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
import com.ixronex.app.configuration.Config_Account;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.ixronex.app.tab.team.member.SelectMemberFragment;
import com.ixronex.app.tab.team.resource.AccountSubjecte;
import com.ixronex.app.tab.team.resource.AccountSubjecteList;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.tab.team.task.AccountsubjectelistTask;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own network handler, so both the subject-list request and the save request arrive at
 * the same onSuccess and onFailure and are told apart by uRequest.tag; it also receives the member
 * picked in SelectMemberFragment.
 */
public class CreateAccountFragment extends LibFragmentController implements SelectMemberFragment.Callback,LibNetInterfaceHandler {
    /**
     * Notified only after a save succeeds, with true, just before this fragment leaves the back
     * stack; null means nobody is told.
     */
    private Callback callback = null;
    /**
     * The subject-list task most recently started, kept so that a second tap on the same type
     * while that task runs does not start it again.
     */
    private AccountsubjectelistTask mLoadTask = null;
    /**
     * Type name ("in" or "out") of the most recent subject request; a result whose own type no
     * longer matches this value is dropped.
     */
    private String mLoadInout = null;
    /**
     * Holds one button per subject; each button's id equals its index and its tag is the
     * AccountSubjecte, which lets getChildAt(checkedId) recover the subject.
     */
    private FlowRadioGroup mAccountsubjecteFlowRadioGroup;

    /**
     * Must stay declared above day, month and year, because Java runs field initializers in
     * textual order and those fields read from it.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    /**
     * Member picked in SelectMemberFragment; null until a pick is made, and it is not cleared when
     * the subject changes, so addteamaccountup only sends it when the subject id is 10002.
     */
    private Teammember mTeammember;

    public Callback getCallback() {
        return callback;
    }

    /**
     * Set by whoever opens this fragment, before the save can finish, because the success branch
     * reads it once and does not wait for it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Lets the opener learn that an entry was created; the only call in this class passes true.
     */
    public interface Callback {
        public void createAccountFragmentCallback(boolean isfinish);
    }
    /**
     * Start as today; month is zero-based as Calendar stores it, so every display adds 1 to it.
     */
    private int day = mCalendar.get(Calendar.DAY_OF_MONTH); // 日
    private int month =  mCalendar.get(Calendar.MONTH); // 月
    private int year =  mCalendar.get(Calendar.YEAR); // 年
    private TextView mTeamestablishday;
    /**
     * Left-pads a number to two digits for the yyyy-MM-dd text, e.g. a zero-based month of 2 gives
     * pad(3) = "03" and day 12 stays "12"; a four-digit year passes through unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
    /**
     * Holds one button per Config_Account.Type; the id is the index and the tag is the enum value,
     * which both the type listener and the confirm button read back.
     */
    private FlowRadioGroup mInOutFlowRadioGroup;


    /**
     * Receives the picker's choice; storing it in the fields means the next picker opens on the
     * last chosen date and not on today.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }

        // Rebuilds the same yyyy-MM-dd form as initView, so the string sent as
        // teamaccount_dealtime always has one format.
        private void updateDate() {
            mTeamestablishday.setText(new StringBuilder().append(pad(year))
                    .append("-").append(pad(month + 1)).append("-").append(pad(day)));
        }

    };

    /**
     * Turns the toolbar's left button into a cancel button and the right one into confirm; clicks
     * on them reach onClickAction through the ids toobar_left_btn and toobar_right_btn.
     */
    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
        // Each button is null-checked, so a toolbar without one of them is styled only partly.
        if (leftbtn != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);
            // One color state list gives the pressed and normal colors for the button text.
            ColorStateList csl = context.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.lib_string_cancle));
            leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setText(getString(R.string.addaccounte));
            title.setTextColor(Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }
        if (rigthbtn != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rigthbtn.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = 0;
            rigthbtn.setLayoutParams(layoutParams);
            ColorStateList csl = context.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            rigthbtn.setTextColor(csl);
            rigthbtn.setText(getString(R.string.lib_string_confirm));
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
     * Single click router for the toolbar buttons and the member selector row; any other id does
     * nothing.
     */
    @Override
    public void onClickAction(View v) {
        switch (v.getId()) {
            // Cancel just pops the back stack; nothing typed is kept.
            case R.id.toobar_left_btn:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.toobar_right_btn: {
                // The keyboard is hidden before any reminder dialog appears over the form.
                hiddensoftkeyboard();
                // getChildAt works with the checked id only because setFlow gave each button its
                // index as id; with no type checked the id is -1, getChildAt gives null, and the
                // tap is ignored silently.
                RadioButton flowRadioButton =(RadioButton)mInOutFlowRadioGroup.getChildAt(mInOutFlowRadioGroup.getCheckedRadioButtonId());
                if (null == flowRadioButton) {
                    return;
                }
                // The same lookup for the subject group; it stays null while the subject list has
                // not yet loaded, so confirm does nothing until then.
                Config_Account.Type selectType = (Config_Account.Type)flowRadioButton.getTag();
                flowRadioButton = (RadioButton)mAccountsubjecteFlowRadioGroup.getChildAt(mAccountsubjecteFlowRadioGroup.getCheckedRadioButtonId());
                if (null == flowRadioButton) {
                    return;
                }
                final AccountSubjecte selectSubjecte = (AccountSubjecte)flowRadioButton.getTag();
                final EditText amount = getAmountEditText();
                final EditText memo = getMemoEditText();
                // Only an "in" entry with subject 10002 needs a member before sending; the out
                // branch adds no check.
                switch (selectType) {
                    case in:
                        // Example: type in, subject 10002 and no member picked shows the reminder,
                        // and on confirm shakes the member title; the request is not sent.
                        if (null != selectSubjecte && selectSubjecte.getId() == 10002 && mTeammember == null) {
                            CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                            customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请选择缴费会员！")
                                .setNegativeButton(R.string.lib_string_confirm,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getselectmemberTextView());
                                                dialog.dismiss();
                                            }
                                        });
                                customBuilder.create().show();
                            // Returns so the date and amount checks are skipped while this dialog
                            // is open.
                            return;
                        }
                        break;
                    case out:

                        break;
                }
                // The date text is filled with today in initView and changed only by the picker,
                // so this check fails only if that text is emptied.
                if (TextUtils.isEmpty(mTeamestablishday.getText())) {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请选择日期！")
                            .setNegativeButton(R.string.lib_string_confirm,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(mTeamestablishday);
                                            dialog.dismiss();
                                        }
                                    });
                    customBuilder.create().show();
                }else{
                    // Only emptiness is checked here; the amount text is sent as typed, and the
                    // memo may be empty.
                    if (TextUtils.isEmpty(amount.getText())) {
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请输入金额！")
                                .setNegativeButton(R.string.lib_string_confirm,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getAmountEditText());
                                                dialog.dismiss();
                                            }
                                        });
                        customBuilder.create().show();
                    }else {
                        // The team comes from the arguments under "team"; without it the checks
                        // pass but nothing is sent and no message appears.
                        final Bundle bundle = getArguments();
                        if (null != bundle) {
                            final  Team team = (Team)bundle.getSerializable("team");
                            if (null != team) {
                                // Posting starts only once the network check passes; on failure
                                // nothing is done here.
                                new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                                    @Override
                                    public void pass() {
                                        final LibLoadingViewManager loadingViewController = CreateAccountFragment.this.getLoadingViewController();
                                        loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
                                        loadingViewController.setHideInfoview(false);
                                        // The request is started from the loading view's animation
                                        // end, so the overlay is fully shown before the response
                                        // can hide it.
                                        loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

                                            @Override
                                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                                // The team and subject ids are sent as strings, the
                                                // date as shown; member_id is "" unless the subject
                                                // is 10002 and a member is set, and addteamaccountup
                                                // then leaves it out.
                                                addteamaccountup(String.valueOf(team.getId()), String.valueOf(selectSubjecte.getId()),
                                                        mTeamestablishday.getText().toString(), amount.getText().toString(),memo.getText().toString(),mTeammember == null || selectSubjecte.getId() != 10002 ? "" : mTeammember.getMember_id());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Checker.Resource resource) {

                                    }
                                }).check(Checker.Resource.NETWORK);
                            }
                        }
                    }
                }
            }
            break;
            // Opens the member picker for the team in the arguments; with no bundle or no team the
            // tap does nothing.
            case R.id.team_createaccount_select_member: {
                Bundle bundle = getArguments();
                if (null != bundle) {
                    Team team = (Team)bundle.getSerializable("team");
                    if (null != team) {
                        String teamid = String.valueOf(team.getId());
                        if (!TextUtils.isEmpty(teamid)) {
                            Bundle dynamicBundle = new Bundle();
                            dynamicBundle.putInt("team_id", team.getId());
                            String FragName = SelectMemberFragment.class.getName();
                            // Added to the back stack over this fragment, not replacing it, so the
                            // form keeps its input while the picker is shown and returns to it on
                            // back.
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(FragName);
                            SelectMemberFragment f = (SelectMemberFragment) Fragment.instantiate(getActivity(), FragName, dynamicBundle);
                            // This fragment receives the pick in selectMemberCallback.
                            f.setCallback(this);
                            ft.add(R.id.lib_app_viewcontroller, f, FragName).commit();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void pushMessage(Message msg) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflated without a parent, so layout params in the root of team_createaccount are not
       // applied against a container.
       View view = inflater.inflate(R.layout.team_createaccount, null);
        return view;
    }

    /**
     * Fills the form, then decides between building the type buttons from the local subject table
     * and fetching that table from the server first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The database helper is checked and opened before isHas queries whether
        // ug_team_account_subjectes holds data.
        IxronexDBHelperManager dbManager = IxronexDBHelperManager.getInstance(getActivity());
        dbManager.checkdbfirl();
        SQLiteDatabase db = dbManager.openDatabase();
        // This transaction wraps only the isHas check and the start of the network check; the
        // fetch itself is asynchronous and writes its rows later in onSuccess under its own
        // transaction.
        db.beginTransaction();
        // With cached subjects the type buttons are built at once; otherwise they are built after
        // the fetch succeeds with code 200.
        if (dbManager.isHas("ug_team_account_subjectes")) {
            setFlow();
        }else{
            new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                @Override
                public void pass() {
                    final LibLoadingViewManager loadingViewController = CreateAccountFragment.this.getLoadingViewController();
                    loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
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
                            // Passes null as currentTimeMillis, so the request is made without a
                            // time value.
                            getAccountsubjectelist(null);
                        }
                    });
                }

                @Override
                public void onFailure(Checker.Resource resource) {

                }
            }).check(Checker.Resource.NETWORK);
        }
        // Ends the transaction and closes the database before the async fetch can open it again.
        db.setTransactionSuccessful();
        db.endTransaction();
        dbManager.closeDatabase();
        // Registers the member selector row, whose id onClickAction handles.
        setOnClickListeners(R.id.team_createaccount_select_member);
    }

    /**
     * Wires both radio groups to their listeners before any buttons are added, so checking the
     * first button can be reported to them.
     */
    private void initView() {
        RelativeLayout selectmemberlayout = (RelativeLayout)getViewById(R.id.team_createaccount_select_member);
        TextView TitleTextview = (TextView)selectmemberlayout.findViewById(R.id.controls_dropdownbox_title);
        if (null != TitleTextview) {
            // The row starts empty with only a hint, so it shows no member until
            // selectMemberCallback sets a name.
            TitleTextview.setHint("选择队员");
            TitleTextview.setText("");
        }
        mInOutFlowRadioGroup = (FlowRadioGroup)getViewById(R.id.team_createaccount_typeflowradiogroup);
        mInOutFlowRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener_inout);
        mAccountsubjecteFlowRadioGroup = (FlowRadioGroup)getViewById(R.id.team_createaccount_flowinflowradiogroup);
        mAccountsubjecteFlowRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener_subjecte);
        mTeamestablishday = (TextView)getViewById(R.id.team_createaccount_data);
        // Shows today's date, e.g. a zero-based month of 2 and day 5 read as "...-03-05".
        mTeamestablishday.setText(new StringBuilder().append(pad(year))
                .append("-").append(pad(month + 1)).append("-").append(pad(day)));
        mTeamestablishday.setHint(getActivity().getString(R.string.please_select_accounte_data));
        mTeamestablishday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the stored year, month and day, and its result goes to
                // Datelistener.
                DatePickerDialog dpd=new DatePickerDialog(getActivity(),
                        Datelistener, year, month, day);
                dpd.show();
            }
        });

    }

    /**
     * Loads the subject list for the newly checked type; the button is found by index because ids
     * equal indices.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener_inout = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton)group.getChildAt(checkedId);
            if (null != radioButton) {
                Config_Account.Type type =  (Config_Account.Type)radioButton.getTag();
                // The switch has only a default branch, so every type is handled the same way: its
                // enum name is passed as the in/out key.
                switch (type) {
                    default:
                        loadAccountsubjectelist(type.name());
                        break;
                }
            }
        }

    };
    /**
     * Shows the member title and selector only while the checked subject has id 10002; every other
     * subject hides them with GONE so they take no space.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener_subjecte = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton)group.getChildAt(checkedId);
            if (null != radioButton) {
                AccountSubjecte subjecte =  (AccountSubjecte)radioButton.getTag();
                TextView select_member_title = (TextView)getViewById(R.id.team_createaccount_select_member_title);
                RelativeLayout select_member_layout = (RelativeLayout)getViewById(R.id.team_createaccount_select_member);
                // The row is hidden, but mTeammember keeps any earlier pick; the send step still
                // omits it for other subjects.
                if (null != subjecte && subjecte.getId() == 10002) {
                    select_member_title.setVisibility(View.VISIBLE);
                    select_member_layout.setVisibility(View.VISIBLE);
                }else {
                    select_member_title.setVisibility(View.GONE);
                    select_member_layout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Adds one button per Config_Account.Type in declaration order; it does not remove existing
     * buttons first, and it does nothing if initView has not set the group.
     */
    private void setFlow() {
        if (null != mInOutFlowRadioGroup) {
            final Config_Account.Type[] types = Config_Account.Type.values();
            final int count = types.length;
            // Density turns dp into pixels: (int)(dp * scale + 0.5f) rounds to the nearest pixel,
            // e.g. 10dp at density 2.75 is 27.5 and becomes 28.
            float scale = getResources().getDisplayMetrics().density;
            for (int index = 0; index < count; index++) {
                RadioButton r = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_flowradiobutton,mInOutFlowRadioGroup, false);
                RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(getActivity(), null);
                // These margins are raw pixels, unlike the padding, so they do not grow with
                // screen density.
                layoutparams.setMargins(10, 0, 10, 0);
                r.setLayoutParams(layoutparams);
                // The index is used as the view id, which is what lets getChildAt(checkedId) find
                // the button again.
                r.setId(index);
                r.setPadding(r.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                        r.getPaddingTop() + (int) (10.0f * scale + 0.5f),
                        r.getPaddingRight() + (int) (8.0f * scale + 0.5f),
                        r.getPaddingBottom() + (int) (10.0f * scale + 0.5f));
                // The button shows the type's value text, while the tag keeps the enum so its name
                // can be sent as the in/out key.
                r.setText(types[index].value);
                r.setTag(types[index]);
                Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.radiobutton_selector);
                // The selector drawable needs explicit bounds because setCompoundDrawables draws
                // at the given bounds; here a 16dp square at the right of the text.
                drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
                r.setCompoundDrawables(null, null, drawable, null);
                r.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
                mInOutFlowRadioGroup.addView(r, index);
                // Checking the first button selects a type by default, and when the group reports
                // the change its listener starts loading that type's subjects.
                if (0 == index) {
                    r.setChecked(true);
                }
            }
        }
    }
    /**
     * Starts an AccountsubjectelistTask for the given type; its result fills the subject group
     * through setAccountsubjectelist.
     */
    private void loadAccountsubjectelist(final String inout) { //收支项目类别  in/out 表示收入/支出
        // A running load of the same type is not started again. A switch to the other type
        // starts a new load, and only the result for the latest type is applied.
        if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING || !inout.equals(mLoadInout)) {
            // Recorded before the task starts, so a callback for an earlier type compares false
            // and is ignored.
            mLoadInout = inout;
            mLoadTask = new AccountsubjectelistTask(getActivity(), inout, new OnTaskResultListener() {

                @Override
                public void onResult(boolean isCanceled, String message, Object data) {
                    // A result is used only when it is an ArrayList and its type still equals
                    // mLoadInout; null or other data leaves the current buttons as they are.
                    if (isCanceled && null != data && data instanceof ArrayList && inout.equals(mLoadInout)) {
                        setAccountsubjectelist((List<AccountSubjecte>)data);
                    }
                }
            });
            TaskUtil.execute(mLoadTask);
        }
    }

    /**
     * Replaces the subject buttons with the given list; a null or empty list, a detached fragment
     * or a missing group returns early and keeps the old buttons.
     */
    private void setAccountsubjectelist(List<AccountSubjecte> accountsubjectes) {
        FragmentActivity activity = getActivity();
        if (activity == null || mAccountsubjecteFlowRadioGroup == null || accountsubjectes == null || accountsubjectes.size() == 0) {
            return;
        }
        // Old buttons are removed and the check cleared first, so ids restart at 0 and always
        // match the new list's indices.
        mAccountsubjecteFlowRadioGroup.removeAllViews();
        mAccountsubjecteFlowRadioGroup.clearCheck();
        final int count = accountsubjectes.size();
        float scale = getResources().getDisplayMetrics().density;
        for (int index = 0; index < count; index++) {
            RadioButton r = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_flowradiobutton,
                    mAccountsubjecteFlowRadioGroup, false);
            RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(getActivity(),
                    null);
            layoutparams.setMargins(10, 0, 10, 0);
            r.setLayoutParams(layoutparams);
            // As with types, id equals index and the tag holds the AccountSubjecte read back by
            // onClickAction and the subject listener.
            r.setId(index);
            r.setPadding(r.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                    r.getPaddingTop() + (int) (10.0f * scale + 0.5f),
                    r.getPaddingRight() + (int) (8.0f * scale + 0.5f),
                    r.getPaddingBottom() + (int) (10.0f * scale + 0.5f));
            r.setText(accountsubjectes.get(index).getName());
            r.setTag(accountsubjectes.get(index));
            Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.radiobutton_selector);
            drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
            r.setCompoundDrawables(null, null, drawable, null);
            r.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
            mAccountsubjecteFlowRadioGroup.addView(r, index);
            // Checking the first subject by default lets the subject listener show or hide the
            // member row for it.
            if (0 == index) {
                r.setChecked(true);
            }
        }
    }
    /**
     * Finds the title text inside the member selector row; returns null if the row is not found,
     * e.g. before the view exists.
     */
    private TextView getselectmemberTextView() {
        RelativeLayout selectmemberlayout = (RelativeLayout)getViewById(R.id.team_createaccount_select_member);
        if (null != selectmemberlayout) {
            TextView TitleTextview = (TextView) selectmemberlayout.findViewById(R.id.controls_dropdownbox_title);
            return TitleTextview;
        }
        return null;
    }
    private EditText getAmountEditText() {
        EditText editText = (EditText)getViewById(R.id.team_createaccount_amount);
        return editText;
    }
    private EditText getMemoEditText() {
        EditText editText = (EditText)getViewById(R.id.team_createaccount_memo);
        return editText;
    }

    /**
     * Slides the fragment in from below when it enters and out to the bottom when it leaves.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
        } else {
            return Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
        }
    }

    /**
     * Takes the members picked in SelectMemberFragment; a null or empty array changes nothing.
     */
    @Override
    public void selectMemberCallback(SparseArray<SoftReference<Teammember>> teammembers) {
       if (null != teammembers) {
           final int count = teammembers.size();
           if (count > 0) {
               TextView titleTextview = getselectmemberTextView();
               if (null != titleTextview) {
                   // Only the first entry is used, even if several members are in the array; its
                   // name replaces the row title.
                   SoftReference<Teammember> teammemberSoftReference = teammembers.valueAt(0);
                   mTeammember = teammemberSoftReference.get();
                   titleTextview.setText(mTeammember.getName());
               }
           }
       }
    }
    /**
     * Requests the full subject list on the application's cached thread pool; the reply arrives in
     * onSuccess with tag NetRequestTagAccountsubjectelist, or in onFailure.
     */
    public void getAccountsubjectelist(final Long currentTimeMillis) {
        IxroNexApplication application = IxroNexApplication.getApplication();
        if (application != null) {
            final IxronexNetInterfaces netInterface = application.getNetInterfaces();
            // The application is fetched again inside the runnable, so the request is skipped if
            // it is gone by the time the task runs.
            netInterface.getCachedThreadPool().execute(
                    new Runnable() {
                        public void run() {
                            IxroNexApplication fApplication = IxroNexApplication
                                    .getApplication();
                            if (fApplication != null) {
                                IxronexNetInterfaces fNetInterface = fApplication
                                        .getNetInterfaces();
                                fNetInterface.accountsubjectelist(getActivity(), currentTimeMillis, CreateAccountFragment.this);
                            }
                        }
                    });
        }
    }
    /**
     * Sends the new entry on the cached thread pool; the reply comes to onSuccess with tag
     * NetRequestTagAddteamaccountup, or to onFailure.
     */
    private void addteamaccountup(final String teamaccount_team,final String teamaccount_subject,
                                  final String teamaccount_dealtime,final String teamaccount_amount,
                                  final String teamaccount_memo,final String member_id) {
        IxroNexApplication application = IxroNexApplication.getApplication();
        if (application != null) {
            final IxronexNetInterfaces netInterface = application.getNetInterfaces();
            netInterface.getCachedThreadPool().execute(
                    new Runnable() {
                        public void run() {
                            IxroNexApplication fApplication = IxroNexApplication
                                    .getApplication();
                            if (fApplication != null) {
                                IxronexNetInterfaces fNetInterface = fApplication.getNetInterfaces();
                                // Any earlier request with the same tag is cancelled first, so
                                // repeated confirm taps leave only the latest one running.
                                fNetInterface.cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddteamaccountup.value());
                                RequestParams params = fNetInterface.publicParamsForRequest();
                                params.put("teamaccount_team", teamaccount_team);
                                params.put("teamaccount_subject", teamaccount_subject);
                                params.put("teamaccount_dealtime", teamaccount_dealtime);
                                params.put("teamaccount_amount", teamaccount_amount);
                                params.put("teamaccount_memo", teamaccount_memo);
                                // member_id is sent only when non-empty, which onClickAction
                                // ensures happens only for subject 10002 with a picked member.
                                if (!TextUtils.isEmpty(member_id)) {
                                    params.put("member_id", member_id);
                                }
                                // The remaining parameters join the common request parameters from
                                // publicParamsForRequest.
                                fNetInterface.addteamaccountup(getActivity(), params,CreateAccountFragment.this);
                            }
                        }
                    });
        }
    }

    @Override
    public void onStart(UDHttpRequest uRequest) {

    }

    /**
     * Both requests end here, so the work is posted to the UI thread and split by uRequest.tag; it
     * is skipped if the fragment is no longer attached to an activity.
     */
    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final LibLoadingViewManager loadingViewController = CreateAccountFragment.this.getLoadingViewController();
                    // The tag is compared with ==, which works because tag and value() are
                    // compared as primitives here.
                    if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAccountsubjectelist.value()) {
                        AccountSubjecteList accountsubjectelist = JSONParser.accountsubjectelist(JSONParser.decode(uRequest.getResponseString()));
                        // A response that cannot be parsed shows the request's error message and
                        // lets the user dismiss the loading view.
                        if (accountsubjectelist == null) {
                            loadingViewController.setHideInfoview(true);
                            loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                            loadingViewController.canHideLoadingView(true);
                            return;
                        }
                        // An error status with info and data code -1 returns without changing the
                        // loading view.
                        if (accountsubjectelist.getStatus().equals(LibJson.JSON_ERROR)
                                && accountsubjectelist.getInfo() != null
                                && accountsubjectelist.getData_code() == -1) {
                            return;
                        }
                        int data_code = accountsubjectelist.getData_code();
                        switch (data_code) {
                            // On 200 the cached table is replaced inside one transaction: all old
                            // rows are deleted, then each row from the reply is inserted, so the
                            // table holds only the latest list.
                            case 200: {
                                IxronexDBHelperManager dbManager = IxronexDBHelperManager.getInstance(getActivity());
                                dbManager.checkdbfirl();
                                SQLiteDatabase db = dbManager.openDatabase();
                                db.beginTransaction();
                                dbManager.deletealldata("ug_team_account_subjectes");
                                final int count = accountsubjectelist.getRows().size();
                                for (int index = 0; index < count; index++) {
                                    dbManager.addAccountSubjecte(accountsubjectelist.getRows().get(index));
                                }
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                dbManager.closeDatabase();
                                // Type buttons are built only after the table is filled, so the
                                // first type's subjects load from the new data.
                                setFlow();
                                loadingViewController.hideLoadingView(null);
                            }
                            break;
                            // On 401 the server's message is shown for 1500 ms, then LoginFragment
                            // is pushed over this form with a visible back button.
                            case 401: {
                                loadingViewController.setHideInfoview(true);
                                loadingViewController.setPrompttextt(accountsubjectelist.getInfo());
                                loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

                                    @Override
                                    public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                        Bundle dynamicBundle = new Bundle();
                                        dynamicBundle.putBoolean("ifinout_setanimator", true);
                                        dynamicBundle.putBoolean("iflogin_setoutanimator", true);
                                        String FragName = LoginFragment.class.getName();
                                        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(FragName);
                                        LoginFragment f = (LoginFragment) Fragment.instantiate(getActivity(), FragName, dynamicBundle);
                                        f.setBackButtonVisibility(View.VISIBLE);
                                        ft.add(R.id.lib_app_viewcontroller, f, FragName).commit();
                                    }
                                });
                            }
                            break;
                            // Any other code shows the server's info and lets the user dismiss the
                            // loading view.
                            default: {
                                loadingViewController.setHideInfoview(true);
                                loadingViewController.setPrompttextt(accountsubjectelist.getInfo());
                                loadingViewController.canHideLoadingView(true);
                            }
                            break;
                        }

                    }else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddteamaccountup.value()) {
                        // The save reply is parsed with the generic content parser, as it carries
                        // only a status, info and a data code.
                        LibJson content = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
                        if (content == null) {
                            loadingViewController.setHideInfoview(true);
                            loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                            loadingViewController.canHideLoadingView(true);
                            return;
                        }
                        // As for the subject list, an error status with info and code -1 returns
                        // with the loading view unchanged.
                        if (content.getStatus().equals(LibJson.JSON_ERROR)
                                && content.getInfo() != null
                                && content.getData_code() == -1) {
                            return;
                        }
                        int data_code = content.getData_code();
                        switch (data_code) {
                            // On 200 the team feed, if present under its class-name tag, is
                            // refreshed before this fragment closes, so the new entry shows there.
                            case 200: {
                                Fragment fragment = CreateAccountFragment.this.getActivity().getSupportFragmentManager().findFragmentByTag(TeamfeedlistFragment.class.getName());
                                if (null != fragment && fragment instanceof TeamfeedlistFragment) {
                                    TeamfeedlistFragment teamfeedlistFragment = (TeamfeedlistFragment)fragment;
                                    teamfeedlistFragment.updata();
                                }
                                loadingViewController.setHideInfoview(true);
                                loadingViewController.setPrompttextt(content.getInfo());
                                // The success message stays for 1000 ms before the callback fires,
                                // the stack pops and the loading view hides.
                                postDelayedInMillis(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The callback is invoked before popBackStack, while this
                                        // fragment is still attached.
                                        Callback callBack = getCallback();
                                        if (null != callBack) {
                                            callBack.createAccountFragmentCallback(true);
                                        }
                                        getActivity().getSupportFragmentManager().popBackStack();
                                        getLoadingViewController().hideLoadingView(null);
                                    }
                                }, 1000);

                            }
                            break;
                            // An expired login during save is handled as for the subject list: the
                            // message stays 1500 ms, then LoginFragment is pushed.
                            case 401: {
                                loadingViewController.setHideInfoview(true);
                                loadingViewController.setPrompttextt(content.getInfo());
                                loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

                                    @Override
                                    public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                        Bundle dynamicBundle = new Bundle();
                                        dynamicBundle.putBoolean("ifinout_setanimator", true);
                                        dynamicBundle.putBoolean("iflogin_setoutanimator", true);
                                        String FragName = LoginFragment.class.getName();
                                        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(FragName);
                                        LoginFragment f = (LoginFragment) Fragment.instantiate(getActivity(), FragName, dynamicBundle);
                                        f.setBackButtonVisibility(View.VISIBLE);
                                        ft.add(R.id.lib_app_viewcontroller, f, FragName).commit();
                                    }
                                });
                            }
                            break;
                            // Other codes show the server's info and allow the loading view to be
                            // dismissed; the form stays open for another try.
                            default: {
                                loadingViewController.setHideInfoview(true);
                                loadingViewController.setPrompttextt(content.getInfo());
                                loadingViewController.canHideLoadingView(true);
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Any failed request, subject list or save, only shows the request's error message and allows
     * the loading view to be dismissed; nothing is retried.
     */
    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final LibLoadingViewManager loadingViewController = CreateAccountFragment.this.getLoadingViewController();
                    loadingViewController.setHideInfoview(true);
                    loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                    loadingViewController.canHideLoadingView(true);
                }
            });
        }
    }
}
