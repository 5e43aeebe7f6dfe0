/*
 * Shows a team's match activities in a paged list and hands the tapped activity to a Delegate
 * before popping itself off the back stack. onResume reads the serialized "team" argument and
 * requests the first page. Scrolling to the end of the list, or tapping the footer after a
 * failure, requests the next page starting at the current row count. Each request runs on the
 * application's cached thread pool and carries the time held in mCurrentTimeMillis. The network
 * callbacks drop any response whose stamp no longer matches, so only the latest request changes
 * the list, and mRequestStart then decides on the UI thread whether rows are replaced or appended.
 */
package com.ixronex.app.tab.team.match;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.MatchactivitylistArrayAdapter;
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.tab.team.resource.ActivityList;
import com.ixronex.app.tab.team.resource.Team;

/**
 * Registers itself as the LibNetInterfaceHandler of every request it issues, so onStart, onSuccess
 * and onFailure below receive those callbacks.
 */
public class MatchactivitylistFragment extends LibFragmentController implements LibNetInterfaceHandler {
    /********************* 外部交互接口 *********************/

    public interface Delegate {

        // 选择赛事活动
        public void chooseMatchactivtyFragmentDelete(Activity activity);

    }

    /**
     * May be null; onItemClick then skips the notification but still pops the fragment.
     */
    private Delegate delegate;

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /********************* 内部方法 *********************/

    private ListView mListView;
    /**
     * Created with null data in initView and holds the rows of every page loaded so far; its count
     * is the start offset of the next page request.
     */
    private MatchactivitylistArrayAdapter mArrayAdapter;
    /**
     * Its text view both gates scroll-triggered loading, through its visibility, and serves as the
     * retry button once a load has failed.
     */
    private RelativeLayout mFooterView;
    /**
     * Sent as "count" with every request, for both the first page and each following page.
     */
    protected int mMaxpagesize = 10;

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
        // Restyles the left toolbar button as a left-aligned, wrap-content cancel text;
        // onClickAction pops the back stack when it is tapped.
        if (leftbtn != null) {
            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            rLayoutParams.leftMargin = 0;
            rLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(rLayoutParams);
            ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(this.getString(R.string.lib_string_cancle));
            leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }

