/*
 * Lets the user edit a team match round that is passed in through the fragment arguments. After
 * the activity is created it shows the round number and saved start day, loads the round's course,
 * then loads that course's hole groups as check boxes. Picking another course through
 * ChooseCourtFragment replaces the course and reloads the hole groups, and a check box listener
 * keeps mSelectHoleGroups in step with the ticked boxes. Save checks date, course, loaded groups
 * and selection in that order, passes a network check, shows a loading view and, once its
 * animation ends, sends round id, course id, comma-joined group ids and day on a background
 * thread. The network callbacks update the loading view on the UI thread; code 200 notifies the
 * Callback and leaves the screen, and 401 opens the login screen.
 */
package com.ixronex.app.tab.team.match;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.lib.AndroidConfig;
import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.FlowLayout;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.course.task.CourseLoadTask;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.holegroups.task.HoleGroupLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Rounddetail;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the network handler for the edit request and as the delegate of ChooseCourtFragment, so
 * both the chosen course and the server reply come back into this instance.
 */
public class EditRoundFragment extends LibFragmentController implements LibNetInterfaceHandler,ListViewFragment.Delegate,ChooseCourtFragment.Delegate{

    /**
     * Told with true after the server accepts the edit, just before this screen is popped; while
     * null, nobody is told.
     */
    private Callback mCallback = null;

    /**
     * mDate shows the saved or picked start day as year-month-day and its text is what gets sent
     * as round_day; mTime only shows the picked time.
     */
    private TextView mDate,mTime;

    //month是从0开始，并不是我们通常的month = 5表五月的意思，具体看Calendar的api
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * These five fields are read from the calendar once, when the fragment is built, so both
     * pickers first open at the current date and time. After that they hold the last picked
     * values, not the saved round day shown in mDate.
     */
    private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
    private int minute = mCalendar.get(Calendar.MINUTE);

