/*
 * Lets the user edit one existing team group and save or delete it on the server. The arguments
 * bundle supplies the group, its `course_id`, `round_id` and `group_id`. `onActivityCreated`
 * builds the list header and footer, fills the date, time and group-number labels, loads the
 * course holes, and requests the round's member list 600 ms later. The user picks the date and
 * time in platform pickers, the start hole in a `ListViewFragment`, and at most four members
 * through the adapter's checkboxes. Save and delete send requests on the shared thread pool. Their
 * results come back through `onSuccess` or `onFailure`, are moved to the UI thread, notify the
 * registered observers, and then pop the back stack. The picker fields, `holes`, `mHole` and the
 * adapter's selection are the state shared between these paths.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.hole.task.HolesLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.AddgroupArrayAdapter;
import com.ixronex.app.tab.team.resource.Group;
import com.ixronex.app.tab.team.resource.Member;
import com.ixronex.app.tab.team.resource.Memberlist;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectHoleBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Acts as the network callback for its own three requests, told apart by request tag, and as the
 * delegate of the hole list fragment, whose choice arrives in `fragmentlistViewDelete`.
 */
public class EditgroupFragment extends LibFragmentController implements LibNetInterfaceHandler,ListViewFragment.Delegate{

    /**
     * Callbacks fired only after the server answers a request with data code 200. An edit passes a
     * null flag and the updated group; a delete passes true.
     */
    public interface DataSetObserver{
        public void editgroupDataSetObserver(Boolean flag,Group group);
        public void deletegroupDataSetObserver(Boolean flag);
    }

    /**
     * `mDate` and `mTime` are looked up by the same ids that `getStartdateTextView` and
     * `getStarttimeTextView` use, so they are the same header views those getters return.
     */
    private TextView mDate,mTime;
    private ListView mListView;
    private LinearLayout mFooterView,mHeaderView;
    /**
     * Iterates in registration order, and adding an observer that is already present has no
     * effect, so each observer is called once per result.
     */
    private Set<DataSetObserver> observers = new LinkedHashSet<DataSetObserver>(2);
    public void registDataSetObserver(DataSetObserver observer){
        observers.add(observer);
    }
    public void unRegistDataSetObserver(DataSetObserver observer){
        observers.remove(observer);
    }

