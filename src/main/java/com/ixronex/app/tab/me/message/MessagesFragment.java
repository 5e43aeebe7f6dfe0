/*
 * Shows the signed-in user's messages as a paged ListView and routes taps on messages to team,
 * activity, match or web pages. A delayed runnable calls request(), which empties the adapter and
 * calls frontmessage(). That method posts the network call to the app's cached thread pool, with
 * this fragment as the LibNetInterfaceHandler, so onSuccess and onFailure get the results, switch
 * to the UI thread and branch on the request tag. Paging uses the adapter's count as the start
 * offset, and the footer row serves both as the load-more trigger and as the retry button. Item
 * taps store the message action in mAction, which the team-detail response reads later to pick the
 * page to open.
 */
package com.ixronex.app.tab.me.message;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.index.WebviewFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.adapter.MessagelistArrayAdapter;
import com.ixronex.app.tab.me.events.ReadmessageEvents;
import com.ixronex.app.tab.me.resource.Message;
import com.ixronex.app.tab.me.resource.MessageList;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.ixronex.app.tab.team.TeamsdetailFragment;
import com.ixronex.app.tab.team.TeamstyleFragment;
import com.ixronex.app.tab.team.activity.ActivityDetailsFragment;
import com.ixronex.app.tab.team.match.MatchEndFragment;
import com.ixronex.app.tab.team.match.MatchPKEndFragment;
import com.ixronex.app.tab.team.match.MatchPKingFragment;
import com.ixronex.app.tab.team.match.MatchdeatilMultiFragment;
import com.ixronex.app.tab.team.match.MatchdeatilSingleFragment;
import com.ixronex.app.tab.team.resource.Match;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;

import de.greenrobot.event.EventBus;

/**
 * 我的消息列表
 */
public class MessagesFragment extends LibFragmentController implements LibNetInterfaceHandler, LoginFragment.Callback {
    /**组件*/
    private ListView mListView;
    /**
     * Backs the list; its getCount() is reused as the paging offset, so clearing it makes the next
     * request start from the first row.
     */
    private MessagelistArrayAdapter mArrayAdapter;

    /**
     * Footer row holding the load-more text view; that view's visibility and enabled state decide
     * whether scrolling to the end, or tapping it, starts another page request.
     */
    private RelativeLayout mFooterView;//加载更多

    /**控制*/
    protected int mMaxpagesize = 20;
    /**
     * Timestamp taken right before each page request and passed as the skey argument of
     * frontmessage(); it is refreshed on every first load, next page and retry.
     */
    private long mCurrentTimeMillis = System.currentTimeMillis();
    /**
     * Action string of the last tapped message. The team-detail response reads it after the
     * request returns to choose the page, so a second tap before that response arrives replaces
     * the action it will see.
     */
    private String mAction;

    /**初始化标题栏*/
    @Override
    public void initToobar(CustomToobar mToobar, Button mLeftButton, TextView mTitle, Button mRightButton, Context _context) {
        // The left toolbar button becomes a back button: its width wraps the content and its left
        // margin is removed, so the text and arrow sit flush left.
        if(mLeftButton != null) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mLeftButton.getLayoutParams();
            layout.leftMargin = 0;
            layout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mLeftButton.setLayoutParams(layout);

            // Text colour comes from a colour state list, so the button's pressed and normal
            // states get their own colours.
            ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            mLeftButton.setTextColor(csl);
            mLeftButton.setText(getString(R.string.toobar_buttontitle_back));

            /**左侧按钮*/
            Drawable drawable = DrawableUtil.getDrawable(_context,R.drawable.compoundbutton_back);
            // setCompoundDrawables draws with the drawable's own bounds, unlike the
            // WithIntrinsicBounds variant, so the arrow needs explicit bounds set first to appear
            // at a size.
            drawable.setBounds(1, 1, 15, 24);
            mLeftButton.setCompoundDrawables(drawable, null, null, null);
            mLeftButton.setCompoundDrawablePadding(0);
            mLeftButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mLeftButton.setTextSize(16);
            mLeftButton.setVisibility(View.VISIBLE);
        }