    private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
    private int month = mCalendar.get(Calendar.MONTH);
    private int year = mCalendar.get(Calendar.YEAR);

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Implemented by whoever opens this screen, to learn that the round was changed; the shown
     * code only ever passes true.
     */
    public static interface Callback{
        public void edituproundFragmentCallback(boolean remove);
    }

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn,Context context) {
        if(leftbtn != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);

            Resources resource = getResources();
            ColorStateList csl= resource.getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.lib_string_cancle));
            leftbtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null){
            title.setText("编辑轮次信息");
            title.setTextColor( Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }
        if(rigthbtn != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = 0;
            rigthbtn.setLayoutParams(layoutParams);

            Resources resource = (Resources) getActivity().getResources();
            ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.toobar_button_colorstatelist);
            rigthbtn.setTextColor(csl);
            rigthbtn.setText(getString(R.string.lib_string_save));
            rigthbtn.setTextSize(16);
            rigthbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean isBehindTheToobar() {
        return false;
    }

    @Override
    public Integer getBackgroundColor() { return null; }

    @Override
    public void onClickAction(View v) {
        // Handles Cancel, Save and the course button; the empty-hole-group dialogs also call this
        // method with the course button's view to reopen the chooser.
        switch (v.getId()){
            case R.id.toobar_left_btn:
                // Cancel only pops the back stack, so unsaved edits are dropped and the Callback
                // is not told.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.toobar_right_btn:
                // The keyboard is hidden before any dialog or loading view appears over it.
                hiddensoftkeyboard();


                // Validation stops at the first failure, in this order: start day, course, groups
                // offered by the course, at least one ticked group. Each failure shows one dialog
                // and sends nothing.
                TextView textView = getStartdateTextView();
                if(TextUtils.isEmpty(textView.getText())){
                    final CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage(getString(R.string.please_select_match_start_date))
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,  int which) {
                                    // After the dialog is confirmed, the empty date field is
                                    // shaken to point the user at it.
                                    YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getStartdateTextView());
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                }else if(mCourse == null){
                    final CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage("请选择球场！")
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,  int which) {
                                    YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.team_editround_choosecourse));
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                }else if(mHoleGroups.size() == 0){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage("该球场暂未有可用的场地，\n请重新选择！")
                            .setNegativeButton(R.string.lib_string_choose_again, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,  int which) {
                                    onClickAction(getViewById(R.id.team_editround_choosecourse));
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.lib_string_cancle, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,  int which) {
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                }else if(mSelectHoleGroups.size() == 0){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage("请选择球洞分组！")
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,  int which) {
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                }else{
                    // The request only starts when the network check passes; the failure branch
                    // here does nothing further.
                    new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                        @Override
                        public void pass() {
                            LibLoadingViewManager loadingViewController  = getLoadingViewController();
                            loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
                            loadingViewController.setHideInfoview(false);
                            // The request is built in onAnimationEnd, so it is sent only after the
                            // loading view has fully appeared.
                            loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
                                @Override
                                public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) { 
                                    // Joins the ticked ids in tick order with commas and no
                                    // trailing comma, so groups 3 and then 7 give 3,7.
                                    StringBuilder holeGroupsIDS_stringBuilder = new StringBuilder();
                                    int size = mSelectHoleGroups.size();
                                    for (int i = 0;i < size;i++){
                                        holeGroupsIDS_stringBuilder.append(mSelectHoleGroups.get(i).getId());
                                        if(i < size - 1){
                                            holeGroupsIDS_stringBuilder.append(",");
                                        }
                                    }

                                    // The round id comes from the same Rounddetail argument read
                                    // in setData; with no arguments no request is made.
                                    Bundle bundle = getArguments();
                                    if(bundle != null){
                                        Rounddetail rounddetail = (Rounddetail) bundle.getSerializable("rounddetail");
                                        // round_day is the date field's text, so the saved day is
                                        // sent unchanged unless a new one was picked.
                                        editupround(String.valueOf(rounddetail.getRound_id()),String.valueOf(mCourse.getId()), holeGroupsIDS_stringBuilder.toString(),mDate.getText().toString());
                                    }
                                }
                            });
                        }
                        @Override
                        public void onFailure(Checker.Resource resource) {}
                    }).check(Checker.Resource.NETWORK);
                }

                break;
            case R.id.team_editround_choosecourse:
                // The chooser is added over lib_app_viewcontroller instead of replacing this
                // fragment, so this screen and its state stay underneath. Back returns here, and
                // the pick arrives in chooseCourtFragmentDelete.
                String classname = ChooseCourtFragment.class.getName();
                FragmentTransaction tx =  getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                ChooseCourtFragment fragment = (ChooseCourtFragment) Fragment.instantiate(getActivity(), classname, null);
                fragment.setDelegate(this);
                tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                break;
        }
    }

    @Override
    public void pushMessage(Message msg) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout attributes are not resolved
        // against a container here.
        View view = inflater.inflate(R.layout.team_editround, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are wired before setData fills them and starts the course load; only the course
        // button is routed through onClickAction.
        super.onActivityCreated(savedInstanceState);
        initView();
        setData();
        setOnClickListeners(
                R.id.team_editround_choosecourse
        );
    }

    /**
     * Stores the picked day, with the month still zero-based, and writes the formatted day into
     * mDate.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }

        //当DatePickerDialog关闭时，更新日期显示

        private void updateDate()
        {
            // The month is shifted by one for display only, so month 2 and day 5 show as -03-05
            // after the year.
            mDate.setText(new StringBuilder().append(pad(year)).append("-").append(pad(month+1)).append("-").append(pad(day)));
        }

    };

    /**
     * Left-pads values below 10 with one zero, so 7 gives 07 and 12 stays 12.
     */
    private static String pad(int c)
    {
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }


    /**
     * Takes 24-hour values from the picker and always appends :00 seconds, so hour 9 and minute 5
     * show as 09:05:00.
     */
    private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
            hourOfDay = mhourOfDay;
            minute = mminute;
            mTime.setText(new StringBuilder().append(pad(hourOfDay))
                    .append(":").append(pad(minute)).append(":")
                    .append("00"));
        }
    };


    private void initView() {

        // round_num is zero-based in the arguments and shown one higher; a missing key reads as 0
        // and shows round 1.
        Bundle bundle = getArguments();
        TextView groupnum = getGroupnumTextView();
        if(bundle != null && groupnum != null){
            int round_num = bundle.getInt("round_num") + 1;
            groupnum.setText("比赛轮次：第" + round_num + "轮");
        }

        mDate = (TextView) getViewById(R.id.team_editround_start_date);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are filtered so only one picker dialog opens.
                if (!ClickUtil.isFastDoubleClick()) {
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener, year, month, day);
                    dpd.show();
                }
            }
        });
        mTime = (TextView) getViewById(R.id.team_editround_start_time);
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtil.isFastDoubleClick()){
                    // The last argument requests a 24-hour picker, which matches the hour format
                    // written by timeListener.
                    TimePickerDialog dpd = new TimePickerDialog(getActivity(), timeListener, hourOfDay, minute, true);
                    dpd.show();
                }
            }
        });
    }


    /**
     * Fills the screen from the Rounddetail argument. A saved day is copied into the date field
     * only when it is not empty. The saved hole group ids are kept so that those groups can be
     * ticked once the course's groups load.
     */
    private void setData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            Rounddetail rounddetail = (Rounddetail) bundle.getSerializable("rounddetail");
            if(rounddetail != null){

                TextView textView = getStartdateTextView();
                if(textView != null){
                    if(!TextUtils.isEmpty(rounddetail.getRound_day())){
                        textView.setText(rounddetail.getRound_day());
                    }
                }
                mHolegroups_ids = rounddetail.getHolegroups();
                // The course load chains into the hole group load, so mHolegroups_ids must be set
                // before this call.
                loadCourt(String.valueOf(rounddetail.getCourse_id()));
            }
        }
    }


    private TextView getGroupnumTextView(){
        return (TextView) getViewById(R.id.team_editround_round);
    }
    private TextView getStartdateTextView(){
        return (TextView) getViewById(R.id.team_editround_start_date);
    }
    private Button getChooseCourseButton(){
        return (Button) getViewById(R.id.team_editround_choosecourse);
    }
    private FlowLayout getHoleGroupFlowLayout(){
        return (FlowLayout) getViewById(R.id.team_editround_holegroup_flowlayout);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        Animator animator;
        if(enter){
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
        }else{
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
        }
        return animator;
    }


    private Course mCourse;

    @Override
    public void chooseCourtFragmentDelete(Object object) {
        if(object != null && object instanceof  Course){
            mCourse = (Course) object;
            Button button = getChooseCourseButton();
            if(button != null){
                button.setText(mCourse.getName());
            }
            // Clearing the saved ids makes setHoleGroupAdapter preselect the new course's groups
            // by the 18-row rule instead of by the round's old group ids.
            mHolegroups_ids = null;
            loadHoleGroup(String.valueOf(mCourse.getId()));
        }
    }

    @Override
    public void fragmentlistViewDelete(Bundle args,Object selectObject, int position) {

    }

    private void loadCourt(String course_id){
        // Loads the course by id and uses the first result. If the load fails or returns nothing,
        // mCourse stays null and Save asks for a course.
        CourseLoadTask mLoadTask = new CourseLoadTask(getActivity(), null,course_id, new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String error, Object result) {
                if(success && result != null && result instanceof ArrayList){
                    ArrayList<Course> courses = (ArrayList<Course>) result;
                    if(courses != null && courses.size() > 0){
                        mCourse = courses.get(0);
                        // The button keeps its current text when the course name is empty.
                        Button button = getChooseCourseButton();
                        if(button != null && !TextUtils.isEmpty(mCourse.getName())){
                            button.setText(mCourse.getName());
                        }
                        // mHolegroups_ids still holds the round's saved ids at this point, so
                        // exactly the saved groups are looked for when the boxes are built.
                        loadHoleGroup(String.valueOf(mCourse.getId()));
                    }
                }
            }
        });
        TaskUtil.execute(mLoadTask, new Void[]{});
    }


    /**
     * mHoleGroups holds every group of the current course and mSelectHoleGroups holds the ticked
     * ones in tick order. Both are emptied and refilled each time setHoleGroupAdapter runs.
     */
    private ArrayList<HoleGroup> mHoleGroups = new ArrayList<>();
    private ArrayList<HoleGroup> mSelectHoleGroups = new ArrayList<>();
    /**
     * Kept so that a later course choice can cancel a load that is still running.
     */
    private HoleGroupLoadTask mLoadTask = null;
    private void loadHoleGroup(String course_id){
        // While a hole-group load is running, it is cancelled so the newly picked course loads
        // its own groups.
        if(mLoadTask!=null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING){
            // Only the RUNNING status is checked; a task still PENDING is not cancelled, and its
            // result also reaches setHoleGroupAdapter.
            mLoadTask.cancel(true);
        }
        mLoadTask = new HoleGroupLoadTask(getActivity(), course_id, new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String error, Object result) {
                // Only a successful ArrayList result rebuilds the boxes; on failure the previous
                // boxes and lists stay as they are.
                if(success && result != null && result instanceof ArrayList){
                    setHoleGroupAdapter((ArrayList<HoleGroup>) result);
                }
            }
        });
        TaskUtil.execute(mLoadTask, new Void[]{});
    }

    /**
     * Toggles membership instead of reading isChecked. If a selected group has this button's id it
     * is removed, otherwise the tagged group is added. The list matches the boxes only while each
     * check change fires exactly once, and removal finds the tag object that was added earlier.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean isadd = false;
            int id = buttonView.getId();
            HoleGroup holeGroup = (HoleGroup) buttonView.getTag();
            for(HoleGroup hGroup : mSelectHoleGroups){
                if(hGroup.getId() == id){
                    isadd = true;
                    break;
                }
            }
            if(isadd){
                mSelectHoleGroups.remove(holeGroup);
            }else{
                mSelectHoleGroups.add(holeGroup);
            }
        }
    };

    /**
     * Rebuilds the check boxes for a new group list and resets both lists first, so ticks from an
     * earlier course never carry over.
     */
    private void setHoleGroupAdapter(ArrayList<HoleGroup> data){
        FlowLayout flowLayout = getHoleGroupFlowLayout();
        if(flowLayout != null && data != null){
            flowLayout.removeAllViews();
            if(mSelectHoleGroups != null){
                mSelectHoleGroups.clear();
            }
            if(mHoleGroups != null){
                mHoleGroups.clear();
                mHoleGroups.addAll(data);
            }

            int size = data.size();
            // An empty list hides the layout and offers to choose another course; choosing again
            // reopens the chooser through onClickAction.
            if(size == 0){
                flowLayout.setVisibility(View.GONE);
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                        .setMessage("该球场暂未有可用的场地，\n请重新选择！")
                        .setNegativeButton(R.string.lib_string_choose_again, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,  int which) {
                                onClickAction(getViewById(R.id.team_editround_choosecourse));
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.lib_string_cancle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,  int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog dialog = customBuilder.create();
                dialog.show();
            }else{
                flowLayout.setVisibility(View.VISIBLE);
                // Paddings are added in dp converted to pixels with rounding. At density 2.0, 10
                // dp gives (int)20.5 = 20 px and 8 dp gives 16 px.
                float scale = getResources().getDisplayMetrics().density;
                for(int i=0;i<size;i++){
                    HoleGroup holeGroup = data.get(i);
                    CheckBox checkBox = (CheckBox)LayoutInflater.from(getActivity()).inflate(R.layout.checkbox, flowLayout, false);
                    // The listener is attached before setChecked below, so each box ticked here is
                    // added to mSelectHoleGroups at once; the 18-row sum further down depends on
                    // that.
                    checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
                    // The view id is set to the group id, which the listener compares against the
                    // ids of the selected groups.
                    checkBox.setId(holeGroup.getId());
                    checkBox.setTag(data.get(i));
                    checkBox.setPadding(checkBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                            checkBox.getPaddingTop() + (int) (10.0f * scale + 0.5f),
                            checkBox.getPaddingRight() + (int) (8.0f * scale + 0.5f),
                            checkBox.getPaddingBottom() + (int) (10.0f * scale + 0.5f));
                    checkBox.setText(holeGroup.getName());

                    // When saved ids exist, a box is ticked only if its group id is among them.
                    if(mHolegroups_ids != null && mHolegroups_ids.length > 0){
                        for (int groupID: mHolegroups_ids){
                            if(holeGroup.getId() == groupID){
                                checkBox.setChecked(true);
                                break;
                            }
                        }

                    }else{

                        // Otherwise groups are ticked in list order while the rows of the ticked
                        // groups plus this group stay within 18. With three 9-row groups the first
                        // two are ticked (sums 9 and 18) and the third is not (27). A later,
                        // smaller group can still be ticked after one was skipped.
                        int holes = 0;
                        for(HoleGroup h : mSelectHoleGroups){
                            holes += h.getRows().size();
                        }
                        if(holes + holeGroup.getRows().size() <= 18){
                            checkBox.setChecked(true);
                        }
                    }
                    // A 16 dp selector drawable is placed on the right side of each box, 6 dp away
                    // from the text.
                    Drawable drawable= DrawableUtil.getDrawable(getActivity(),R.drawable.checkbox_selector);
                    drawable.setBounds(0, 0,  AndroidConfig.dip2px(getActivity(),16),AndroidConfig.dip2px(getActivity(),16));
                    checkBox.setCompoundDrawables(null, null,drawable, null);
                    checkBox.setCompoundDrawablePadding((int)(6.0f * scale + 0.5f));
                    flowLayout.addView(checkBox);
                }
            }
        }
    }

    /**
     * Returns at once. The request is built and sent on the app's cached thread pool, with this
     * fragment as the handler that receives onSuccess or onFailure. Nothing is sent when there is
     * no application instance.
     */
    private void editupround(final String round_id, final String course_id, final String hole_group_ids, final String round_day){
        IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        // The shared parameters from publicParamsForRequest are extended with the
                        // four round fields.
                        RequestParams params = net.publicParamsForRequest();
                        params.put("round_id", round_id);
                        params.put("course_id", course_id);
                        params.put("hole_group_ids", hole_group_ids);
                        params.put("round_day", round_day);
                        net.editupround(getActivity(), params, EditRoundFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onStart(UDHttpRequest uRequest) {

    }

    private int[] mHolegroups_ids;

    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        // Only replies tagged as the edit-round request are handled here.
        if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTageditupround.value()){
            final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
            // An error status with info text and data code -1 shows that text and passes true to
            // canHideLoadingView, the same handling as the default case below. The screen stays
            // open.
            if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
                FragmentActivity errorActivity = getActivity();
                if (errorActivity != null) {
                    // Loading view changes are posted to the UI thread and are skipped if the
                    // fragment no longer has an activity.
                    errorActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LibLoadingViewManager loadingViewController = getLoadingViewController();
                            loadingViewController.setHideInfoview(true);
                            loadingViewController.setPrompttextt(item.getInfo());
                            loadingViewController.canHideLoadingView(true);
                        }
                    });
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LibLoadingViewManager loadingViewController = getLoadingViewController();
                            int code = item.getData_code();
                            // All other replies are routed by data code: 200 completes the edit,
                            // 401 leads to login, and any other code just shows the info text.
                            switch (code) {
                                case 200:
                                    loadingViewController.setHideInfoview(true);
                                    loadingViewController.setPrompttextt(item.getInfo());
                                    // After 1000 ms the Callback is told with true, the loading
                                    // view is hidden and this screen is popped from the back
                                    // stack.
                                    postDelayedInMillis(new Runnable() {
                                        @Override
                                        public void run() {
                                            Callback callback = getCallback();
                                            if(callback != null){
                                                callback.edituproundFragmentCallback(true);
                                            }
                                            getLoadingViewController().hideLoadingView(null);
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    }, 1000);
                                    break;
                                case 401:
                                    loadingViewController.setHideInfoview(true);
                                    loadingViewController.setPrompttextt(item.getInfo());
                                    // The loading view hides after 1500 ms. The end of its
                                    // animation adds LoginFragment over the app container with its
                                    // back button visible, and this screen stays on the back stack
                                    // beneath it.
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
                                            String className = LoginFragment.class.getName();
                                            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
                                            LoginFragment mFragment = (LoginFragment) Fragment.instantiate(getActivity(), className, args);
                                            mFragment.setBackButtonVisibility(View.VISIBLE);
                                            tx.add(R.id.lib_app_viewcontroller, mFragment, className).commit();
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

                }

            }
        }
    }

    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        // A transport failure of the edit request shows the request's error message in the loading
        // view; failures with other tags are ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTageditupround.value()) {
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