        if (title != null) {
            title.setText(this.getString(R.string.team_activity));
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
        // Only the left toolbar button is handled; it pops the fragment without calling the
        // delegate.
        switch (v.getId()) {
            case R.id.toobar_left_btn:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void pushMessage(Message msg) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_matchactivitylist, null);

        mListView = (ListView) view.findViewById(R.id.team_matchactivitylist_listview);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnScrollListener(onScrollListener);

        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        mFooterView = (RelativeLayout) inflater.inflate(R.layout.list_item_for_footerview_loadmore, null);
        TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
        // Footer taps do nothing at first; the failure paths attach onClickListener later to turn
        // the footer into a retry button.
        loadmoreinfo.setOnClickListener(null);
        mListView.addFooterView(mFooterView);

        mArrayAdapter = new MatchactivitylistArrayAdapter(getActivity(), null);
        mListView.setAdapter(mArrayAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this fragment reloads from start 0 and the
        // first-page request clears the rows already shown.
        Bundle bundle = this.getArguments();  
        if (bundle != null) {
            Team team = (Team) bundle.getSerializable("team");
            if (team != null) {
                String team_id = String.valueOf(team.getId());
                if (!TextUtils.isEmpty(team_id)) {
                    // A fresh stamp makes any request still in flight stale, so its response is
                    // ignored by the callbacks.
                    mCurrentTimeMillis = System.currentTimeMillis();
                    matchactivitylist(mCurrentTimeMillis, team_id, 0, mMaxpagesize);
                }
            }
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering slides the frame up; leaving slides it out to the bottom.
        Animator animator = null;
        if (enter) {
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
        } else {
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
        }

        return animator;
    }

    /****************** 赛事活动列表 ******************/

    private long mCurrentTimeMillis = System.currentTimeMillis();

    /**
     * Row index the latest request started from.
     */
    private int mRequestStart = 0;

    /**
     * Sets mRequestStart, checks the network on the calling thread, then builds the
     * team_id/start/count parameters on a worker thread and sends the request with this fragment
     * as handler and currentTimeMillis as its stamp.
     */
    public void matchactivitylist(final long currentTimeMillis, final String team_id, final int start, final int count) {
        if (mArrayAdapter != null) {
            // A first-page request (start 0) first empties the list. The loading text then stays
            // visible until a response arrives.
            mRequestStart = start;
            if (start == 0) {
                mArrayAdapter.clear();
                mArrayAdapter.notifyDataSetChanged();
            }

            // mRequestStart is already set and a first page already cleared, even when this check
            // then fails.
            Checker checker = new Checker(getActivity());
            if (checker.isNetworkActivated(getActivity())) {
                if (start == 0) {
                    setLoadinfoText(getResources().getString(R.string.lib_string_loading));
                    mListView.setVisibility(View.GONE);
                }

                IxroNexApplication app = IxroNexApplication.getApplication();
                if (app != null) {
                    IxronexNetInterfaces net = app.getNetInterfaces();
                    // The worker only captures the final arguments; all view updates wait for the
                    // callbacks, which post back to the UI thread.
                    net.getCachedThreadPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            IxroNexApplication app = IxroNexApplication.getApplication();
                            if (app != null) {
                                IxronexNetInterfaces net = app.getNetInterfaces();
                                RequestParams params = net.publicParamsForRequest();
                                params.put("team_id", team_id);
                                params.put("start", String.valueOf(start));
                                params.put("count", String.valueOf(count));
                                net.matchactivitylist(getActivity(), currentTimeMillis, params, MatchactivitylistFragment.this);
                            }
                        }

                    });
                }
            } else {
                // Without a network the list view is hidden even for a later page, so rows already
                // loaded disappear together with the message.
                setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
                mListView.setVisibility(View.GONE);
            }
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // ListView.getCount includes the footer, so this holds when the footer is the
                    // last visible row, e.g. 10 rows plus footer gives count 11 and the check
                    // passes when position 10 is visible.
                    if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                        TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                        if (loadmoreinfo.getVisibility() == View.VISIBLE) {
                            // Disabling the text marks a page load as running; the failure paths
                            // enable it again.
                            loadmoreinfo.setEnabled(false);
                            Bundle bundle = MatchactivitylistFragment.this.getArguments();  
                            if (bundle != null) {
                                Team team = (Team) bundle.getSerializable("team");
                                if (team != null) {
                                    String team_id = String.valueOf(team.getId());
                                    if (!TextUtils.isEmpty(team_id)) {
                                        mCurrentTimeMillis = System.currentTimeMillis();
                                        // start holds the row count shown at the moment of
                                        // the scroll, e.g. 10 after one full page.
                                        matchactivitylist(mCurrentTimeMillis, team_id, mArrayAdapter.getCount(), mMaxpagesize);
                                    }
                                }
                            }
                        }
                    }

                    if (mListView.getFirstVisiblePosition() == 0) {
                    }
                    break;
                case SCROLL_STATE_FLING:

                    break;
                case SCROLL_STATE_TOUCH_SCROLL:

                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Retry handler attached to the footer text only by the failure paths of onSuccess and
     * onFailure.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 防快速点击
            if (!ClickUtil.isFastDoubleClick()) {
                // The tapped view stays disabled until a failure enables it again, which blocks
                // repeated retries while a request runs.
                v.setEnabled(false);
                Bundle bundle = MatchactivitylistFragment.this.getArguments();  
                if (bundle != null) {
                    Team team = (Team) bundle.getSerializable("team");
                    if (team != null) {
                        String team_id = String.valueOf(team.getId());
                        if (!TextUtils.isEmpty(team_id)) {
                            mCurrentTimeMillis = System.currentTimeMillis();
                            // Retries from the current row count, so the page that failed is asked
                            // for again, e.g. start 20 when 20 rows are shown.
                            matchactivitylist(mCurrentTimeMillis, team_id, mArrayAdapter.getCount(), mMaxpagesize);
                        }
                    }
                }
            }
        }

    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // 防快速点击
            if (!ClickUtil.isFastDoubleClick()) {
                Delegate delegate = getDelegate();
                if (delegate != null && mArrayAdapter != null) {
                    // The tapped position is used directly as the adapter index and the item is
                    // cast to Activity.
                    delegate.chooseMatchactivtyFragmentDelete((Activity)mArrayAdapter.getItem(arg2));
                }
                // Pops even when no delegate is set, so a tap always closes the list.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

    };

    @Override
    public void onStart(final UDHttpRequest uRequest) {
        // 基于长时间的状态刷新
        Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
        // Returns in both cases; onStart does no work for current or stale requests.
        if (currentTimeMillis != null && !currentTimeMillis.equals(mCurrentTimeMillis)) {
            // 那么这就是一次过期的网络接口请求，不需要去处理它请求之后得到的数据
            return;
        }
    }

    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        // 基于长时间的状态刷新
        Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
        // A missing stamp also drops the response. For example, if a resume sets stamp B while the
        // request stamped A is still running, A's answer is ignored here.
        if (currentTimeMillis != null && currentTimeMillis.equals(mCurrentTimeMillis)) {

        } else {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Adapter and view changes must run on the main thread, so the parsing and UI work are
            // posted there.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only responses tagged as match activity list requests are parsed; any other
                    // tag is ignored.
                    if (uRequest != null && uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchactivitylist.value()) {
                        ActivityList mActivityList = JSONParser.activitylist(JSONParser.decode(uRequest.getResponseString()));
                        // The server's data_code selects the path: 200 fills the list, 401 opens
                        // login, and any other code is treated as a failure.
                        switch (mActivityList.getData_code()) {
                            case 200:
                                // 成功
                                if (mRequestStart == 0) {
                                    mArrayAdapter.clear();
                                }
                                // A first page replaces the rows; later pages are appended
                                // to the rows already shown.
                                mArrayAdapter.addAll(mActivityList.getRows());
                                // Empty only when a first page returned no rows, because a later
                                // page keeps the earlier rows; the "no activity" text then
                                // replaces the list.
                                if (mArrayAdapter.size() == 0) {
                                    setLoadinfoText(getResources().getString(R.string.no_activity));
                                    mListView.setVisibility(View.GONE);
                                } else {
                                    setLoadinfovisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    mArrayAdapter.notifyDataSetChanged();
                                    // Only a first page jumps back to the top; appended pages keep
                                    // the user's scroll position.
                                    if (mRequestStart == 0) {
                                        mListView.setSelection(0);
                                    }
                                }
                                break;
                            case 401:
                                // A 401 pushes LoginFragment over this fragment with its back
                                // button shown, recorded on the back stack under its class name so
                                // back returns here; the list is left as it was.
                                Bundle args = new Bundle();
                                args.putBoolean("ifinout_setanimator", true);
                                args.putBoolean("iflogin_setoutanimator", true);
                                String classname = LoginFragment.class.getName();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
                                fragment.setBackButtonVisibility(View.VISIBLE);
                                fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                break;
                            default:
                                // 失败
                                if (mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    setLoadinfoText(mActivityList.getInfo());
                                } else {
                                    if (mFooterView != null) {
                                        TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                        loadmoreinfo.setText("加载失败，点击重新加载！");
                                        loadmoreinfo.setOnClickListener(onClickListener);
                                        loadmoreinfo.setEnabled(true);
                                        loadmoreinfo.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        // 基于长时间的状态刷新
        Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
        // Same staleness rule as onSuccess: only a response whose stamp equals mCurrentTimeMillis
        // reaches the UI.
        if (currentTimeMillis != null && currentTimeMillis.equals(mCurrentTimeMillis)) {

        } else {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 失败
                    if (mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0) {
                        mListView.setVisibility(View.GONE);
                        setLoadinfoText(uRequest.getErrorMessage());
                    } else {
                        if (mFooterView != null) {
                            TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                            loadmoreinfo.setText("加载失败，点击重新加载！");
                            loadmoreinfo.setOnClickListener(onClickListener);
                            loadmoreinfo.setEnabled(true);
                            loadmoreinfo.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
        }
    }
}