        // The title text is fixed here. The right button is not set up in this method; its
        // visibility is decided when the first successful page of messages arrives.
        if(mTitle != null) {
            /**标题*/
            mTitle.setText("我的消息");
            mTitle.setVisibility(View.VISIBLE);

        }
    }
    /**标题栏是否显示在Fragment的上面，如果是则返回true*/
    @Override
    public Boolean isBehindTheToobar() {
        // false keeps the fragment's content laid out below the toolbar rather than under it.
        return false;
    }

    /*设置主背景颜色*/
    @Override
    public Integer getBackgroundColor() {
        // null leaves the background colour to the base controller.
        return null;
    }

    @Override
    public void onClickAction(View v) {
        // The left toolbar button pops the back stack, which closes this page; clicks on any other
        // id are ignored here.
        switch (v.getId()) {
            case R.id.toobar_left_btn:{
                getActivity().getSupportFragmentManager().popBackStack();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void pushMessage(android.os.Message msg) {
    }

    /**初始化数据*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so onEvent stays subscribed
        // while the view is torn down and rebuilt between those two callbacks.
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent; the base controller takes the returned view.
        View view = inflater.inflate(R.layout.me_message, null);
        // The loading prompt is shown while the list is empty and the first page is pending.
        setLoadinfoText(getActivity().getString(R.string.lib_string_loading));

        /**列表*/
        mListView = (ListView) view.findViewById(R.id.me_message_listview);
        // Tap and scroll listeners are set once here; onDestroyView detaches the tap listener
        // again.
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnScrollListener(onScrollListener);

		/*加载更多提示[此处使用footerview]*/
        mFooterView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_for_footerview_loadmore, null);
        // The footer text starts with no click listener. A listener is attached only after a
        // failed page load, when the text turns into a retry button.
        TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
        loadmoreinfo.setOnClickListener(null);
        // The footer is added before setAdapter. On older Android versions, addFooterView is not
        // allowed after setAdapter.
        mListView.addFooterView(mFooterView);

        /**列表适配器初始化*/
        mArrayAdapter = new MessagelistArrayAdapter(getActivity(),null);
        // The adapter starts with no data and is filled only by addAll in onSuccess.
        mListView.setAdapter(mArrayAdapter);

        /**右侧按钮点击事件*/
        setOnClickListeners(R.id.toobar_right_btn);


        /**请求列表*/
        postDelayedInMillis(runnable, 600);

        // The first request was queued 600 ms later through runnable, which onStop removes again
        // if the page stops first. The view is therefore returned before any data exists.
        return view;
    }

    /**
     * 跟新事件
     */
    public void onEvent(ReadmessageEvents events) {
        // Read-state update: the adapter is handed the event's message together with its list
        // position, and the list is then redrawn.
        if(events != null){
            mArrayAdapter.updatalist(events.getMessage(),events.getListposition());
                 // The redraw is posted through _mHandler instead of being called inline, because
                 // EventBus delivers onEvent on the posting thread, which need not be the UI
                 // thread.
                 _mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mArrayAdapter.notifyDataSetChanged();
                    }
                });
        }
    }

    /*最后绑定数据*/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*当activity被调入到foreground时的回调函数*/
    @Override
    public void onResume() {
        super.onResume();
    }

    /*取消请求*/
    @Override
    public void onStop() {
        // Drops the pending delayed first load, so request() does not run on a stopped page.
        removeCallbacks(runnable);

        // Asks the app's network layer to cancel requests for this activity that are held under
        // the tag passed here; this is skipped when the application object is missing.
        IxroNexApplication _app = IxroNexApplication.getApplication();
        if (_app!=null){
            _app.getNetInterfaces().cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchlist.value());
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs only when the view was created; otherwise mListView is still null.
        if (mListView!=null){
            mListView.setOnItemClickListener(null);

            if(mFooterView!=null){
                mListView.removeFooterView(mFooterView);
            }
            // Clears the backgrounds and images of the row views still attached, so their
            // drawables are no longer held by views of a destroyed hierarchy.
            int listchildsize = mListView.getChildCount();
            for(int i=0;i<listchildsize;i++){
                ViewGroup viewGroup = (ViewGroup) mListView.getChildAt(i);
                if(viewGroup!=null){
                    viewGroup.setBackgroundResource(0);
                    View icon = viewGroup.findViewById(R.id.adapter_matchlist_icon);
                    if(icon!=null)icon.setBackgroundResource(0);
                    ImageView imageView = (ImageView)viewGroup.findViewById(R.id.adapter_matchlist_submenu);
                    if(imageView!=null)imageView.setImageResource(0);
                }
            }

            mListView.destroyDrawingCache();
            // Clearing the adapter means a rebuilt view starts from an empty list, and request()
            // reloads from offset 0.
            mArrayAdapter.clear();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super pairs with the register in onCreate; without it, EventBus
        // would keep holding this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scroll listener that loads the next page once scrolling stops at the end of the list.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only SCROLL_STATE_IDLE triggers a load, so a fling past the end loads once, after
            // the list settles.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                    //listview滚动到底部时加载更多
                    if (mListView.getLastVisiblePosition() == mListView.getCount()-1) {
                        //判断加载更多提示是否显示且可用
                        TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);

                        // The ListView's getCount() includes the footer row, so the check above
                        // matches when the footer is the last visible row. The footer text must
                        // also be visible and enabled. It is disabled while a request runs and
                        // hidden once every message is loaded, which stops duplicate and needless
                        // requests.
                        if(loadmoreinfo.getVisibility() == View.VISIBLE){
                            if(loadmoreinfo.isEnabled()){
                                loadmoreinfo.setText(getString(R.string.lib_string_loading));
                                loadmoreinfo.setEnabled(false);

                                // A fresh timestamp is taken for this page request.
                                mCurrentTimeMillis = System.currentTimeMillis();

                                // The offset is the number of rows already loaded. For example,
                                // after a first page of 20 rows this asks for start 20, count 20.
                                frontmessage(mCurrentTimeMillis,mArrayAdapter.getCount(),mMaxpagesize);
                            }
                        }
                    }
                    //获取当前第一条数据显示的位置
                    mListView.getFirstVisiblePosition();
                }break;
                default: {}
            }
        }

        @Override
        public void onScroll(final AbsListView view,final int firstVisibleItem,final int visibleItemCount,final int totalItemCount) {
        }
    };

    /**
     * Click handler attached to the footer text after a failed load; tapping it retries the same
     * page.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // ClickUtil filters rapid repeated taps. The enabled check drops taps while a retry is
            // already running, because the view is disabled below before the request goes out.
            if(!ClickUtil.isFastDoubleClick()){
                if(v.isEnabled()){
                    ((TextView) v).setText(getString(R.string.lib_string_loading));
                    v.setEnabled(false);

                    mCurrentTimeMillis = System.currentTimeMillis();

                    // The retry starts from the current adapter count, so rows that already loaded
                    // are not requested again.
                    frontmessage(mCurrentTimeMillis, mArrayAdapter.getCount(), mMaxpagesize);
                }
            }
        }
    };

    /**
     * Tap handler: it opens the screen that matches the message's action, then reports a new
     * message as read.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The double-tap filter keeps one tap from opening the same screen twice.
            if(!ClickUtil.isFastDoubleClick()){
                // List positions map straight to adapter rows, because the list has no header
                // view.
                final Message message = (Message) mArrayAdapter.getItem(position);
                if(message!=null){
                    String action = message.getAction();
                    // An empty action skips navigation, but the read-status step below still runs.
                    if(!TextUtils.isEmpty(action)) {
                        mAction = action;
                        // Team audit results and team invitations first load the team detail; the
                        // response branch then uses mAction to pick the team page.
                        if (action.equals("team_audit_success")||action.equals("team_audit_fail")||action.equals("team_invite")) {
                            // Checker calls pass() when the network check succeeds. The empty
                            // onFailure means a tap with no network opens nothing.
                            new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                                @Override
                                public void onFailure(Checker.Resource resource) {
                                }
                                @Override
                                public void pass() {
                                    LibLoadingViewManager loadingView = getLoadingViewController();
                                    loadingView.setPrompttextt(getString(R.string.lib_string_loading));
                                    loadingView.setHideInfoview(false);
                                    // The team request is sent in onAnimationEnd, after the
                                    // loading view has finished appearing, so the response handler
                                    // that hides or updates that view runs after it is on screen.
                                    loadingView.ShowLoadingView(new LibAnimationDelegate() {
                                        @Override
                                        public void onAnimationStart(LibLoadingViewManager manager, Animation animation) {
                                        }
                                        @Override
                                        public void onAnimationRepeat(LibLoadingViewManager manager, Animation animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(LibLoadingViewManager manager, Animation animation) {
                                            getTeamdetail(String.valueOf(message.getObject_id()));
                                        }
                                    });
                                }
                            }).check(Checker.Resource.NETWORK);

                        } else if (action.equals("team_new_post")) {
                            // New team posts also fetch the team detail first; for this action the
                            // response opens the team style page.
                            new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                                @Override
                                public void onFailure(Checker.Resource resource) {
                                }
                                @Override
                                public void pass() {
                                    LibLoadingViewManager loadingView = getLoadingViewController();
                                    loadingView.setPrompttextt(getString(R.string.lib_string_loading));
                                    loadingView.setHideInfoview(false);
                                    loadingView.ShowLoadingView(new LibAnimationDelegate() {
                                        @Override
                                        public void onAnimationStart(LibLoadingViewManager manager, Animation animation) {
                                        }
                                        @Override
                                        public void onAnimationRepeat(LibLoadingViewManager manager, Animation animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(LibLoadingViewManager manager, Animation animation) {
                                            getTeamdetail(String.valueOf(message.getObject_id()));
                                        }
                                    });
                                }
                            }).check(Checker.Resource.NETWORK);
                        } else if (action.equals("team_new_activity")) {
                            // Activities open directly, without a request; the message's object id
                            // is passed as activity_id.
                            new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                                @Override
                                public void onFailure(Checker.Resource resource) {
                                }
                                @Override
                                public void pass() {
                                    Bundle data = new Bundle();
                                    data.putInt("activity_id", message.getObject_id());
                                    String classname = ActivityDetailsFragment.class.getName();
                                    // The page is added rather than replaced and joins the back
                                    // stack, so pressing back returns to this list.
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                    ActivityDetailsFragment fragment = (ActivityDetailsFragment) Fragment.instantiate(getActivity(), classname,data);
                                    transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                }
                            }).check(Checker.Resource.NETWORK);
                        } else if (action.equals("match_invite")||action.equals("match_start")) {
                            // Match invitations and match starts fetch the match info first; the
                            // response picks the match page from the round, status and type.
                            new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
                                @Override
                                public void onFailure(Checker.Resource resource) {
                                }
                                @Override
                                public void pass() {
                                    LibLoadingViewManager loadingView = getLoadingViewController();
                                    loadingView.setPrompttextt(getString(R.string.lib_string_loading));
                                    loadingView.setHideInfoview(false);
                                    loadingView.ShowLoadingView(new LibAnimationDelegate() {
                                        @Override
                                        public void onAnimationStart(LibLoadingViewManager manager, Animation animation) {
                                        }
                                        @Override
                                        public void onAnimationRepeat(LibLoadingViewManager manager, Animation animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(LibLoadingViewManager manager, Animation animation) {
                                            // For these actions the message's object id is the
                                            // match id.
                                            matchinfo(String.valueOf(message.getObject_id()));
                                        }
                                    });
                                }
                            }).check(Checker.Resource.NETWORK);
                        } else if (action.equals("team_account")) {

                        } else if (action.equals("operator_send")) {
                            // Operator messages carry a URL, which opens in WebviewFragment;
                            // without a URL the tap only reports the message as read.
                            String url = message.getUrl();
                            if(!TextUtils.isEmpty(url)){
                                openTouch(url);
                            }
                        }
                    }

                    // Only messages in StatusNew are reported as read. The service is reached
                    // through the application, and the call is skipped when either is missing.
                    if(message.getStatus() != null){
                        switch(message.getStatus()){
                            case StatusNew:{

                                IxroNexApplication app = IxroNexApplication.getApplication();
                                if (app != null) {
                                    IxronexService service = (IxronexService) app.getService();
                                    if (service != null) {
                                        // The row position is handed over together with the
                                        // message.
                                        service.readmessage(message,position);
                                    }
                                }
                            }break;
                            default:break;
                        }
                    }
                }
            }

        }

    };

    /**
     * Pushes a WebviewFragment on top of this page, with the URL in its arguments. The transaction
     * joins the back stack so back returns here; unlike the other pages, this fragment is added
     * without a tag.
     */
    private void openTouch(String url) {
        if (!TextUtils.isEmpty(url)) {

            Bundle data = new Bundle();
            data.putString("url", url);

            String classname = WebviewFragment.class.getName();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
            Fragment fragment = instantiate(getActivity(), classname, data);
            transaction.add(R.id.lib_app_viewcontroller, fragment).commit();
        }
    }

    /**
     * Requests one page of messages: skey is the request timestamp, start is the offset and count
     * is the page size. The method returns before any response arrives; results come through
     * onSuccess or onFailure.
     */
    private void frontmessage(final long skey, final int start, final int count) {
        if(mArrayAdapter != null) {
                Checker check = new Checker(getActivity());
                // With no network, no request is sent: the loading text shows the no-network
                // message and the list is hidden, while the footer keeps whatever state it had.
                if (check.isNetworkActivated(getActivity())) {
                    setLoadinfoText(getResources().getString(R.string.lib_string_loading));

                    // With an empty adapter the list is hidden so the loading prompt shows; when
                    // rows exist, the list stays visible while the next page loads.
                    if(mArrayAdapter.getCount() == 0){
                        mListView.setVisibility(View.GONE);
                    }else{
                        mListView.setVisibility(View.VISIBLE);
                    }

                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if (app != null) {
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        // The request is built and sent on the cached thread pool, so this method
                        // does not block the UI thread. The application is looked up again inside
                        // the task because the task runs later.
                        net.getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                IxroNexApplication app = IxroNexApplication.getApplication();
                                if (app != null) {
                                    IxronexNetInterfaces net = app.getNetInterfaces();
                                    RequestParams params = net.publicParamsForRequest();
                                    // start and count are added as strings on top of the shared
                                    // public parameters.
                                    params.put("start", String.valueOf(start));
                                    params.put("count", String.valueOf(count));
                                    // Passing this fragment as handler is how the results reach
                                    // onStart, onSuccess and onFailure.
                                    net.frontmessage(getActivity(), skey, params, MessagesFragment.this);
                                }
                            }
                        });
                    }
                } else {
                    setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
                    mListView.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Sends a team detail request for the given id off the UI thread; the NetRequestTagTeamdetail
     * branch of onSuccess handles the result.
     */
    private void getTeamdetail( final String team_id) {
        IxroNexApplication app = IxroNexApplication.getApplication();
        if (app != null) {
            IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if (app != null) {
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        params.put("team_id", team_id);
                        app.getNetInterfaces().teamdetail(getActivity(), params, MessagesFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Same pattern for match info; the NetRequestTagMatchinfo branch of onSuccess handles the
     * result.
     */
    private void matchinfo(final String match_id) {
        IxroNexApplication app = IxroNexApplication.getApplication();
        if (app != null) {
            IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if (app != null) {
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        params.put("match_id", match_id);
                        net.matchinfo(getActivity(), null, params, MessagesFragment.this);
                    }
                }
            });
        }

    }



    /**请求数据*/
    private Runnable runnable = new Runnable() {
        // request() is wrapped in a runnable so initView can delay it and onStop can remove it.
        @Override
        public void run() {
            request();
        }
    };

    /**
     * Full reload from the first page: it disables the footer so no load-more fires meanwhile,
     * empties the adapter and requests with offset 0. The delayed first load and a successful
     * login both call it.
     */
    public void request() {
        //等待
        ((TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info)).setEnabled(false);
        mArrayAdapter.clear();
        // notifyDataSetInvalidated tells the list its old rows are gone before the new page
        // arrives.
        mArrayAdapter.notifyDataSetInvalidated();
        mCurrentTimeMillis = System.currentTimeMillis();

        // The adapter was just cleared, so this call passes start 0 and count 20.
        frontmessage(mCurrentTimeMillis,mArrayAdapter.getCount(),mMaxpagesize);
    }

   @Override
   public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
       // Uses nineoldandroids animators, built against getFrame(): the page slides in from the
       // bottom when entering and slides out to the bottom when leaving.
       Animator animator = null;
       if (enter) {
           //open widget
           animator = Config_FragmentAnimator.getSlideInUpAnimator(this,this.getFrame());
       } else {
           //exit
           animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, this.getFrame());
       }
       return animator;
   }

    /**
     * Logs the start of each request type; nothing is logged once the fragment is no longer added,
     * is detached or is being removed.
     */
    @Override
    public void onStart(final UDHttpRequest uRequest) {
        if (!(MessagesFragment.this.isAdded() && !MessagesFragment.this.isDetached() && !MessagesFragment.this.isRemoving())) {
            return;
        }

        if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFrontmessage.value()) {
            Log.w(TAG,"onStart【获取我的消息列表】");
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamdetail.value()) {
            Log.w(TAG,"onStart【球队详情页】");
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchinfo.value()) {
            Log.w(TAG,"onStart【获取比赛基本信息】");
        }

    }
    /**
     * The network layer calls this. After the same lifecycle guard, the work is posted to the UI
     * thread and split by request tag.
     */
    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        final FragmentActivity activity = getActivity();
        if (activity == null || !isAdded() || isDetached() || isRemoving()) {
            return;
        }

        // Everything below touches views, so it runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(uRequest != null){
                    if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFrontmessage.value()) {

                        // The response text is decoded and then parsed; a null result is handled
                        // like a failed load.
                        MessageList messageList = JSONParser.messageList(JSONParser.decode(uRequest.getResponseString()));
                        if(messageList == null){
                            // A failure with no rows hides the list and shows the error in the
                            // loading text. When rows exist, the footer instead becomes a retry
                            // button with the click listener attached.
                            if(mListView!=null&&mArrayAdapter!=null&&mArrayAdapter.getCount()==0){
                                mListView.setVisibility(View.GONE);
                                setLoadinfoText(uRequest.getErrorMessage());
                            }else if(mFooterView!=null){
                                TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                loadmoreinfo.setText("加载失败，点击重新加载！");
                                loadmoreinfo.setOnClickListener(onClickListener);
                                loadmoreinfo.setEnabled(true);
                                loadmoreinfo.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A parsed result whose status is JSON_ERROR, with info and a
                            // data_code of -1, skips every branch below. Any other result is
                            // dispatched on data_code.
                            if(!(messageList.getStatus().equals(LibJson.JSON_ERROR)&&messageList.getInfo()!=null&&messageList.getData_code()==-1)){
                                int statuscode = messageList.getData_code();
                                switch(statuscode){
                                    case 200:{
                                        CustomToobar toobar = getToobar();
                                        Bundle bundle = getArguments();
                                        // The right toolbar button shows only when both join_flag
                                        // and op_flag in the arguments equal "y". With no
                                        // arguments, its visibility is left alone.
                                        if (bundle != null&&toobar!=null) {
                                            String join_flag = bundle.getString("join_flag");
                                            String op_flag = bundle.getString("op_flag");

                                            if(!TextUtils.isEmpty(join_flag) && join_flag.equals("y") &&!TextUtils.isEmpty(op_flag) &&op_flag.equals("y")){
                                                toobar.getRightButton().setVisibility(View.VISIBLE);
                                            }else{
                                                toobar.getRightButton().setVisibility(View.GONE);
                                            }
                                        }

                                        // New rows are appended after the existing ones, so the
                                        // adapter count becomes the next page's offset.
                                        mArrayAdapter.addAll(messageList.getRows());

                                        //处理获取消息列表页的加载（点击/滚动到底部加载更多）时footerview提示文本的可见性隐藏显示

                                        if (mFooterView != null&&mArrayAdapter.getCount() == messageList.getTotalcount()) {
                                            // When the loaded rows reach totalcount, the footer is
                                            // hidden and loses its click listener, which ends
                                            // paging. Example: with a total of 35, the first page
                                            // of 20 leaves the footer enabled; the second page
                                            // brings the count to 35 and hides it.
                                            TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                            loadmoreinfo.setVisibility(View.GONE);
                                            loadmoreinfo.setOnClickListener(null);

                                            setLoadinfovisibility(View.GONE);
                                        } else {
                                            // 更多地在footerview
                                            TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                            // Re-enabling the footer lets the next scroll to the
                                            // end request another page.
                                            loadmoreinfo.setEnabled(true);
                                            loadmoreinfo.setVisibility(View.VISIBLE);
                                        }
                                        // An empty result shows a no-messages text instead of the
                                        // list.
                                        if (mArrayAdapter.size() == 0) {
                                            setLoadinfoText("当前你还没有任何消息!");
                                            mListView.setVisibility(View.GONE);
                                        } else {
                                            setLoadinfovisibility(View.GONE);


                                            mListView.setVisibility(View.VISIBLE);
                                            mArrayAdapter.notifyDataSetChanged();
                                            // Only a list of at most one page jumps to the top,
                                            // which covers a fresh load; after 20 + 15 rows the
                                            // count is 35, so the scroll position is kept.
                                            if (mArrayAdapter.getCount() <= mMaxpagesize) {
                                                mListView.setSelection(0);// 回到顶部
                                            }

                                        }
                                    }break;
                                    // The login callback is set on this path, so finishing login
                                    // reloads the list through loginCallback.
                                    case 401:{

                                        // The bundle flags control the login page's in and out
                                        // animations, and its back button is made visible.
                                        Bundle data = new Bundle();
                                        data.putBoolean("ifinout_setanimator", true);
                                        data.putBoolean("iflogin_setoutanimator", true);

                                        String classname = LoginFragment.class.getName();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                        LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, data);
                                        fragment.setBackButtonVisibility(View.VISIBLE);
                                        fragment.setCallback(MessagesFragment.this);
                                        transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                    }
                                    break;
                                    default:{
                                        // Other codes are handled like a failed load, except that
                                        // the text shown is the server's info rather than the
                                        // request's error message.
                                        if(mListView!=null&&mArrayAdapter!=null&&mArrayAdapter.getCount()==0){
                                            mListView.setVisibility(View.GONE);
                                            setLoadinfoText(messageList.getInfo());
                                        }else if(mFooterView!=null){
                                            TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                            loadmoreinfo.setText("加载失败，点击重新加载！");
                                            loadmoreinfo.setOnClickListener(onClickListener);
                                            loadmoreinfo.setEnabled(true);
                                            loadmoreinfo.setVisibility(View.VISIBLE);
                                        }
                                    }break;
                                }
                            }
                        }
                    }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamdetail.value()) {
                        // Team detail response: the loading view shown before the request is
                        // hidden on success, or turned into an error prompt the user can dismiss.
                        final Team mTeam = JSONParser.teamdetail(JSONParser.decode(uRequest.getResponseString()));
                        LibLoadingViewManager loadingView = getLoadingViewController();
                        if(mTeam == null){
                            loadingView.setHideInfoview(true);
                            loadingView.setPrompttextt(uRequest.getErrorMessage());
                            loadingView.canHideLoadingView(true);
                        }else {
                            if (!(mTeam.getStatus().equals(LibJson.JSON_ERROR) && mTeam.getInfo() != null && mTeam.getData_code() == -1)) {
                                int statuscode = mTeam.getData_code();
                                switch (statuscode) {
                                    case 200: {
                                        // The loading view is hidden first; the team page is
                                        // pushed 500 ms later.
                                        loadingView.hideLoadingView(null);

                                        // The mAction saved at tap time decides the page. An
                                        // action with no matching branch only hides the loading
                                        // view.
                                        if (!TextUtils.isEmpty(mAction)) {
                                            if (mAction.equals("team_audit_success")||mAction.equals("team_audit_fail")||mAction.equals("team_invite")) {
                                                postDelayedInMillis(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Bundle data = new Bundle();
                                                        data.putSerializable("team", mTeam);
                                                        data.putString("join_flag", mTeam.getJoin_flag());
                                                        data.putString("op_flag", mTeam.getOp_flag());
                                                        // Members (join_flag "y") go to the team feed and
                                                        // everyone else to the team detail page; both flags
                                                        // are also passed on in the arguments.
                                                        String classname = null;
                                                        if (mTeam != null) {
                                                            if (!TextUtils.isEmpty(mTeam.getJoin_flag()) && mTeam.getJoin_flag().equals("y")) {
                                                                classname = TeamfeedlistFragment.class.getName();
                                                            } else {
                                                                classname = TeamsdetailFragment.class.getName();
                                                            }
                                                            // The page is added on top of this list and joins
                                                            // the back stack under its class name.
                                                            Fragment fragment = instantiate(getActivity(), classname, data);
                                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                            transaction.add(R.id.lib_app_viewcontroller, fragment, classname);
                                                            transaction.addToBackStack(classname);
                                                            transaction.commit();
                                                        }
                                                    }
                                                }, 500);


                                            } else if (mAction.equals("team_new_post")) {
                                                postDelayedInMillis(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        Bundle data = new Bundle();
                                                        data.putSerializable("team", mTeam);
                                                        // New posts open the team style page, passing only
                                                        // the team object.
                                                        String classname = TeamstyleFragment.class.getName();
                                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                                        Fragment fragment = Fragment.instantiate(getActivity(), classname, data);
                                                        transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }
                                    break;
                                    case 401: {
                                        // Same login page setup as the one used for the message
                                        // list.
                                        Bundle data = new Bundle();
                                        data.putBoolean("ifinout_setanimator", true);
                                        data.putBoolean("iflogin_setoutanimator", true);

                                        String classname = LoginFragment.class.getName();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                        LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, data);
                                        fragment.setBackButtonVisibility(View.VISIBLE);
                                        // This 401 path registers the login callback. A
                                        // successful login here therefore calls loginCallback,
                                        // which reloads the message list.
                                        fragment.setCallback(MessagesFragment.this);
                                        transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();

                                    }
                                    break;
                                    default: {
                                        // Other codes show the server's info in the loading view
                                        // and let the user dismiss it.
                                        loadingView.setPrompttextt(mTeam.getInfo());
                                        loadingView.canHideLoadingView(true);
                                    }
                                    break;
                                }
                            }
                        }
                    }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchinfo.value()) {
                        // Match info response: the loading view stays up until a page is pushed or
                        // an error is shown.
                        final Match item = JSONParser.matchinfo(JSONParser.decode(uRequest.getResponseString()));

                        LibLoadingViewManager loadingView = getLoadingViewController();
                        if (item == null) {
                            loadingView.setHideInfoview(true);
                            loadingView.setPrompttextt(uRequest.getErrorMessage());
                            loadingView.canHideLoadingView(true);
                        } else if (!(item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1)) {
                            int statuscode = item.getData_code();
                            switch (statuscode) {
                                case 200: {

                                    if (item != null) {
                                        Bundle data = new Bundle();
                                        data.putString("op_flag", item.getOp_flag());
                                        // team_id is parsed from the string value in the result.
                                        data.putInt("team_id", Integer.valueOf(item.getTeam_id()));

                                        String classname = null;
                                        // Round 1 picks the page from the match status. Other
                                        // rounds go to the multi-round detail page with match_id.
                                        if (item.getRound() == 1) {

                                            // Example: status "done" with type "pk" passes
                                            // round_id and match_id and opens MatchPKEndFragment,
                                            // while "done" with type "team" opens MatchEndFragment
                                            // with round_id only.
                                            switch (Config_Match.Status.valueOf(item.getStatus())) {
                                                case wait: {
                                                    data.putString("match_id", item.getId());
                                                    classname = MatchdeatilSingleFragment.class.getName();
                                                }
                                                break;
                                                case doing: {
                                                    data.putInt("round_id", item.getRound_id());
                                                    classname = MatchPKingFragment.class.getName();
                                                }
                                                break;
                                                case done: {
                                                    data.putInt("round_id", item.getRound_id());
                                                    boolean isPKMatch = false;
                                                    // A type that is not a Config_Match.Type name makes
                                                    // valueOf throw. The exception is caught and
                                                    // isPKMatch stays false, so the plain end page
                                                    // opens.
                                                    try {
                                                        switch (Config_Match.Type.valueOf(item.getType())) {
                                                            case global:
                                                                isPKMatch = false;
                                                                break;
                                                            case pk:
                                                                isPKMatch = true;
                                                                break;
                                                            case team:
                                                                isPKMatch = false;
                                                                break;
                                                            default:
                                                                isPKMatch = false;
                                                                break;
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    if (isPKMatch) {
                                                        data.putString("match_id", item.getId());
                                                        classname = MatchPKEndFragment.class.getName();
                                                    } else {
                                                        classname = MatchEndFragment.class.getName();
                                                    }
                                                }
                                                break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            data.putString("match_id", item.getId());
                                            classname = MatchdeatilMultiFragment.class.getName();
                                        }
                                        // A status value with no case leaves classname null; no
                                        // page is pushed, but the loading view is still hidden.
                                        if (!TextUtils.isEmpty(classname)) {
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                            Fragment fragment = Fragment.instantiate(getActivity(), classname, data);
                                            transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                        }
                                        getLoadingViewController().hideLoadingView(null);
                                    }
                                }
                                break;
                                // This 401 pushes the same login page but sets no callback, so
                                // logging in from here does not reload the list.
                                case 401: {
                                    Bundle data = new Bundle();
                                    data.putBoolean("ifinout_setanimator", true);
                                    data.putBoolean("iflogin_setoutanimator", true);

                                    String classname = LoginFragment.class.getName();
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                    LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, data);
                                    fragment.setBackButtonVisibility(View.VISIBLE);
                                    transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                    break;
                                }
                                default: {
                                    // Other codes show the server's info and let the user dismiss
                                    // the loading view.
                                    loadingView.setPrompttextt(item.getInfo());
                                    loadingView.canHideLoadingView(true);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Transport failures pass through the same lifecycle guard and UI-thread switch as onSuccess.
     */
    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        final FragmentActivity activity = getActivity();
        if (activity == null || !isAdded() || isDetached() || isRemoving()) {
            return;
        }

        // Failure callbacks show the request's error. The footer offers a retry, and the loading
        // view can be dismissed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uRequest == null) {
                    return;
                }
                // Message list failures reuse the split from onSuccess: the error goes to the
                // loading text when the list is empty, and to a footer retry button otherwise.
                if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFrontmessage.value()) {
                    if(mListView!=null&&mArrayAdapter!=null&&mArrayAdapter.getCount()==0){
                        mListView.setVisibility(View.GONE);
                        setLoadinfoText(uRequest.getErrorMessage());
                    }else if(mFooterView!=null){
                        TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                        loadmoreinfo.setText("加载失败，点击重新加载！");
                        loadmoreinfo.setOnClickListener(onClickListener);
                        loadmoreinfo.setEnabled(true);
                        loadmoreinfo.setVisibility(View.VISIBLE);
                    }
                } else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamdetail.value()
                        || uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchinfo.value()) {
                    // Team and match requests were started behind the loading view, so their
                    // failures update that view.
                    LibLoadingViewManager loadingView = getLoadingViewController();
                    loadingView.setHideInfoview(true);
                    loadingView.setPrompttextt(uRequest.getErrorMessage());
                    loadingView.canHideLoadingView(true);
                }
            }
        });
    }

    /**
     * LoginFragment calls this after login. Only a successful login reloads the list from the
     * first page; otherwise the list is left as it is.
     */
    @Override
    public void loginCallback(boolean login) {
        if (login) {
            request();
        }
    }

}
