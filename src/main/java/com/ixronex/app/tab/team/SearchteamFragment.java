/*
 * Lets the user search teams by province, city and team name, showing paged results in a list and
 * opening a team's screen when a row is tapped. The search button, the load-more check on scroll
 * and the footer retry link each stamp mCurrentTimeMillis and call searchteam. searchteam builds
 * the request on a pool thread, and the net layer reports back through onSuccess or onFailure,
 * which drop any response whose stamp is not the latest. The two region boxes open a picker
 * fragment whose choice comes back through fragmentlistViewDelete and sets mProvince and mCity.
 * The adapter's row count doubles as the start offset of the next page, so clearing it restarts
 * paging from zero.
 */
package com.ixronex.app.tab.team;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ixronex.app.tab.team.adapter.TeamArrayAdapter;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teams;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.RegionBaseAdapter;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;
import com.ixronex.app.widget.listviewfragment.task.ProvinceLoadTask;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Acts as the delegate of the region picker fragments and as the handler that receives the search
 * request's start, success and failure callbacks.
 */
public class SearchteamFragment extends LibFragmentController implements ListViewFragment.Delegate,LibNetInterfaceHandler {
    /**
     * Footer row added under the list; the visibility of its text tells the scroll listener
     * whether another page can still be fetched.
     */
    private RelativeLayout mFooterView;
    /**
     * Footer text as first inflated, kept so a successful page can restore it after an error
     * message has replaced it.
     */
    private CharSequence mFooterLoadText;
    /**
     * Sent as the page size ("count"); onSuccess also compares the row count with it to scroll
     * back to the top only while the first page is shown.
     */
    private int mMaxpagesize = 10;
    private ListView mListView;
    private TeamArrayAdapter mTeamArrayAdapter;
    /**
     * Null means no province filter; when set, its code is sent as region2_code and the city
     * picker loads the cities under that code.
     */
    private Region mProvince;
    /**
     * Null means no city filter; when set, its code is sent as region3_code. Picking a province
     * always resets it to null.
     */
    private Region mCity;
    private EditText etSearch;
    private ImageView ivClearText;
    /*PUBLIC METHOD*/
    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,Button rigthbtn, Context context) {
        // Restyles the shared left toolbar button as a back button: no left margin, width wrapped
        // to its text, state colours and a back arrow drawn to the left.
        if(leftbtn != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);

            ColorStateList csl=getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.toobar_buttontitle_back));
            Drawable compoundbutton_back = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
            // Bounds run from (1,1) to (15,24), so the arrow is drawn 14 by 23 pixels, offset one
            // pixel from the top left corner.
            compoundbutton_back.setBounds(1, 1,15, 24);
            leftbtn.setCompoundDrawables(compoundbutton_back, null, null, null);
            leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if(title != null){
            title.setText("搜索已认证球队");
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean isBehindTheToobar() {return false;}

    @Override
    public Integer getBackgroundColor() {
        return null;
    }

    @Override
    public void onClickAction(View v) {
        // Handles clicks on the region boxes, the search button, the toolbar back button and the
        // per-row race view, telling them apart by view id.
        switch (v.getId()) {
            case R.id.adapter_team_about_race:
                // The clicked view's tag must hold the row's Team; a view with no tag does
                // nothing.
                Team object = (Team) v.getTag();
                if(object != null){
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("team", object);
                    String classname = SummonFragment.class.getName();
                    // The new screen is added over this one and put on the back stack, so
                    // returning shows this list with its rows and filters intact.
                    FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                    Fragment mFragment = Fragment.instantiate(getActivity(), classname, mBundle);
                    mFragmentTransaction .add(R.id.lib_app_viewcontroller, mFragment, classname).commit();
                }
                break;
            case R.id.toobar_left_btn:
                // Leaves this screen by popping the top back stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.team_searchteam_areadata_province: // 选择省份
                v.requestFocusFromTouch();
                // The name-only Region is handed to the picker under "region";
                // fragmentlistViewDelete treats a pick at position 0 as "no province", so the
                // filter is cleared rather than set.
                Region mprovinceArea = new Region();
                mprovinceArea.setName("全部省份");
                Bundle mProvinceBundle = new Bundle();
                mProvinceBundle.putString("type", "select_province");
                mProvinceBundle.putString("code", "cn");
                mProvinceBundle.putString("level","2");
                mProvinceBundle.putSerializable("region", mprovinceArea);
                // The loader task and adapter are passed by class name together with the country
                // code and level, leaving the picker to load the province list.
                mProvinceBundle.putString("task", ProvinceLoadTask.class.getName());
                mProvinceBundle.putString("adapter", RegionBaseAdapter.class.getName());
                String mProvinceclassname = ListViewFragment.class.getName();
                FragmentTransaction mProvinceTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(mProvinceclassname);
                ListViewFragment mProvinceFragment = (ListViewFragment) Fragment.instantiate(getActivity(), mProvinceclassname,mProvinceBundle);
                // Registers this fragment so the picked item comes back through
                // fragmentlistViewDelete.
                mProvinceFragment.setDelegate(this);
                mProvinceTransaction.add(R.id.lib_app_viewcontroller,mProvinceFragment).commit();
                break;
            case R.id.team_searchteam_areadata_city:
                v.requestFocusFromTouch();
                // The city list depends on a province code, so with no province chosen a reminder
                // dialog is shown instead, and confirming it shakes the province box to point at
                // it.
                if(mProvince == null){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请先选择省份！").setNegativeButton(R.string.lib_string_confirm,new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which) {
                        YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.team_searchteam_areadata_province));
                        dialog.dismiss();
                    }});
                    Dialog librarysharemechine_promptdialog = customBuilder.create();
                    librarysharemechine_promptdialog.show();
                }
                else{
                    Region mcityArea = new Region();
                    mcityArea.setName("全部城市");
                    Bundle mCityBundle = new Bundle();
                    mCityBundle.putString("type", "select_city");
                    mCityBundle.putSerializable("region", mcityArea);
                    mCityBundle.putString("task", CityLoadTask.class.getName());
                    // The chosen province's code selects which cities the picker loads.
                    mCityBundle.putString("code", mProvince.getCode());
                    mCityBundle.putString("adapter", RegionBaseAdapter.class.getName());
                    String mCityclassname = ListViewFragment.class.getName();
                    FragmentTransaction mCityTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(mCityclassname);
                    ListViewFragment mCityFragment = (ListViewFragment) Fragment.instantiate(getActivity(), mCityclassname,mCityBundle);
                    mCityFragment.setDelegate(this);
                    mCityTransaction.add(R.id.lib_app_viewcontroller,mCityFragment).commit();
                }
                break;
            case R.id.team_searchteam_searchbtn:
                // Hides the keyboard before searching so it does not cover the results.
                hiddensoftkeyboard();
                Checker mChecker = new Checker(getActivity());
                mChecker.setPassHandler(new Checker.PassHandler() {
                    @Override
                    public void pass() {
                        // A new search starts over: clearing the adapter makes getCount() zero, so
                        // the request below asks for rows from offset 0.
                        mTeamArrayAdapter.clear();
                        mTeamArrayAdapter.notifyDataSetChanged();
                        // A fresh stamp makes any answer to an earlier, still running request fail
                        // the check in onSuccess and onFailure.
                        mCurrentTimeMillis = System.currentTimeMillis();
                        searchteam(mProvince==null?"":mProvince.getCode(),mCity==null?"":mCity.getCode(),etSearch.getText().toString().trim(),mTeamArrayAdapter.getCount(),mMaxpagesize,mCurrentTimeMillis);
                    }

                    @Override
                    public void onFailure(Checker.Resource resource) {}
                }).check(Checker.Resource.NETWORK);
                break;
            default:
                break;
        }
    }

    @Override
    public void pushMessage(Message msg) {}

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflated with no parent; the base controller decides where the returned view is placed.
        View view = inflater.inflate(R.layout.team_searchteam, null);
        ivClearText= (ImageView) view.findViewById(R.id.ivClearText);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        mListView = (ListView) view.findViewById(R.id.team_searchteam_listview);

        mFooterView = (RelativeLayout)inflater.inflate(R.layout.list_item_for_footerview_loadmore, null);
        TextView mfooterviewLoadtext = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
        // The footer text starts with no click action; a retry listener is attached only after a
        // failed load.
        mfooterviewLoadtext.setOnClickListener(null);
        mFooterLoadText = mfooterviewLoadtext.getText();
        // Adding the footer before setAdapter keeps it working on older Android versions, which
        // require that order. It also makes the list count one more than the adapter count.
        mListView.addFooterView(mFooterView);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnScrollListener(onScrollListener);


        mTeamArrayAdapter = new TeamArrayAdapter(this, inflater);
        mListView.setAdapter(mTeamArrayAdapter);

        RelativeLayout mProvincelayout = (RelativeLayout) view.findViewById(R.id.team_searchteam_areadata_province);
        if (mProvincelayout != null) {
            // Both region boxes show the "all" wording as a hint, so the hint reappears whenever
            // their titles are emptied.
            TextView mtitle = (TextView) mProvincelayout.findViewById(R.id.controls_dropdownbox_title);
            if (mtitle != null) {
                mtitle.setHint("全部省份");
            }
        }
        RelativeLayout mCitylayout = (RelativeLayout) view.findViewById(R.id.team_searchteam_areadata_city);
        if (mCitylayout != null) {
            TextView mtitle = (TextView) mCitylayout.findViewById(R.id.controls_dropdownbox_title);
            if (mtitle != null) {
                mtitle.setHint("全部城市");
            }
        }

        initListener();

        // Routes clicks on the two region boxes and the search button to onClickAction.
        setOnClickListeners(view,R.id.team_searchteam_areadata_province,R.id.team_searchteam_areadata_city,R.id.team_searchteam_searchbtn);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        System.gc();
        // Drops backgrounds and icon images from the region boxes, the search button and the
        // visible rows by setting resource id 0.
        RelativeLayout mProvinceLayout = (RelativeLayout) getViewById(R.id.team_searchteam_areadata_province);
        if(mProvinceLayout != null){
            mProvinceLayout.setBackgroundResource(0);
            ImageView mIcon = (ImageView) mProvinceLayout.findViewById(R.id.controls_dropdownbox_icon);
            if(mIcon != null){
                mIcon.setImageResource(0);
            }
        }
        RelativeLayout mCityLayout = (RelativeLayout) getViewById(R.id.team_searchteam_areadata_city);
        if(mCityLayout != null){
            mCityLayout.setBackgroundResource(0);
            ImageView mIcon = (ImageView) mCityLayout.findViewById(R.id.controls_dropdownbox_icon);
            if(mIcon != null){
                mIcon.setImageResource(0);
            }
        }

        Button mOK = (Button) getViewById(R.id.team_searchteam_searchbtn);
        if(mOK != null){
            mOK.setBackgroundResource(0);
        }

        IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            IxronexNetInterfaces mnetInterfaces = app.getNetInterfaces();
            if(mnetInterfaces != null){
                // Cancels any search request still in flight under the search tag, so no response
                // is delivered for a view that is being torn down.
                mnetInterfaces.cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagSearchteam.value());
            }
        }

        // Detaches the list's listeners and footer before the adapter is cleared, so no scroll or
        // click can start a load during teardown.
        if(mListView != null){
            mListView.setOnItemClickListener(null);
            mListView.setOnScrollListener(null);
            if(mFooterView != null){
                mListView.removeFooterView(mFooterView);
            }
            int listchildsize = mListView.getChildCount();
            for (int i = 0; i < listchildsize; i++) {
                View mview = mListView.getChildAt(i);
                if(mview != null){
                    mview.setBackgroundResource(0);
                    CircleImageView mHeadimg = (CircleImageView) mview.findViewById(R.id.adapter_team_icon);
                    if(mHeadimg != null){
                        mHeadimg.setImageResource(0);
                    }
                }
            }
            mListView.destroyDrawingCache();
            mTeamArrayAdapter.clear();
        }

        CustomToobar cToobar = getToobar();
        if(cToobar != null){
            Button mLeftButton = cToobar.getLeftButton();
            if(mLeftButton != null){
                // clear color filter and callbacks of the compound drawables
                Drawable[] mLeftDrawables = mLeftButton.getCompoundDrawables();
                // Each non-null compound drawable of the back button is cast to StateListDrawable,
                // then its callback and colour filter are cleared before the drawables are removed
                // from the button.
                for (Drawable temp : mLeftDrawables) {
                    if (temp != null){
                        temp.setCallback(null);
                        StateListDrawable s = (StateListDrawable) temp;
                        s.clearColorFilter();
                        s.setCallback(null);
                    }
                }
                mLeftButton.setCompoundDrawables(null, null, null, null);
            }

            Button mRightButton = cToobar.getRightButton();
            if(mRightButton != null){
                mRightButton.setBackground(null);
            }
        }

        System.gc();
        // The base class is torn down only after all view cleanup above has run.
        super.onDestroyView();
    }


    /**
     * Wires the clear icon to empty the search box, and makes a text watcher keep the icon's
     * visibility matched to whether the box holds any text.
     */
    private void initListener() {
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable arg0) {
                //如果输入框的有内容时将图标清空按钮显示，否则将其隐藏
                String content = etSearch.getText().toString();
                // INVISIBLE rather than GONE keeps the icon's space, so the text field does not
                // shift when it appears.
                if("".equals(content)){
                    ivClearText.setVisibility(View.INVISIBLE);
                }else{
                    ivClearText.setVisibility(View.VISIBLE);
                }


            }
        });
    }
    /**
     * Root layout of this screen, hidden while a first page is loading or has failed and shown
     * again once rows arrive.
     */
    private LinearLayout getRootview(){
        return (LinearLayout) getViewById(R.id.team_searchteam);
    }


	/**
	 *  列表滚动监听：滚动停止且已滚动到最后一项时，若“加载更多”可见则加载下一页
	*/
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the idle state, when scrolling has stopped, can trigger a load.
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Because of the footer, the last list position is the footer itself: with 10
					// rows, getCount() is 11 and the footer sits at position 10, so this holds
					// once the footer is on screen.
					if(mListView.getLastVisiblePosition() == (mListView.getCount() - 1)){
					    //刷新
						TextView mfooterviewLoadtext = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
						// The footer text is visible only while more rows remain. It is disabled
						// here during the load and re-enabled by onFailure or a successful page load.
						if(mfooterviewLoadtext.getVisibility() == View.VISIBLE){
                            mfooterviewLoadtext.setEnabled(false);
                            mCurrentTimeMillis = System.currentTimeMillis();
                            // The start offset is the number of rows already shown: with 10 rows
                            // and a page size of 10, the next request asks for rows 10 to 19.
                            searchteam(mProvince==null?"":mProvince.getCode(),mCity==null?"":mCity.getCode(),etSearch.getText().toString().trim(),mTeamArrayAdapter.getCount(),mMaxpagesize,mCurrentTimeMillis);
						}
					}
					mListView.getFirstVisiblePosition();
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
			}
		}
	};

	/**
	 * ListView的主要item的点击事件
	*/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            // Positions at or past the adapter count belong to the footer and are ignored, as are
            // rapid repeat taps.
            if(position < mTeamArrayAdapter.getCount() && !ClickUtil.isFastDoubleClick()){
                Team mTeam = (Team) mTeamArrayAdapter.getItem(position);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("team", mTeam);
                mBundle.putString("join_flag",mTeam.getJoin_flag());
                mBundle.putString("op_flag",mTeam.getOp_flag());
                if(mTeam != null){
                    String mTeamsDetailClassName = "";
                    // A team whose join_flag is "y" opens its feed screen; an empty or any other
                    // flag opens the team detail screen.
                    if(!TextUtils.isEmpty(mTeam.getJoin_flag())){
                        if(mTeam.getJoin_flag().equals("y")){
                            mTeamsDetailClassName = TeamfeedlistFragment.class.getName();
                        }else{
                            mTeamsDetailClassName = TeamsdetailFragment.class.getName();
                        }
                    }else{
                        mTeamsDetailClassName = TeamsdetailFragment.class.getName();
                    }
                    // The chosen screen is added over this one and put on the back stack under its
                    // class name, so back returns to these results.
                    Fragment mChargePullUpFragment = Fragment.instantiate(getActivity(),mTeamsDetailClassName, mBundle);
                    FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.add(R.id.lib_app_viewcontroller, mChargePullUpFragment,mTeamsDetailClassName);
                    mFragmentTransaction.addToBackStack(mTeamsDetailClassName);
                    mFragmentTransaction.commit();
                }
            }
        }
    };
    /*
     * 加载动画 
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Slides this screen in from below when it enters and out toward the bottom when it
        // leaves.
        Animator animator = null;
        if(enter){
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
        }else{
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
        }
        return animator;
    }


    /**
     * Fetches one page of teams: start is the row offset and count the page size. The stamp
     * travels with the request so the callbacks can tell whether it is still the latest.
     */
    private void searchteam(String region2_code,String region3_code,String searchparam,int start,int count,long currentTimeMillis) {
        if(mTeamArrayAdapter != null){
            Checker mChecker = new Checker(getActivity());
            // With no network the request is skipped, the no-network message is shown and the list
            // is hidden.
            if(mChecker.isNetworkActivated(getActivity())){
                setLoadinfoText(getResources().getString(R.string.lib_string_searching));
                // When no rows are shown yet the list is hidden so only the loading text is
                // visible; when a later page is appended the list stays on screen.
                if(mTeamArrayAdapter.getCount() == 0){
                    getRootview().setVisibility(View.GONE);
                }
                else{
                    getRootview().setVisibility(View.VISIBLE);
                }
                IxroNexApplication app = IxroNexApplication.getApplication();
                if(app != null){
                    final IxronexNetInterfaces mNet = app.getNetInterfaces();
                    // The request is built and sent on the net layer's cached thread pool, away
                    // from the UI thread.
                    mNet.getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            IxroNexApplication app = IxroNexApplication.getApplication();
                            if(app != null){
                                IxronexNetInterfaces mnetInterfaces = app.getNetInterfaces();
                                RequestParams params = mnetInterfaces.publicParamsForRequest();
                                // Empty codes and an empty name are left out of the request
                                // entirely, so the server applies no filter for them.
                                if(!TextUtils.isEmpty(region2_code)){
                                    params.put("region2_code", region2_code);
                                }
                                if(!TextUtils.isEmpty(region3_code)){
                                    params.put("region3_code", region3_code);
                                }
                                if(!TextUtils.isEmpty(searchparam)){
                                    params.put("searchparam[team_name]", searchparam);
                                }
                                params.put("start",String.valueOf(start));
                                params.put("count",String.valueOf(count));
                                // This fragment is passed as the handler, so the outcome arrives
                                // in onSuccess or onFailure.
                                mnetInterfaces.searchteam(getActivity(), params, currentTimeMillis,start,count,SearchteamFragment.this);
                            }
                        }
                    });
                }
            }
            else{
                setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
                getRootview().setVisibility(View.GONE);
            }
        }
    }

    // 最近一次请求的时间戳，异步回调时用于校验是否为最新请求
    private long mCurrentTimeMillis = System.currentTimeMillis();

    @Override
    public void onStart(final UDHttpRequest uRequest) {
        Long paramLong = (Long) uRequest.userInfos.get("currentTimeMillis");
        if(paramLong != null && !paramLong.equals(mCurrentTimeMillis)){}
    }



    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        // A response with no stamp or an older one is dropped: if the user searched again while a
        // page was loading, only the newer answer is shown.
        Long paramLong = (Long) uRequest.userInfos.get("currentTimeMillis");
        if(paramLong == null || !paramLong.equals(mCurrentTimeMillis)){
            return;
        }
        FragmentActivity activity = getActivity();
        // UI work is posted to the main thread; if the fragment is no longer attached to an
        // activity, the response is dropped.
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(uRequest != null && uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagSearchteam.value()){
                        String response = uRequest.getResponseString();
                        // A response that cannot be parsed hides the list and shows the request's
                        // error message.
                        Teams item = JSONParser.teamlist(JSONParser.decode(response));
                        if(item == null){
                            getRootview().setVisibility(View.GONE);
                            setLoadinfoText(uRequest.getErrorMessage());
                        }else{
                            // An error status with info present and a data code of -1 is dropped
                            // silently, with no change on screen.
                            if(item.getStatus().equals(LibJson.JSON_ERROR)){
                                if(item.getInfo() != null){
                                    int data_code = item.getData_code();
                                    if(data_code == -1){
                                        return;
                                    }
                                }
                            }
                            int code = item.getData_code();
                            switch (code) {
                                case 200:
                                    mTeamArrayAdapter.setOp_flag(item.getOp_flag());
                                    mTeamArrayAdapter.addAll(item.getRows());
                                    // Paging ends when the row count reaches the server's total:
                                    // with a total of 23, the third page brings the rows to 23, so
                                    // the footer text is hidden and the scroll listener stops
                                    // requesting.
                                    if(mFooterView != null && mTeamArrayAdapter.getCount() == item.getTotalcount()){
                                        TextView text = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                        text.setVisibility(View.GONE);
                                        text.setOnClickListener(null);
                                    }
                                    else{
                                        // Otherwise the original footer text is restored,
                                        // re-enabled and shown, replacing any earlier error text.
                                        TextView text = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                        text.setText(mFooterLoadText);
                                        text.setEnabled(true);
                                        text.setVisibility(View.VISIBLE);
                                    }
                                    // An empty result shows the "no data" prompt through the
                                    // loading view manager, which is set to hide itself 1000 ms
                                    // after its animation ends.
                                    if(mTeamArrayAdapter.size() == 0){
                                        setLoadinfovisibility(View.GONE);
                                        LibLoadingViewManager mLibLoadingViewManager = getLoadingViewController();
                                        mLibLoadingViewManager.setHideInfoview(true);
                                        mLibLoadingViewManager.setPrompttextt("暂无数据");
                                        mLibLoadingViewManager.ShowLoadingView(new LibAnimationDelegate() {
                                            @Override
                                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation anim) {}
                                            @Override
                                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation anim) {}
                                            @Override
                                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation anim) {
                                                loadManager.setHideLoadingInMillis(1000);
                                            }
                                        });
                                    }
                                    else{
                                        setLoadinfovisibility(View.GONE);
                                        mTeamArrayAdapter.notifyDataSetChanged();
                                        // A row count within one page means the first page was
                                        // just loaded, so the list scrolls back to the top.
                                        if(mTeamArrayAdapter.getCount() <= mMaxpagesize){
                                            mListView.setSelection(0);
                                        }
                                    }
                                    getRootview().setVisibility(View.VISIBLE);
                                    break;
                                // A 401 code opens the login screen over this one, with its back
                                // button shown and its animation flags set.
                                case 401:
                                    if(getActivity() == null){
                                        break;
                                    }
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("ifinout_setanimator", true);
                                    mBundle.putBoolean("iflogin_setoutanimator", true);
                                    String classname = LoginFragment.class.getName();
                                    FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                    LoginFragment mFragment = (LoginFragment) Fragment.instantiate(getActivity(), classname,mBundle);
                                    mFragment.setBackButtonVisibility(View.VISIBLE);
                                    mTransaction.add(R.id.lib_app_viewcontroller, mFragment, classname).commit();
                                    break;
                                default:
                                    // With no rows shown, the server's info text replaces the
                                    // list. With rows already shown, they stay, and the footer
                                    // turns into a retry link.
                                    if(mListView != null && mTeamArrayAdapter != null && mTeamArrayAdapter.getCount() == 0){
                                        getRootview().setVisibility(View.GONE);
                                        setLoadinfoText(item.getInfo());
                                    }
                                    else{
                                        if(mFooterView != null){
                                            TextView text = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                                            text.setText("加载失败，点击重新加载！");
                                            text.setOnClickListener(onClickListener);
                                            text.setVisibility(View.VISIBLE);
                                        }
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
        // Applies the same stale-stamp check as onSuccess before touching the UI.
        Long paramLong = (Long) uRequest.userInfos.get("currentTimeMillis");
        if(paramLong == null || !paramLong.equals(mCurrentTimeMillis)){
            return;
        }
        FragmentActivity activity = getActivity();
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the error in place of the list when nothing is loaded; otherwise it
                    // turns the footer into a retry link and re-enables it, since the retry click
                    // disabled it.
                    if(mListView != null && mTeamArrayAdapter != null && mTeamArrayAdapter.getCount() == 0){
                        getRootview().setVisibility(View.GONE);
                        setLoadinfoText(uRequest.getErrorMessage());
                    }
                    else{
                        if(mFooterView != null){
                            TextView text = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                            text.setText("加载失败，点击重新加载！");
                            text.setOnClickListener(onClickListener);
                            text.setEnabled(true);
                            text.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }




    /**
     * Retry link for a failed page: it ignores rapid repeat taps, disables itself until the next
     * response, and requests again from the current row count with a fresh stamp.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!ClickUtil.isFastDoubleClick()){
                v.setEnabled(false);
                mCurrentTimeMillis = System.currentTimeMillis();
                searchteam(mProvince==null?"":mProvince.getCode(),mCity==null?"":mCity.getCode(),etSearch.getText().toString().trim(),mTeamArrayAdapter.getCount(),mMaxpagesize,mCurrentTimeMillis);
            }
        }
    };



    @Override
    public void fragmentlistViewDelete(Bundle bundle, Object selectObject, int position) {
        if(bundle != null && selectObject != null){
            if(selectObject instanceof Region){
                String type = bundle.getString("type");
                Region mRegion = (Region) selectObject;
                if(!TextUtils.isEmpty(type) && mRegion != null){
                    RelativeLayout mProvinceLayout = (RelativeLayout) getViewById(R.id.team_searchteam_areadata_province);
                    if(type.equals("select_province") && mProvinceLayout != null){
                        TextView mTitle = (TextView) mProvinceLayout.findViewById(R.id.controls_dropdownbox_title);
                        if(mTitle != null){
                            mTitle.setText(mRegion.getName());
                            if(position == 0){
                                mProvince = null;
                            }
                            else{
                                mProvince = mRegion;
                            }
                        }
                        // Any province pick empties the city title, restores its hint and clears
                        // mCity, since a chosen city belongs to the previous province.
                        RelativeLayout mCityLayout = (RelativeLayout) getViewById(R.id.team_searchteam_areadata_city);
                        if(mCityLayout != null){
                            TextView mCityTitle = (TextView) mCityLayout.findViewById(R.id.controls_dropdownbox_title);
                            if(mCityTitle != null){
                                mCityTitle.setText("");
                                mCityTitle.setHint("全部城市");
                                mCity = null;
                            }
                        }
                    }

                    RelativeLayout mCityLayout = (RelativeLayout) getViewById(R.id.team_searchteam_areadata_city);
                    // A city pick updates only the city box and mCity; the province filter is left
                    // as it was.
                    if(type.equals("select_city") && mCityLayout != null){
                        TextView mTitle = (TextView) mCityLayout.findViewById(R.id.controls_dropdownbox_title);
                        if(mTitle != null){
                            mTitle.setText(mRegion.getName());
                            if(position == 0){
                                mCity = null;
                            }
                            else{
                                mCity = mRegion;
                            }
                        }
                    }
                }
            }
        }
    }
}