    /**
     * The five fields below start at the time the fragment object is created. The picker listeners
     * overwrite them, so a reopened picker shows the last choice. `setData` does not change them.
     */
    private final Calendar mCalendar =  Calendar.getInstance();
    private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
    private int minute = mCalendar.get(Calendar.MINUTE);
    private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
    private int month = mCalendar.get(Calendar.MONTH);
    private int year = mCalendar.get(Calendar.YEAR);
    /**
     * Zero-pads values below ten to two digits, for example 7 becomes "07". 10 stays "10", and a
     * four-digit year is returned unchanged.
     */
    private static String pad(int c) {
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }
    /**
     * Stores the picked date in the shared fields before formatting it, so the next
     * `DatePickerDialog` opens on that date.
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
        // Month values from the picker are zero-based, so one is added. Month 0 and day 5 give
        // "-01-05" after the year, which yields the year-month-day text that the save step joins
        // with the time.
        private void updateDate(){
            mDate.setText(
                    new StringBuilder()
                            .append(pad(year))
                            .append("-").append(pad(month+1))
                            .append("-").append(pad(day)));
        }
    };
    /**
     * Seconds are always written as "00", so hour 9 and minute 5 give "09:05:00". The dialog is
     * built in 24-hour mode, so the hour is in 0–23.
     */
    private TimePickerDialog.OnTimeSetListener timeListener =  new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
            hourOfDay = mhourOfDay;
            minute = mminute;
            mTime.setText(
                    new StringBuilder()
                            .append(pad(hourOfDay)).append(":")
                            .append(pad(minute))
                            .append(":").append("00"));
        }
    };
    /**
     * Holds the member rows and the current checkbox selection, which the save step and the
     * edit-success step both read.
     */
    private AddgroupArrayAdapter mArrayAdapter;
    /**
     * Kept so that `loadHoles` can skip starting a second task while one is still running.
     */
    private HolesLoadTask mHolesLoadTask;
    /**
     * Stays null until a hole load succeeds. It is passed as is to the hole picker, even when
     * still null.
     */
    private ArrayList<Hole> holes = null;
    /**
     * Upper bound on checked members, enforced in the adapter delegate set up in `initView`.
     */
    private int mMaxselectnum = 4;//最多选4个人

    /***
     * 初始化Toobar
     * @param view
     * @param leftbtn
     * @param title
     * @param rigthbtn
     * @param context
     */
    @Override
    public void initToobar(CustomToobar view, Button leftbtn, TextView title, Button rigthbtn, Context context){
        // The left button acts as Cancel. Its click is handled under `toobar_left_btn` in
        // `onClickAction` by popping the back stack without saving.
        if(leftbtn != null){
            RelativeLayout.LayoutParams btnlp = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
            btnlp.leftMargin = 0;
            btnlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(btnlp);
            ColorStateList csl = (ColorStateList)getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.lib_string_cancle));
            leftbtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if(title != null){
            title.setText("管理分组");
            title.setTextColor(Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }
        // The right button acts as Save. Its click runs the validation and request path under
        // `toobar_right_btn` in `onClickAction`.
        if(rigthbtn != null){
            RelativeLayout.LayoutParams btnlp = (RelativeLayout.LayoutParams)rigthbtn.getLayoutParams();
            btnlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            btnlp.rightMargin = 0;
            rigthbtn.setLayoutParams(btnlp);
            Resources resource = (Resources)getActivity().getResources();
            ColorStateList csl = (ColorStateList)resource.getColorStateList(R.color.toobar_button_colorstatelist);
            rigthbtn.setTextColor(csl);
            rigthbtn.setText(getString(R.string.lib_string_save));
            rigthbtn.setTextSize(16);
            rigthbtn.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 是否置于Toobar之前
     * @return
     */
    @Override
    public Boolean isBehindTheToobar(){
        return false;
    }

    /***
     * 设置背景颜色
     * @return
     */
    @Override
    public Integer getBackgroundColor(){
        return null;
    }

    /***
     * 监听点击事件
     * @param view
     */

    @Override
    public void onClickAction(View view) {
        // Dispatches on view id: toolbar cancel, toolbar save, the start-hole row, and the footer
        // delete button. Any other id is ignored.
        switch (view.getId()){
            case R.id.toobar_left_btn:
                // Leaves without a request, so no observer is notified.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.toobar_right_btn:
                // Checks run in a fixed order: date, time, start hole, then members. The first
                // empty one shows a reminder dialog and returns, so no request is sent until all
                // four are set.
                hiddensoftkeyboard();
                TextView startdate = getStartdateTextView();
                // `getStartdateTextView` returns the same view as `mDate`, which is filled either
                // by `setData` or by the date picker.
                if (TextUtils.isEmpty(startdate.getText())){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage(getString(R.string.please_select_match_start_date))
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                   // The shake runs on the empty field after the reminder is
                                   // dismissed, showing the user which field to fill.
                                   YoYo.with(Techniques.Shake)
                                           .duration(500).delay(100)
                                           .playOn(getStartdateTextView());
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                    return;
                }
                TextView starttime = getStarttimeTextView();
                if (TextUtils.isEmpty(starttime.getText())){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage(getString(R.string.please_select_match_start_time))
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    YoYo.with(Techniques.Shake)
                                            .duration(500).delay(100)
                                            .playOn(getStarttimeTextView());
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                    return;
                }

                // This label is the title view inside the start-hole dropdown row. It is filled
                // when `loadHoles` finds the group's hole or when the picker returns a choice.
                TextView starthole = getStartholeTextView();
                if (TextUtils.isEmpty(starthole.getText())){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage("请选择出发球洞！")
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    YoYo.with(Techniques.Shake)
                                            .duration(500).delay(100)
                                            .playOn(getStartholeTextView());
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                    return;
                }
                // An empty selection means no member checkbox is checked. The adapter delegate
                // keeps the count at or below `mMaxselectnum`.
                if (mArrayAdapter.getSelectArray().size() == 0){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage("请选择队员！")
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                    return;
                }
                //检测网络连接
                new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                    @Override
                    public void pass() {
                        LibLoadingViewManager startManager = getLoadingViewController();
                        startManager.setPrompttextt(getString(R.string.lib_string_posting));
                        startManager.setHideInfoview(false);
                        // The request is started in `onAnimationEnd`, so the posting indicator is
                        // fully shown before `editupgroup` runs. The success and failure handlers
                        // later update this same loading view.
                        startManager.ShowLoadingView(new LibAnimationDelegate() {
                            @Override
                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                // Without arguments no request is sent.
                                Bundle args = getArguments();
                                if (args != null) {
                                    Group group = (Group) args.getSerializable("group");
                                    SparseArray<Member> members = mArrayAdapter.getSelectArray();
                                    // Joins member ids with commas and no trailing comma, so ids
                                    // 12 and 15 give "12,15". `valueAt` walks the `SparseArray` in
                                    // ascending key order.
                                    StringBuilder memberids = new StringBuilder();
                                    int num = members.size();
                                    for (int i = 0; i < num; i++) {
                                        Member member = members.valueAt(i);
                                        memberids.append(member.getMember_id());
                                        if (i < num - 1) {
                                            memberids.append(",");
                                        }
                                    }
                                    // The start time is the date text, a space, and the time text.
                                    // The hole id comes from `mHole`, set either by `loadHoles` or
                                    // by `fragmentlistViewDelete`.
                                    editupgroup(String.valueOf(group.getGroup_id()),
                                            new StringBuilder()
                                                    .append(mDate.getText().toString()).append(" ")
                                                    .append(mTime.getText().toString()).toString(),
                                            String.valueOf(mHole.getId()),
                                            memberids.toString());
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(Checker.Resource resourcesNotAvailable) {
                    }
                }).check(Checker.Resource.NETWORK);
                break;
            case R.id.team_addgroup_headerview_start_hole:
                // Opens the hole picker on top of this fragment. It passes the loaded holes and
                // the adapter class name, and makes this fragment the delegate so the choice
                // returns through `fragmentlistViewDelete`.
                Bundle args = new Bundle();
                args.putSerializable("datalist", holes);
                args.putString("adapter", SelectHoleBaseAdapter.class.getName());
                String classname = ListViewFragment.class.getName();
                // The transaction is added to the back stack under the picker's class name, so
                // back dismisses the picker and returns here.
                FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(getActivity(), classname, args);
                fragment.setDelegate(this);
                tx.add(R.id.lib_app_viewcontroller, fragment).commit();
                break;
            case R.id.team_editgroup_footerfiew_deletebutton:
                //检测网络连接
                new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                    @Override
                    public void pass() {
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                                .setMessage("您确定删除该分组吗？")
                                .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        LibLoadingViewManager startManager = getLoadingViewController();
                                        startManager.setPrompttextt(getString(R.string.lib_string_deleteing));
                                        startManager.setHideInfoview(false);
                                        startManager.ShowLoadingView(new LibAnimationDelegate() {
                                            @Override
                                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                                            }
                                            @Override
                                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                            }
                                            @Override
                                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                                // When the arguments or the group are missing, no
                                                // delete request is sent.
                                                Bundle args = getArguments();
                                                if (args != null) {
                                                    Group group = (Group) args.getSerializable("group");
                                                    if (group != null) {
                                                        deletegroup(String.valueOf(group.getGroup_id()));
                                                    }
                                                }
                                            }
                                        });
                                        // The dialog is dismissed right after the loading view
                                        // starts showing; the request itself waits for the
                                        // animation to end.
                                        dialog.dismiss();
                                    }
                                });
                        Dialog dialog = customBuilder.create();
                        dialog.show();
                    }
                    @Override
                    public void onFailure(Checker.Resource resourcesNotAvailable) {
                    }
                }).check(Checker.Resource.NETWORK);
                break;
            default:
                break;
        }
    }

    /***
     * pushMessage
     * @param msg
     */
    @Override
    public void pushMessage(Message msg){

    }

    /***
     * 初始化View
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View initView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // Inflated without a parent; the base controller receives the returned view.
        View view = inflater.inflate(R.layout.team_editgroup, null);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // `initView` must run before `setData`, because the header getters return null until
        // `mHeaderView` exists, and `setData` also writes to `mDate` and `mTime`.
        super.onActivityCreated(savedInstanceState);
        initView();
        Bundle bundle = getArguments();
        if (bundle != null){
            Group group = (Group)bundle.getSerializable("group");
            // A null group leaves the labels empty. The hole label is filled later by the
            // `loadHoles` callback when a hole id matches the group's `hole_id`.
            setData(group);
            int course_id = bundle.getInt("course_id");
            loadHoles(String.valueOf(course_id));
            //请求延迟600毫秒
            postDelayedInMillis(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = getArguments();
                    if( bundle != null) {
                        int round_id = bundle.getInt("round_id");
                        roundmemberlist(String.valueOf(round_id));
                    }
                }
            },600);
        }
        //点击事件
        setOnClickListeners(R.id.team_addgroup_headerview_start_hole,
                R.id.team_editgroup_footerfiew_deletebutton);
    }
    /**
     * Header and footer are attached before `setAdapter`, which older `ListView` versions require
     * for `addHeaderView`. All header fields are then looked up inside `mHeaderView`.
     */
    private void initView(){
        mListView = (ListView)getViewById(R.id.team_editgroup_listview);
        mHeaderView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(
                R.layout.team_addgroup_headerview, null);
        mListView.addHeaderView(mHeaderView);
        mFooterView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(
                R.layout.team_editgroup_footerview,null);
        mListView.addFooterView(mFooterView);
        mDate = (TextView)mHeaderView.findViewById(R.id.team_addgroup_headerview_start_date);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `ClickUtil.isFastDoubleClick` suppresses a second dialog from a rapid double
                // tap. The picker opens on the shared date fields.
                if (!ClickUtil.isFastDoubleClick()){
                    DatePickerDialog dpd =  new DatePickerDialog(getActivity(),Datelistener,
                            year,month,day);
                    dpd.show();
                }
            }
        });
        mTime =  (TextView)mHeaderView.findViewById(R.id.team_addgroup_headerview_start_time);
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same double-tap guard. The final true asks for a 24-hour picker, matching the
                // `HH:mm:ss` text written by `timeListener`.
                if (!ClickUtil.isFastDoubleClick()){
                    TimePickerDialog dpd =  new TimePickerDialog(getActivity(),timeListener,
                            hourOfDay,minute,true);
                    dpd.show();
                }
            }
        });
        // Starts with no rows. Members arrive from the round member list response in `onSuccess`.
        mArrayAdapter = new AddgroupArrayAdapter(getActivity(),null);
        mArrayAdapter.setDelegate(new AddgroupArrayAdapter.Delegate() {
            @Override
            public void addgroupAdapterDelegate(SparseArray<Member> selectlis,CheckBox newAdd) {
                if (selectlis != null && selectlis.size() > mMaxselectnum){
                    selectlis.remove(newAdd.getId());
                    newAdd.setChecked(false);
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
                            .setMessage("最多选择"+mMaxselectnum+"人!")
                            .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = customBuilder.create();
                    dialog.show();
                }
            }
        });
        // The group id is read from arguments here without a null check on the bundle and handed
        // to the adapter.
        int group_id = getArguments().getInt("group_id");
        mArrayAdapter.setGroup_id(group_id);
        mListView.setAdapter(mArrayAdapter);
        mArrayAdapter.notifyDataSetChanged();
    }
    /**
     * Fills the group-number, date and time labels from the group. Each label is skipped when the
     * source value is empty or formatting yields empty text. `start_time` is parsed twice: once
     * for its date part and once for its time part.
     */
    private void setData(Group group){
        if (group != null) {
            TextView groupnum = getGroupnumTextView();
            if (groupnum != null) {
                if (!TextUtils.isEmpty(group.getName())) {
                    groupnum.setText(new StringBuilder()
                            .append("分组编号：").append(group.getName()));
                }
            }
            TextView startdate = getStartdateTextView();
            if (startdate != null) {
                if (!TextUtils.isEmpty(group.getStart_time())) {
                    String strdate = DateUtils.formatDD(DateUtils.parseDD(group.getStart_time()));
                    if (!TextUtils.isEmpty(strdate)) {
                        startdate.setText(strdate);
                        // `mDate` is the same view as `startdate`, so this repeats the write.
                        // `mTime` below behaves the same way.
                        mDate.setText(strdate);
                    }
                }
            }
            TextView starttime = getStarttimeTextView();
            if (starttime != null) {
                if (!TextUtils.isEmpty(group.getStart_time())) {
                    String strtime = DateUtils.formatSimpleSS(DateUtils.parseSS(group.getStart_time()));
                    if (!TextUtils.isEmpty(strtime)) {
                        starttime.setText(strtime);
                        mTime.setText(strtime);
                    }
                }
            }
        }
    }
    /**
     * A new task starts only when none exists or the previous one is not running; otherwise the
     * call is ignored. `onSuccess` calls this again after a member list arrives.
     */
    private void loadHoles(String course_id) {
        if (mHolesLoadTask == null || mHolesLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
            mHolesLoadTask = new HolesLoadTask(getActivity(), course_id, new OnTaskResultListener() {
                @Override
                public void onResult(boolean success, String message, Object resultObject) {
                    // Any failure, a null result, or a non-list result leaves `holes` and `mHole`
                    // untouched.
                    if (success && resultObject != null && resultObject instanceof ArrayList<?>) {
                        holes = (ArrayList<Hole>)resultObject;
                        if (holes != null && holes.size() > 0) {
                            Bundle bundle = getArguments();
                            if (bundle != null) {
                                Group group = (Group) bundle.getSerializable("group");
                                if (group != null) {
                                    // Stops at the first hole whose id equals the group's
                                    // `hole_id`. If none matches, `mHole` keeps its previous
                                    // value, which may be null.
                                    for (Hole hole : holes) {
                                        if (hole.getId() == group.getHole_id()) {
                                            TextView StartholeTextView = getStartholeTextView();
                                            if (StartholeTextView != null) {
                                                StartholeTextView.setText(hole.getName());
                                            }
                                            mHole = hole;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            TaskUtil.execute(mHolesLoadTask);
        }
    }
    /**
     * Each getter returns null until `initView` has created the header.
     */
    private TextView getGroupnumTextView(){
        if(mHeaderView != null){
            TextView groupnum = (TextView)mHeaderView.findViewById(R.id.team_addgroup_headerview_group_num);
            return groupnum;
        }
        return null;
    }
    private TextView getStartdateTextView(){
        if(mHeaderView != null){
            TextView startdate = (TextView)mHeaderView.findViewById(R.id.team_addgroup_headerview_start_date);
            return startdate;
        }
        return null;
    }
    private TextView getStarttimeTextView(){
        if(mHeaderView != null){
            TextView starttime = (TextView)mHeaderView.findViewById(R.id.team_addgroup_headerview_start_time);
            return starttime;
        }
        return null;
    }
    /**
     * The start-hole row is a container, and its text is the title child inside it.
     */
    private TextView getStartholeTextView(){
        if(mHeaderView != null){
            RelativeLayout relativeLayout = (RelativeLayout)mHeaderView.findViewById(R.id.team_addgroup_headerview_start_hole);
            TextView starthole = (TextView)relativeLayout.findViewById(R.id.controls_dropdownbox_title);
            return starthole;
        }
        return null;
    }

    /**
     * Slides in from below on entry and slides out to the bottom on exit, using the frame from
     * `getFrame`.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = null;
        if(enter){
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
        }else {
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
        }
        return animator;
    }
    /**
     * The chosen start hole, read by the save step for `start_hole_id` and by the edit-success
     * step for the group's hole id and name.
     */
    private Hole mHole;
    @Override
    public void fragmentlistViewDelete(Bundle bundle,Object item,int position){
      if (item != null){
          if (item instanceof Hole) {
              mHole = (Hole)item;
              if (mHole != null){
                  TextView starthole = getStartholeTextView();
                  if (starthole != null) {
                      starthole.setText(mHole.getName());
                  }
              }
          }
      }
    }

    /***
     * 获取本轮的成员列表
     * @param round_id
     */
    private void roundmemberlist(final String round_id){
        // Does nothing when the adapter does not exist yet. The list is hidden while loading and
        // on no network, and only a 200 response in `onSuccess` makes it visible again.
        if(mArrayAdapter != null) {
            Checker checker = new Checker(getActivity());
            if(checker.isNetworkActivated(getActivity())) {
                setLoadinfoText(getResources().getString(R.string.lib_string_loading));
                mListView.setVisibility(View.GONE);
                IxroNexApplication application = IxroNexApplication.getApplication();
                if (application != null) {
                    IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
                    // The request is built and sent on the shared cached thread pool. The
                    // application is looked up again inside the runnable, so that lookup happens
                    // on the worker thread. The reply arrives in `onSuccess` or `onFailure` with
                    // the round member list tag.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            IxroNexApplication application = IxroNexApplication.getApplication();
                            if (application != null) {
                                IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
                                RequestParams params = netInterfaces.publicParamsForRequest();
                                params.put("round_id", round_id);
                                netInterfaces.roundmemberlist(getActivity(), params, EditgroupFragment.this);
                            }
                        }
                    };
                    netInterfaces.getCachedThreadPool().execute(runnable);
                }
            } else {
                setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
                mListView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 编辑分组
     */
    private void editupgroup(final String group_id,final String start_time,final String start_hole_id,
                                 final String member_ids) {
        // Builds an edit request from the four prepared strings and sends it on the shared thread
        // pool. The reply is matched by the edit tag in `onSuccess` and `onFailure`.
        IxroNexApplication application = IxroNexApplication.getApplication();
        if (application != null) {
            IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IxroNexApplication application = IxroNexApplication.getApplication();
                    if (application != null) {
                        IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
                        RequestParams params = netInterfaces.publicParamsForRequest();
                        params.put("group_id", group_id);
                        params.put("start_time",start_time);
                        params.put("start_hole_id",start_hole_id);
                        params.put("member_ids",member_ids);
                        netInterfaces.editupgroup(getActivity(), params, EditgroupFragment.this);
                    }
                }
            };
            netInterfaces.getCachedThreadPool().execute(runnable);
        }
    }
    /**
     * 删除分组
     */
    private void deletegroup(final String group_id) {
        // Sends only the group id on the shared thread pool. The reply is matched by the delete
        // tag.
        IxroNexApplication application = IxroNexApplication.getApplication();
        if (application != null) {
            IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IxroNexApplication application = IxroNexApplication.getApplication();
                    if (application != null) {
                        IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
                        RequestParams params = netInterfaces.publicParamsForRequest();
                        params.put("group_id", group_id);
                        netInterfaces.deletegroup(getActivity(), params, EditgroupFragment.this);
                    }
                }
            };
            netInterfaces.getCachedThreadPool().execute(runnable);
        }
    }

    @Override
    public void onStart(UDHttpRequest uRequest){

    }

    @Override
    public void onSuccess(final UDHttpRequest uRequest){
        // Branches on the request tag. Each branch parses the response string and posts its UI
        // changes with `runOnUiThread`, and skips them when the fragment has no activity.
        if(uRequest != null){
            if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRoundmemberlist.value()){
                String result = uRequest.getResponseString();
                org.json.JSONObject libJson = JSONParser.decode(result);
                final Memberlist item = JSONParser.roundmemberlist(libJson);
                // Skips the response only when all three hold at once: the status equals
                // `JSON_ERROR`, info is non-null, and the data code is -1.
                if (!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int data_code = item.getData_code();
                                switch (data_code) {
                                    // On 200 the holes are loaded again, the adapter gets the
                                    // member rows, and the list is shown. A 401 opens
                                    // `LoginFragment` on top. Any other code keeps the list hidden
                                    // and shows the server info text.
                                    case 200:
                                        Bundle bundle = getArguments();
                                        if ( bundle != null) {
                                            int course_id = bundle.getInt("course_id");
                                            loadHoles(String.valueOf(course_id));
                                        }
                                        mArrayAdapter.updateListView(item.getRows());
                                        mArrayAdapter.notifyDataSetChanged();
                                        setLoadinfovisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                        break;
                                    case 401:
                                        Bundle args = new Bundle();
                                        args.putBoolean("ifinout_setanimator", true);
                                        args.putBoolean("iflogin_setoutanimator", true);
                                        String classname = LoginFragment.class.getName();
                                        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                        LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
                                        fragment.setBackButtonVisibility(View.VISIBLE);
                                        tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
                                        break;
                                    default:
                                        mListView.setVisibility(View.GONE);
                                        setLoadinfoText(item.getInfo());
                                        break;
                                }
                            }
                        });
                    }
                }
            }else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupgroup.value()){
                String result = uRequest.getResponseString();
                org.json.JSONObject libJson = JSONParser.decode(result);
                final LibJson item = JSONParser.getContent(libJson);
                if (item != null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LibLoadingViewManager startManager = getLoadingViewController();
                                int data_code = item.getData_code();
                                switch (data_code) {
                                    case 200:
                                        // For each observer, the group object from the arguments
                                        // is updated in place with the saved date, time, hole and
                                        // selected members, then passed with a null flag. Every
                                        // observer therefore receives the same updated object.
                                        for (DataSetObserver dataSetObserver : observers) {
                                            if (dataSetObserver != null) {
                                                Bundle args = getArguments();
                                                if (args != null) {
                                                    Group group = (Group)args.getSerializable("group");
                                                    if (group != null){
                                                        group.setStart_time(new StringBuilder()
                                                                .append(mDate.getText().toString()).append(" ")
                                                                .append(mTime.getText().toString()).toString());
                                                        group.setHole_id(mHole.getId());
                                                        group.setHole_name(mHole.getName());
                                                        SparseArray<Member> members = mArrayAdapter.getSelectArray();
                                                        int memlen = members.size();
                                                        ArrayList<Member> memberList = new ArrayList<Member>();
                                                        for (int i = 0; i < memlen; i++) {
                                                            Member member = members.valueAt(i);
                                                            memberList.add(member);
                                                        }
                                                        group.setMembers(memberList);
                                                        dataSetObserver.editgroupDataSetObserver(null,group);
                                                    }
                                                }
                                            }
                                        }
                                        // Shows the server message in the loading view, then after
                                        // one second hides it and pops this fragment.
                                        startManager.setHideInfoview(true);
                                        startManager.setPrompttextt(item.getInfo());
                                        postDelayedInMillis(new Runnable() {
                                            @Override
                                            public void run() {
                                                LibLoadingViewManager startManager = getLoadingViewController();
                                                startManager.hideLoadingView(null);
                                                getActivity().getSupportFragmentManager().popBackStack();
                                            }
                                        },1000);
                                        break;
                                    case 401:
                                        startManager.setHideInfoview(true);
                                        startManager.setPrompttextt(item.getInfo());
                                        // Shows the message for 1500 ms and opens the login screen
                                        // when the hide animation ends.
                                        startManager.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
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
                                                tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
                                            }
                                        });
                                        break;
                                    default:
                                        // The message stays up, and true is passed to
                                        // `canHideLoadingView` so the loading view is released for
                                        // hiding.
                                        startManager.setHideInfoview(true);
                                        startManager.setPrompttextt(item.getInfo());
                                        startManager.canHideLoadingView(true);
                                        break;
                                }
                            }
                        });
                    }
                }
            }else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletegroup.value()){
                String result = uRequest.getResponseString();
                org.json.JSONObject libJson = JSONParser.decode(result);
                final LibJson item = JSONParser.getContent(libJson);
                // Uses the same three-part skip test as the member list branch.
                if (!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LibLoadingViewManager startManager = getLoadingViewController();
                                int data_code = item.getData_code();
                                switch (data_code) {
                                    case 200:
                                        // Every registered observer is told the delete succeeded
                                        // before the screen closes.
                                        for (DataSetObserver dataSetObserver : observers) {
                                            if (dataSetObserver != null) {
                                                dataSetObserver.deletegroupDataSetObserver(true);
                                            }
                                        }
                                        startManager.setHideInfoview(true);
                                        startManager.setPrompttextt(item.getInfo());
                                        postDelayedInMillis(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bundle bundle = getArguments();
                                                // When the arguments name a back-stack entry under
                                                // `FLAG_Fragment_CLEAR_TOP`, everything up to and
                                                // including that entry is popped. Otherwise only
                                                // this fragment is popped.
                                                if (bundle != null && !TextUtils.isEmpty(bundle.getString("FLAG_Fragment_CLEAR_TOP"))){
                                                    getActivity().getSupportFragmentManager().popBackStack(bundle.getString("FLAG_Fragment_CLEAR_TOP"),
                                                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                }else {
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                                LibLoadingViewManager startManager = getLoadingViewController();
                                                startManager.hideLoadingView(null);
                                            }
                                        },1000);
                                        break;
                                    case 401:
                                        startManager.setHideInfoview(true);
                                        startManager.setPrompttextt(item.getInfo());
                                        // Same 401 handling as the edit branch: the message is
                                        // shown for 1500 ms, then the login screen opens.
                                        startManager.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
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
                                                tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
                                            }
                                        });
                                        break;
                                    default:
                                        startManager.setHideInfoview(true);
                                        startManager.setPrompttextt(item.getInfo());
                                        startManager.canHideLoadingView(true);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(final UDHttpRequest uRequest){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LibLoadingViewManager startManager = getLoadingViewController();
                    if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRoundmemberlist.value()){
                        mListView.setVisibility(View.GONE);
                        setLoadinfoText(uRequest.getErrorMessage());
                    }else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupgroup.value() ||
                            uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletegroup.value()){
                        startManager.setPrompttextt(uRequest.getErrorMessage());
                        startManager.canHideLoadingView(true);
                    }
                }
            });
        }
    }
}
