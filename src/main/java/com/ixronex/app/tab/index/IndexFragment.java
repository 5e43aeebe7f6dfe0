package com.ixronex.app.tab.index;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import taltefen.TalteFen;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.FlowLayout;
import com.app.lib.resource.LibJson;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.IxronexTabFragmentActivity;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.index.resource.Ad;
import com.ixronex.app.tab.index.resource.Course;
import com.ixronex.app.tab.index.resource.Group;
import com.ixronex.app.tab.index.resource.Index;
import com.ixronex.app.tab.index.resource.Individual;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.wechatpay.WechatgetParams;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * Home tab with an ad banner, eight menu shortcuts and three server-filled sections. Every entry
 * opens a URL in a WebviewFragment. It also receives the network callbacks for the index and
 * WeChat pay requests.
 */
public class IndexFragment extends LibFragmentController implements
        LibNetInterfaceHandler {

    private final String mPageName = IndexFragment.class.getSimpleName();

    private Index mIndex = null;
    private DisplayMetrics dm = new DisplayMetrics();
    private AutoScrollViewPager mAutoScrollViewPager = null;
    private ADPagerAdapter mADPagerAdapter = null;

    private String oid;
    /**
     * Set in wechatpayup and shared by every instance.
     */
    public static String appid;
    private ProgressDialog dialog;
    /**
     * Shows the logo in the centre and the phone button on the right. onDestroyView clears both.
     */
    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
                           Button rigthbtn, Context context) {

        if (cToobar != null) {
            ImageView cv = cToobar.getCenterView();
            if (cv != null) {
                cv.setBackgroundResource(R.drawable.bg_logo);
                cv.setVisibility(View.VISIBLE);
            }
        }

        if (rigthbtn != null) {
            rigthbtn.setBackgroundResource(R.drawable.button_telephone);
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
    public void pushMessage(Message msg) {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        // Screen metrics must be filled before the banner height below is computed from the width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        final View viewlayout = inflater.inflate(R.layout.app_tab_index,
                null);

        setLoadinfoText(getResources().getString(R.string.lib_string_loading));

        mAutoScrollViewPager = (AutoScrollViewPager) viewlayout
                .findViewById(R.id.app_tab_index_scroll_pager);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAutoScrollViewPager
                .getLayoutParams();
        // The banner height is half the screen width, a 2:1 box: 1080 px wide gives 540 px.
        // ADPagerAdapter reads this height back as each page's max height.
        layoutParams.height = dm.widthPixels / 2;
        mAutoScrollViewPager.setLayoutParams(layoutParams);

        CirclePageIndicator indicator = (CirclePageIndicator) viewlayout
                .findViewById(R.id.app_tab_index_indicator);
        indicator
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                    }
                });
        // Start with an empty adapter so the pager and the indicator can be wired up before any
        // data arrives. setADdatalist replaces it later.
        mADPagerAdapter = new ADPagerAdapter(null);
        mAutoScrollViewPager.setAdapter(mADPagerAdapter);
        indicator.setViewPager(mAutoScrollViewPager);
        indicator.setSnap(true);
        mAutoScrollViewPager.setScrollFactgor(5.0);
        mAutoScrollViewPager.setOffscreenPageLimit(1);
        mAutoScrollViewPager.startAutoScroll(2000);

        mAutoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                // An empty ad list ignores taps. position indexes mIndex's ads, the same list the
                // current adapter copied in setADdatalist.
                if (IndexFragment.this.mIndex != null && IndexFragment.this.mIndex.getAds().size() > 0) {
                    String url = IndexFragment.this.mIndex.getAds().get(position).getUrl();
                    openTouch(url);
                }
            }
        });

        float scale = getResources().getDisplayMetrics().density;

        // Each row is {view id, drawable id, scale, title}. initMenus casts the third field to
        // Float, so it must stay a float value; a double would throw.
        Object[][] menusinfo = new Object[][]{
                {
                        R.id.app_tab_index_menus_index_flag,
                        R.drawable.menu_index_flag,
                        scale,
                        "球场预定"
                },
                {
                        R.id.app_tab_index_menus_index_sun,
                        R.drawable.menu_index_sun,
                        scale,
                        "度假套餐"
                },
                {
                        R.id.app_tab_index_menus_index_plane,
                        R.drawable.menu_index_plane,
                        scale,
                        "跟团游"
                },
                {
                        R.id.app_tab_index_menus_index_star,
                        R.drawable.menu_index_star,
                        scale,
                        "顶级体验"
                },
                {
                        R.id.app_tab_index_menus_index_cup,
                        R.drawable.menu_index_mag,
                        scale,
                        "高球资讯"
                },
                {
                        R.id.app_tab_index_menus_index_mag,
                        R.drawable.menu_index_cup,
                        scale,
                        "啃地赛事"
                },
                {
                        R.id.app_tab_index_menus_index_earth,
                        R.drawable.menu_index_earth,
                        scale,
                        "攻略"
                },
                {
                        R.id.app_tab_index_menus_index_heart,
                        R.drawable.menu_index_heart,
                        scale,
                        "我的收藏"
                }
        };

        initMenus(
                viewlayout,
                new Object[][][]{menusinfo}
        );
        // This is 10 dp in pixels, rounded. Density 1.5 gives (int)(15.5) = 15, density 3 gives
        // 30.
        int p = (int) (10 * scale + 0.5f);
        Button moreButton = (Button) viewlayout.findViewById(R.id.app_tab_index_reserve_court_layout_more);
        initMoreBtn(moreButton);
        LinearLayout viewGroup=(LinearLayout) viewlayout.findViewById(R.id.app_tab_index_reserve_court_layout);
        viewGroup.setPadding(p, 0, p, 0);

        moreButton = (Button) viewlayout.findViewById(R.id.app_tab_index_vacation_packages_layout_more);
        initMoreBtn(moreButton);
        viewGroup=(LinearLayout) viewlayout.findViewById(R.id.app_tab_index_vacation_packages_layout);
        viewGroup.setPadding(p, 0, p, 0);

        moreButton = (Button) viewlayout.findViewById(R.id.app_tab_index_group_tourist_layout_more);
        initMoreBtn(moreButton);
        viewGroup=(LinearLayout) viewlayout.findViewById(R.id.app_tab_index_group_tourist_layout);
        viewGroup.setPadding(p, 0, p, 0);

        index();
        // The dialog exists before the update check starts because MyUICheckUpdateCallback
        // dismisses it when the check completes.
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);

        BaiduUpdate();
        return viewlayout;

    }

    private void BaiduUpdate(){
        BDAutoUpdateSDK.uiUpdateAction(getActivity(), new MyUICheckUpdateCallback());
    }
    /**
     * Dismisses the progress dialog from initView when the update check ends.
     */
    public class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
            Log.d("updatecallback=====","gogogogo");

            dialog.dismiss();
        }

    }
    /**
     * 根据传入参数，初始menu
     *
     * @param view
     * @param objects {id, drawable, scale, title}
     */
    private void initMenus(View view, Object[][]... objects) {
        List<Object[][]> objlist = Arrays.asList(objects);
        // Only the first table passed is used. Further varargs are ignored.
        Object[][] menulist = objlist.get(0);
        for (int i = 0, length = menulist.length; i < length; i++) {
            int id = (Integer) (menulist[i][0]);
            int drawableID = (Integer) (menulist[i][1]);
            float scale = (Float) (menulist[i][2]);
            String title = (String) (menulist[i][3]);

            TextView menutextView = (TextView) view.findViewById(id);
            // A menu id missing from the layout is skipped, not an error.
            if (menutextView != null) {
                menutextView.setText(title);

                // The icon side is 40 dp: density 2 gives an 80 px square. Bounds must be set
                // because setCompoundDrawables draws with the bounds exactly as given.
                int size = (int) (40 * scale + 0.5f);
                Drawable drawable = DrawableUtil.getDrawable(getActivity(), drawableID);// 用于设置drawable尺寸大小

                drawable.setBounds(0, 0, size, size);
                menutextView.setCompoundDrawables(null, drawable, null, null);

                // 2 dp gap between icon and title, rounded like the size above.
                menutextView.setCompoundDrawablePadding((int) (2 * scale + 0.5f));
            }

        }
    }

    /**
     * Restyles a section's more button. Its layout params must be RelativeLayout params or the
     * cast throws.
     */
    private void initMoreBtn(Button btn) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn
                .getLayoutParams();
        layoutParams.rightMargin = 0;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        btn.setLayoutParams(layoutParams);

        ColorStateList csl = getActivity().getResources().getColorStateList(R.color.colorstatelist_morebtn);
        btn.setTextColor(csl);
        btn.setText(getString(R.string.lib_string_more));
        // The arrow decodes its own bitmap, which onDestroyView recycles; a drawable from the
        // resources would share the cached bitmap with every later view.
        Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_s));// 用于设置drawable尺寸大小
        // These bounds are raw pixels, not scaled by density, so the arrow is 14 x 23 px on every
        // screen.
        drawable.setBounds(1, 1, 15, 24);
        btn.setCompoundDrawables(null, null, drawable, null);
        btn.setCompoundDrawablePadding(0);
        btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        btn.setTextSize(16);
        btn.setVisibility(View.VISIBLE);
    }

    // 点击响应
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows built from server data open the URL held in their tag. Quick repeated taps are
            // dropped.
            if (ClickUtil.isFastDoubleClick() == false) {
                String url = (String) v.getTag();
                openTouch(url);
            }
        }
    };

    /**
     * The tags hold the URL each fixed entry opens. Every id tagged here also needs a case in
     * onClickAction and a place in the setOnClickListeners list below.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getViewById(R.id.app_tab_index_menus_index_flag)
                .setTag(
                        "http://m.shop.example/course/courtsearch");
        getViewById(R.id.app_tab_index_menus_index_sun)
                .setTag(
                        "http://m.shop.example/product/individual");
        getViewById(R.id.app_tab_index_menus_index_plane)
                .setTag(
                        "http://m.shop.example/product/group");
        getViewById(R.id.app_tab_index_menus_index_star)
                .setTag(
                        "http://m.shop.example/topexperience.shtml");
        getViewById(R.id.app_tab_index_menus_index_cup)
                .setTag(
                        "http://m.shop.example/golfnews/hot.shtml");
        getViewById(R.id.app_tab_index_menus_index_mag)
                .setTag(
                        "http://m.shop.example/matchnews.shtml");
        getViewById(R.id.app_tab_index_menus_index_earth)
                .setTag(
                        "http://m.shop.example/article/gonglue");
        getViewById(R.id.app_tab_index_menus_index_heart)
                .setTag(
                        "http://m.shop.example/my/collection");

        // The section header and its more button open the same page as the matching menu item.
        getViewById(R.id.app_tab_index_reserve_court_layout_root)
                .setTag(
                        "http://m.shop.example/course/courtsearch");
        getViewById(R.id.app_tab_index_reserve_court_layout_more)
                .setTag(
                        "http://m.shop.example/course/courtsearch");

        getViewById(R.id.app_tab_index_vacation_packages_layout_root)
                .setTag(
                        "http://m.shop.example/product/individual");
        getViewById(R.id.app_tab_index_vacation_packages_layout_more)
                .setTag(
                        "http://m.shop.example/product/individual");

        getViewById(R.id.app_tab_index_group_tourist_layout_root)
                .setTag(
                        "http://m.shop.example/product/group");
        getViewById(R.id.app_tab_index_group_tourist_layout_more)
                .setTag(
                        "http://m.shop.example/product/group");

        setOnClickListeners(R.id.app_tab_index_menus_index_flag,
                R.id.app_tab_index_menus_index_sun,
                R.id.app_tab_index_menus_index_plane,
                R.id.app_tab_index_menus_index_star,
                R.id.app_tab_index_menus_index_cup,
                R.id.app_tab_index_menus_index_mag,
                R.id.app_tab_index_menus_index_earth,
                R.id.app_tab_index_menus_index_heart,
                R.id.app_tab_index_reserve_court_layout_root,
                R.id.app_tab_index_reserve_court_layout_more,
                R.id.app_tab_index_vacation_packages_layout_root,
                R.id.app_tab_index_vacation_packages_layout_more,
                R.id.app_tab_index_group_tourist_layout_root,
                R.id.app_tab_index_group_tourist_layout_more);
    }

    @Override
    public void setOnClickListeners(Integer... id) {
        List<Integer> ids = Arrays.asList(id);
        for (int i = 0, size = ids.size(); i < size; i++) {
            View view = getViewById(ids.get(i));
            // getViewById must find every id passed in; a missing view throws here.
            view.setOnClickListener(this);
        }
    }


    @Override
    public void onClickAction(View v) {
        switch (v.getId()) {
            case R.id.app_tab_index_menus_index_flag:
            case R.id.app_tab_index_menus_index_sun:
            case R.id.app_tab_index_menus_index_plane:
            case R.id.app_tab_index_menus_index_star:
            case R.id.app_tab_index_menus_index_cup:
            case R.id.app_tab_index_menus_index_mag:
            case R.id.app_tab_index_menus_index_earth:
            case R.id.app_tab_index_menus_index_heart:
            case R.id.app_tab_index_reserve_court_layout_root:
            case R.id.app_tab_index_reserve_court_layout_more:
            case R.id.app_tab_index_vacation_packages_layout_root:
            case R.id.app_tab_index_vacation_packages_layout_more:
            case R.id.app_tab_index_group_tourist_layout_root:
            case R.id.app_tab_index_group_tourist_layout_more:
                String url = (String) v.getTag();
                // Stop the banner before leaving this page. onResume starts it again.
                if (!TextUtils.isEmpty(url)) {
                    if (mAutoScrollViewPager != null) {
                        mAutoScrollViewPager.stopAutoScroll();
                    }
                    // Only the eight menu items record an analytics event. Section headers and
                    // more buttons open their page without one.
                    if (v.getId() == R.id.app_tab_index_menus_index_flag) {
                        MobclickAgent.onEvent(getActivity(), "qiuchangyuding");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_sun) {
                        MobclickAgent.onEvent(getActivity(), "dujiataocan");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_plane) {
                        MobclickAgent.onEvent(getActivity(), "gentuanyou");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_star) {
                        MobclickAgent.onEvent(getActivity(), "dingjitiyan");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_cup) {
                        MobclickAgent.onEvent(getActivity(), "gaoqiuzixun");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_mag) {
                        MobclickAgent.onEvent(getActivity(), "kendisaishi");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_earth) {
                        MobclickAgent.onEvent(getActivity(), "gonglue");
                    } else if (v.getId() == R.id.app_tab_index_menus_index_heart) {
                        MobclickAgent.onEvent(getActivity(), "wodeshoucang");
                    }
                    openTouch(url);
                }
                break;
            // The left toolbar button starts the WeChat pay request.
            case R.id.toobar_left_btn:
                testwechatpay();
                break;
            // The right toolbar button, given the phone icon in initToobar, offers a call.
            // ACTION_CALL dials at once and needs the CALL_PHONE permission.
            case R.id.toobar_right_btn:

                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        getActivity());

                customBuilder
                        .setTitle(getString(R.string.lib_string_kefu))
                        .setMessage("电话：400-000-0000")
                        .setNegativeButton("拨打",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:400-000-0000"));
                                        startActivity(intent);

                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(R.string.lib_string_cancle,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                Dialog dialog = customBuilder.create();
                dialog.show();
                break;
        }
    }

    private void testwechatpay() {
         IxroNexApplication _app = IxroNexApplication.getApplication();
         if (_app != null) {
        IxronexNetInterfaces _net = _app.getNetInterfaces();

        // The request runs on the shared pool. Its answer comes back through onSuccess under the
        // WeChat pay tag.
        _net.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                IxroNexApplication _app = IxroNexApplication.getApplication();
                if (_app != null) {
                    IxronexNetInterfaces _net = _app.getNetInterfaces();
                    oid = "15102298949260";
                    _net.wechatpaytest(getActivity(), oid, IndexFragment.this);
                }
            }
        });

         }

    }

    /**
     * Builds a WeChat PayReq from the server's prepay parameters and hands it to the WeChat app.
     * The app id is registered before sending and also kept in the static appid.
     */
    private void wechatpayup(WechatgetParams item) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        msgApi.registerApp(item.getAppId());
        PayReq req = new PayReq();


        appid = item.getAppId();
        req.appId = item.getAppId();
        req.partnerId = item.getPartnerid();

        req.prepayId = item.getPrepay_id();  //预支付id
        // This is the fixed package value the WeChat SDK uses for app payments. The server's
        // signature in req.sign has to cover it.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = item.getNonceStr(); //随机字符串
        req.timeStamp = item.getTimeStamp();     //时间戳
        req.sign = item.getPaySign();      //签名

        //输出到控制台
        String s = "sign\n"+req.sign+"\n\n";
        Log.d("sb=================", s+"");
        msgApi.registerApp(item.getAppId());
        msgApi.sendReq(req);
    }
    /**
     * Opens url in a WebviewFragment added on top of this one with a back stack entry, so Back
     * returns here with this view still in place. An empty or null url does nothing.
     */
    private void openTouch(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("url", url);
            // The class name serves both as the back stack name and as the fragment to
            // instantiate.
            String classname = WebviewFragment.class.getName();
            FragmentTransaction tx = getActivity()
                    .getSupportFragmentManager().beginTransaction()
                    .addToBackStack(classname);
            Fragment fragment = Fragment.instantiate(getActivity(), classname, args);
            tx.add(R.id.lib_app_viewcontroller, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPageName pairs this page start with the page end in onPause.
        MobclickAgent.onPageStart(mPageName);
        // Auto scroll is restarted only when the banner already has pages. Before data arrives it
        // stays idle.
        if (mAutoScrollViewPager != null && mAutoScrollViewPager.getChildCount() > 0) {
            mAutoScrollViewPager.startAutoScroll();
        }
        MobclickAgent.onEvent(getActivity(), "index");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.stopAutoScroll();
        }
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        IxroNexApplication _app = IxroNexApplication.getApplication();
        if (_app != null) {
            IxronexNetInterfaces _net = _app.getNetInterfaces();
            // Pending index requests are cancelled by the same tag that onSuccess checks.
            _net.cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagIndex.value());
        }
        super.onStop();
    }

    /**
     * Releases images and drawables before the view goes away, and clears the toolbar images set
     * in initToobar.
     */
    @SuppressLint("NewApi")
    public void onDestroyView() {
        System.gc();

        // Undo the logo and phone backgrounds set in initToobar.
        ImageView toobarImageView = (ImageView) getToobar().getCenterView();
        if (toobarImageView != null) {
            toobarImageView.setBackgroundResource(0);
        }

        Button button = getToobar().getRightButton();
        if (button != null) {
            button.setBackgroundResource(0);
        }

        int imagesize = 0;
        int i = 0;

        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.setBackgroundResource(0);
            View view = getViewById(R.id.app_tab_index_scroll_pager_bottomlayout);
            if (view != null) {
                view.setBackgroundResource(0);
            }
            // Pager children are the ImageViews made by ADPagerAdapter.
            imagesize = mAutoScrollViewPager.getChildCount();
            for (i = 0; i < imagesize; i++) {
                ImageView imageView = (ImageView) mAutoScrollViewPager
                        .getChildAt(i);
                if (imageView != null) {
                    imageView.setImageResource(0);
                }
            }
        }

        TableLayout tabs = (TableLayout) getViewById(R.id.app_tab_index_menus);
        if (tabs != null) {
            tabs.setBackgroundResource(0);
            imagesize = tabs.getChildCount();
            for (i = 0; i < imagesize; i++) {
                // Every child of the menu table must be a TableRow whose children are TextViews.
                TableRow tableRow = (TableRow) tabs.getChildAt(i);
                int tableRowsize = tableRow.getChildCount();
                for (int j = 0; j < tableRowsize; j++) {
                    TextView iv = (TextView) tableRow.getChildAt(j);
                    if (iv != null) {
                        Drawable[] drawables = iv.getCompoundDrawables();
                        for (Drawable drawable : drawables) {
                            if (drawable != null) {
                                drawable.setCallback(null);
                                // Menu drawables are cast to StateListDrawable, so the menu icon
                                // resources must stay state-list drawables or this throws.
                                StateListDrawable stateListDrawable = (StateListDrawable) (drawable);
                                stateListDrawable.clearColorFilter();
                                stateListDrawable.setCallback(null);
                            }
                        }
                        iv.setCompoundDrawables(null, null, null, null);
                        iv.setBackground(null);
                        iv.setBackgroundResource(0);
                    }
                }
            }
        }

        Button moreButton = null;
        moreButton = (Button) getViewById(R.id.app_tab_index_reserve_court_layout_more);
        if (moreButton != null) {
            Drawable[] drawables = moreButton.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setCallback(null);

                    // The more arrow is cast to BitmapDrawable, so ic_right_s must stay a plain
                    // bitmap resource.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) (drawable);
                    if (bitmapDrawable != null) {
                        bitmapDrawable.setCallback(null);
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }

                }
            }
            moreButton.setCompoundDrawables(null, null, null, null);
            moreButton.setBackground(null);
            moreButton.setBackgroundResource(0);
        }

        moreButton = (Button) getViewById(R.id.app_tab_index_vacation_packages_layout_more);
        if (moreButton != null) {
            Drawable[] drawables = moreButton.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setCallback(null);

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) (drawable);
                    if (bitmapDrawable != null) {
                        bitmapDrawable.setCallback(null);
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }

                }
            }
            moreButton.setCompoundDrawables(null, null, null, null);
            moreButton.setBackground(null);
            moreButton.setBackgroundResource(0);
        }

        moreButton = (Button) getViewById(R.id.app_tab_index_group_tourist_layout_more);
        if (moreButton != null) {
            Drawable[] drawables = moreButton.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setCallback(null);

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) (drawable);
                    if (bitmapDrawable != null) {
                        bitmapDrawable.setCallback(null);
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }

                }
            }
            moreButton.setCompoundDrawables(null, null, null, null);
            moreButton.setBackground(null);
            moreButton.setBackgroundResource(0);
        }

        // Each row's main and sub images are cleared before the rows are removed.
        LinearLayout view = (LinearLayout)getViewById(R.id.app_tab_index_reserve_court_layout);
        if (view != null) {
            view.setBackgroundResource(0);
            int childCount=view.getChildCount();
            for(i=0;i<childCount;i++){
                View childView=view.getChildAt(i);
                if(childView!=null){
                    childView.setBackgroundResource(0);
                    ImageView imageView=(ImageView)childView.findViewById(R.id.list_item_for_reserve_court_imgeview);
                    if(imageView!=null){
                        imageView.setImageResource(0);
                    }
                    imageView=(ImageView)childView.findViewById(R.id.list_item_for_reserve_court_submenu);
                    if(imageView!=null){
                        imageView.setImageResource(0);
                    }
                }
            }
            // removeAllViews also takes out the header at index 0.
            view.removeAllViews();
        }

        view = (LinearLayout)getViewById(R.id.app_tab_index_vacation_packages_layout);
        if (view != null) {
            view.setBackgroundResource(0);
            int childCount=view.getChildCount();
            for(i=0;i<childCount;i++){
                View childView=view.getChildAt(i);
                if(childView!=null){
                    childView.setBackgroundResource(0);
                    ImageView imageView=(ImageView)childView.findViewById(R.id.list_item_for_vacation_packages_imgeview);
                    if(imageView!=null){
                        imageView.setImageResource(0);
                    }
                    imageView=(ImageView)childView.findViewById(R.id.list_item_for_vacation_packages_submenu);
                    if(imageView!=null){
                        imageView.setImageResource(0);
                    }
                }
            }
            view.removeAllViews();
        }

        view = (LinearLayout)getViewById(R.id.app_tab_index_group_tourist_layout);
        if (view != null) {
            view.setBackgroundResource(0);
            int childCount=view.getChildCount();
            for(i=0;i<childCount;i++){
                View childView=view.getChildAt(i);
                if(childView!=null){
                    childView.setBackgroundResource(0);
                    ImageView imageView=(ImageView)childView.findViewById(R.id.list_item_for_travel_with_the_group_imgeview);
                    if(imageView!=null){
                        imageView.setImageResource(0);
                    }
                    imageView=(ImageView)childView.findViewById(R.id.list_item_for_travel_with_the_group_submenu);
                    if(imageView!=null){
                        imageView.setImageResource(0);
                    }
                }
            }
            view.removeAllViews();
        }
        System.gc();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                if (manager != null) {
                    int backStackEntryCount = manager
                            .getBackStackEntryCount();
                    // A back stack entry means a page opened by openTouch is still on top. Refresh
                    // only when this fragment is the top page again.
                    if (backStackEntryCount == 0) {
                        index();
                        MobclickAgent.onEvent(getActivity(), "index");
                    }
                }
            }
        } else {
            // The banner must not keep scrolling while the tab is hidden.
            if (mAutoScrollViewPager != null) {
                mAutoScrollViewPager.stopAutoScroll();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private LinearLayout getRootLayout() {
        return (LinearLayout) getViewById(R.id.app_tab_index_layout);
    }
    // 设置来自服务器的index数据
    private void setData(Index index) {
        if (getActivity() != null) {
            if (index == null)
                return;

            // The same Index object means nothing changed, so the rows are not rebuilt.
            if (mIndex == index)
                return;

            mIndex=null;
            mIndex = index;
            // The course, package and group setters leave their rows untouched when their list is
            // null or empty. The banner is left alone only on null; an empty ad list clears it.
            setADdatalist(index.getAds());
            setCoursedatalist(index.getCourses());
            setIndividualdatalist(index.getIndividuals());
            setGroupdatalist(index.getGroups());

            // The content is revealed and the loading text hidden only after every section has
            // been filled.
            LinearLayout layout = getRootLayout();
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            setLoadinfovisibility(View.GONE);
        }
    }

    // 设置广告栏的数据
    private void setADdatalist(ArrayList<Ad> ads) {
        // Null keeps the current banner. An empty list still replaces it with an empty adapter.
        if (mAutoScrollViewPager != null&&ads!=null) {
            if (mAutoScrollViewPager != null) {
                mAutoScrollViewPager.stopAutoScroll();
            }
            int imagesize = mAutoScrollViewPager.getChildCount();
            for (int i = 0; i < imagesize; i++) {
                ImageView imageView = (ImageView) mAutoScrollViewPager
                        .getChildAt(i);
                if (imageView != null) {
                    imageView.setImageResource(0);
                }
            }
            // Old pages are blanked and removed before a new adapter takes over, so no page keeps
            // an image from the previous data.
            mAutoScrollViewPager.removeAllViews();
            mADPagerAdapter=null;
            System.gc();
            mADPagerAdapter = new ADPagerAdapter(ads);
            mAutoScrollViewPager.setAdapter(mADPagerAdapter);
            mAutoScrollViewPager.setScrollFactgor(5.0);
            // Once data is present, up to 4 pages on each side are kept alive, against 1 for the
            // empty adapter set up in initView.
            mAutoScrollViewPager.setOffscreenPageLimit(4);
            mAutoScrollViewPager.startAutoScroll(2000);
        }
    }


    // 加载球场数据
    private void setCoursedata(View view,Course course,float scale){
        // 数据处理
        ImageView icon=(ImageView)view.findViewById(R.id.list_item_for_reserve_court_imgeview);
        // Rows are reused on refresh, so every field below is overwritten.
        ImageLoader.getInstance().displayImage(course.getImageurl(), icon, listimageoptions);

        TextView textView=(TextView)view.findViewById(R.id.list_item_for_reserve_court_name);
        textView.setText(course.getName());

        TalteFen court_style = (TalteFen) view
                .findViewById(R.id.list_item_for_reserve_court_style);
        // reset drops the pieces from the row's previous use before new ones are added.
        court_style.reset();
        TalteFen.Piece piece = new TalteFen.Piece.Builder(
                course.getStyle())
                .textColor(Color.parseColor("#666666"))
                .textSize((int) (12 * scale + 0.5f)).build();
        court_style.addPiece(piece);
        // The special price marker is added only when the flag is exactly "y".
        if (!TextUtils.isEmpty(course.getSpecialpriceflag())
                && course.getSpecialpriceflag().equals("y")) {
            piece = new TalteFen.Piece.Builder(" 特")
                    .textColor(Color.parseColor("#f00000"))
                    .textSize((int) (12 * scale + 0.5f)).build();
            court_style.addPiece(piece);
        }
        court_style.display();

       textView=(TextView)view.findViewById(R.id.list_item_for_reserve_court_address);
        textView.setText(course.getAddress());

        textView=(TextView)view.findViewById(R.id.list_item_for_reserve_court_bestprice);
        // An empty best price clears the text, so a reused row does not keep the old price.
        if (!TextUtils.isEmpty(course.getBestprice())) {
            textView.setText("￥" + course.getBestprice()+"起");
        } else {
            textView.setText("");
        }

        view.setPadding(0,(int)(10 * scale + 0.5f),0, (int) (10 * scale + 0.5f));
        view.setClickable(true);
        // The tag URL is built from the course id and opened by onClickListener.
        view.setTag("http://m.shop.example/course/" + course.getId()
                + "/listcourseproducts");
        view.setOnClickListener(onClickListener);
    }

    // 设置球场数据
    private void setCoursedatalist(ArrayList<Course> courses) {
        if (courses != null&&courses.size()!=0) {

            float scale = getResources().getDisplayMetrics().density;

            View child = null;

            LinearLayout layout = (LinearLayout) getViewById(R.id.app_tab_index_reserve_court_layout);


            int childCount = layout.getChildCount();
            int coursessize = courses.size();
            // Child 0 of each section layout is its header, so a count of 1 means no rows were
            // ever added and every row is inflated fresh. Rows always sit at indices 1 to n after
            // the header.
            if (childCount == 1) {
                RelativeLayout item = null;
                for (int i = 0; i < coursessize; i++) {
                    // 添加列表项
                    item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                            R.layout.list_item_for_reserve_court, layout, false);

                    if(i<coursessize-1){
                        item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                    }else{
                        item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                    }

                    layout.addView(item);
                   setCoursedata(item,courses.get(i),scale);
                }
            }
            else {
                // Take the header out of the count so childCount is the number of existing rows.
                childCount=childCount-1;
                RelativeLayout item = null;
                if (childCount > coursessize) {
                    // Example: header plus 5 rows and 3 courses gives difference 2. Index 4 is
                    // removed twice, leaving the header and rows 1 to 3.
                    int difference=childCount - coursessize;
                    // 删除多实例化的 UI，后面的子项会前移，所以每次都取同一位置
                    for (int i = 0; i < difference; i++) {
                        child = layout.getChildAt(coursessize + 1);
                        ImageView imageView=(ImageView)child.findViewById(R.id.list_item_for_reserve_court_imgeview);
                        imageView.setImageResource(0);

                        child.setBackgroundResource(0);
                        child.setOnClickListener(null);
                        layout.removeView(child);
                    }
                    int k=0;
                    // Row i shows list item i-1, which is why k starts at 0 while i starts at 1.
                    // The row at i == size gets the last-item background, all others the plain
                    // one.
                    for (int i = 1; i <=coursessize; i++) {
                        item = (RelativeLayout) layout.getChildAt(i);
                        if (i < coursessize) {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                        } else {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                        }
                        setCoursedata(item,courses.get(k++),scale);
                    }

                } else {
                    int k=0;
                    // Existing rows are rewritten in place. Rows past the end are created in the
                    // branch below.
                    for (int i = 1; i <=coursessize; i++) {
                        item = (RelativeLayout) layout.getChildAt(i);
                        // getChildAt returns null past the last child, so missing rows are
                        // inflated and appended in order until there is one row per item.
                        if (item==null) {
                            // 添加列表项
                            item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_for_reserve_court, layout, false);

                            layout.addView(item);
                        }
                        if (i < coursessize) {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                        } else {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                        }
                        setCoursedata(item,courses.get(k++),scale);
                    }
                }
            }
        }
    }



    /**
     * Fills one vacation package row. The list price is struck through beside the highlighted
     * price.
     */
    private void setIndividual(View view,Individual individual,float scale){
        // 数据处理
        ImageView icon=(ImageView)view.findViewById(R.id.list_item_for_vacation_packages_imgeview);
        ImageLoader.getInstance().displayImage(individual.getImageurl(), icon, listimageoptions);

        TextView textView=(TextView)view.findViewById(R.id.list_item_for_vacation_packages_name);
        textView.setText(individual.getName());

            textView=(TextView)view.findViewById(R.id.list_item_for_vacation_packages_brief);
        textView.setText(individual.getBrief());

        textView=(TextView)view.findViewById(R.id.list_item_for_vacation_packages_listprice);
        textView.setText("市场价："+String.valueOf(individual.getListprice())+"起/人");
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
       TalteFen court_style = (TalteFen) view
               .findViewById(R.id.list_item_for_vacation_packages_price);
       court_style.reset();
       TalteFen.Piece piece = new TalteFen.Piece.Builder(
               "啃地价：")
               .textColor(Color.parseColor("#666666"))
               .textSize((int) (12 * scale + 0.5f)).build();
       court_style.addPiece(piece);
       piece = new TalteFen.Piece.Builder(individual.getPrice())
               .textColor(Color.parseColor("#f60000"))
               .textSize((int) (12 * scale + 0.5f)).build();
       court_style.addPiece(piece);
       piece = new TalteFen.Piece.Builder("起/人")
               .textColor(Color.parseColor("#666666"))
               .textSize((int) (12 * scale + 0.5f)).build();
       court_style.addPiece(piece);
       court_style.display();

        view.setPadding(0,(int)(10 * scale + 0.5f),0, (int) (10 * scale + 0.5f));
        view.setClickable(true);
        // The tag URL is built from the product id.
        view.setTag("http://m.shop.example/product/detail/" + individual.getId());
        view.setOnClickListener(onClickListener);
    }



    // 设置度假数据
    private void setIndividualdatalist(ArrayList<Individual> individual) {
        // Same header-plus-rows rules as setCoursedatalist.
        if (individual != null&&individual.size()!=0) {
            float scale = getResources().getDisplayMetrics().density;

            View child = null;

            LinearLayout layout = (LinearLayout) getViewById(R.id.app_tab_index_vacation_packages_layout);


            int childCount = layout.getChildCount();
            int coursessize = individual.size();
            if (childCount == 1) {
                RelativeLayout item = null;
                for (int i = 0; i < coursessize; i++) {
                    // 添加列表项
                    item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                            R.layout.list_item_for_vacation_packages, layout, false);

                    if(i<coursessize-1){
                        item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                    }else{
                        item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                    }

                    layout.addView(item);
                    setIndividual(item,individual.get(i),scale);
                }
            }
            else {
                childCount=childCount-1;
                RelativeLayout item = null;
                if (childCount > coursessize) {
                    int difference=childCount - coursessize;
                    // 删除多实例化的 UI，后面的子项会前移，所以每次都取同一位置
                    for (int i = 0; i < difference; i++) {
                        child = layout.getChildAt(coursessize + 1);
                        ImageView imageView=(ImageView)child.findViewById(R.id.list_item_for_vacation_packages_imgeview);
                        imageView.setImageResource(0);

                        child.setBackgroundResource(0);
                        child.setOnClickListener(null);
                        layout.removeView(child);
                    }
                    int k=0;
                    for (int i = 1; i <=coursessize; i++) {
                        item = (RelativeLayout) layout.getChildAt(i);
                        if (i < coursessize) {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                        } else {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                        }
                        setIndividual(item,individual.get(k++),scale);
                    }

                } else {
                    int k=0;
                    for (int i = 1; i <=coursessize; i++) {
                        item = (RelativeLayout) layout.getChildAt(i);
                        if (item==null) {
                            // 添加列表项
                            item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_for_vacation_packages, layout, false);

                            layout.addView(item);
                        }
                        if (i < coursessize) {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                        } else {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                        }
                        setIndividual(item,individual.get(k++),scale);
                    }
                }
            }
        }
    }

    /**
     * Fills one group tour row: the same fields as a package row plus the service tags.
     */
    private void setGroupdata(View view,Group individual,float scale){
        // 数据处理
        ImageView icon=(ImageView)view.findViewById(R.id.list_item_for_travel_with_the_group_imgeview);
        ImageLoader.getInstance().displayImage(individual.getImageurl(), icon, listimageoptions);

        TextView textView=(TextView)view.findViewById(R.id.list_item_for_travel_with_the_group_name);
        textView.setText(individual.getName());

        textView=(TextView)view.findViewById(R.id.list_item_for_travel_with_the_group_brief);
        textView.setText(individual.getBrief());

        textView=(TextView)view.findViewById(R.id.list_item_for_travel_with_the_group_listprice);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText("市场价：" + individual.getListprice() + "起/人");
        TalteFen court_style = (TalteFen) view
                .findViewById(R.id.list_item_for_travel_with_the_group_price);
        court_style.reset();
        TalteFen.Piece piece = new TalteFen.Piece.Builder(
                "啃地价：")
                .textColor(Color.parseColor("#666666"))
                .textSize((int) (12 * scale + 0.5f)).build();
        court_style.addPiece(piece);
        piece = new TalteFen.Piece.Builder(individual.getPrice())
                .textColor(Color.parseColor("#f60000"))
                .textSize((int) (12 * scale + 0.5f)).build();
        court_style.addPiece(piece);
        piece = new TalteFen.Piece.Builder("起/人")
                .textColor(Color.parseColor("#666666"))
                .textSize((int) (12 * scale + 0.5f)).build();
        court_style.addPiece(piece);
        court_style.display();

        view.setPadding(0,(int)(10 * scale + 0.5f),0, (int) (10 * scale + 0.5f));
        view.setClickable(true);
        view.setTag("http://m.shop.example/product/detail/" + individual.getId());
        view.setOnClickListener(onClickListener);

        // The service tags live in a FlowLayout that is reused with the row. Its children are
        // trimmed, relabelled or extended to match the list.
        FlowLayout mSegmentedRadioGroup=(FlowLayout)view.findViewById(R.id.list_item_for_travel_with_the_group_serviceItem);
        int childCount = mSegmentedRadioGroup.getChildCount();
        // getServiceItem must not return null here.
        int coursessize = individual.getServiceItem().size();
        // No tags yet, so one TextView is created per service item. An empty service list adds
        // nothing.
        if (childCount == 0) {
            TextView textItem = null;
            for (int i = 0; i < coursessize; i++) {
                // 添加列表项
                textItem = new TextView(getActivity());
                textItem.setBackgroundColor(Color.parseColor("#009865"));
                textItem.setText(individual.getServiceItem().get(i));
                textItem.setTextColor(Color.WHITE);
                textItem.setPadding(10, 2, 10, 2);

                mSegmentedRadioGroup.addView(textItem);
            }
        }
        else {
            TextView textItem = null;
            // Example: 5 tags and 2 items removes index 2 three times, then relabels tags 0 and 1.
            // With 0 items, every tag is removed.
            if (childCount > coursessize) {
                int difference=childCount - coursessize;
                // 删除多实例化的 UI，后面的子项会前移，所以每次都取同一位置
                for (int i = 0; i < difference; i++) {
                    mSegmentedRadioGroup.removeViewAt(coursessize);
                }
                for (int i = 0; i <coursessize; i++) {
                    textItem = (TextView) mSegmentedRadioGroup.getChildAt(i);
                    textItem.setPadding(10, 2, 10, 2);
                    textItem.setText(individual.getServiceItem().get(i));
                }

            } else {
                // Existing tags are relabelled in place and keep their colours. Missing ones are
                // created with the same style as new tags.
                for (int i = 0; i <coursessize; i++) {
                    textItem = (TextView) mSegmentedRadioGroup.getChildAt(i);
                    if (textItem==null) {
                        // 添加列表项
                        textItem = new TextView(getActivity());
                        textItem.setBackgroundColor(Color.parseColor("#009865"));
                        textItem.setText(individual.getServiceItem().get(i));
                        textItem.setTextColor(Color.WHITE);
                        textItem.setPadding(10, 2, 10, 2);
                        mSegmentedRadioGroup.addView(textItem);
                    } else {
                        textItem.setText(individual.getServiceItem().get(i));
                    }
                }
            }
        }
    }


    /**
     * Same header-plus-rows rules as setCoursedatalist.
     */
    private void setGroupdatalist(ArrayList<Group> individual) {
        float scale = getResources().getDisplayMetrics().density;
        LinearLayout layout = (LinearLayout) getViewById(R.id.app_tab_index_group_tourist_layout);
        if(individual!=null&&individual.size()!=0){

            View child = null;

            int childCount = layout.getChildCount();
            int coursessize = individual.size();
            if (childCount == 1) {
                RelativeLayout item = null;
                for (int i = 0; i < coursessize; i++) {
                    // 添加列表项
                    item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                            R.layout.list_item_for_travel_with_the_group, layout, false);

                    if(i<coursessize-1){
                        item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                    }else{
                        item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                    }

                    layout.addView(item);
                    setGroupdata(item,individual.get(i),scale);
                }
            }
            else {
                childCount=childCount-1;
                RelativeLayout item = null;
                if (childCount > coursessize) {
                    int difference=childCount - coursessize;
                    // 删除多实例化的 UI，后面的子项会前移，所以每次都取同一位置
                    for (int i = 0; i < difference; i++) {
                        child = layout.getChildAt(coursessize + 1);
                        ImageView imageView=(ImageView)child.findViewById(R.id.list_item_for_travel_with_the_group_imgeview);
                        imageView.setImageResource(0);

                        child.setBackgroundResource(0);
                        child.setOnClickListener(null);
                        layout.removeView(child);
                    }
                    int k=0;
                    for (int i = 1; i <=coursessize; i++) {
                        item = (RelativeLayout) layout.getChildAt(i);
                        if (i < coursessize) {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                        } else {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                        }
                        setGroupdata(item,individual.get(k++),scale);
                    }

                } else {
                    int k=0;

                    for (int i = 1; i <=coursessize; i++) {
                        item = (RelativeLayout) layout.getChildAt(i);
                        if (item==null) {
                            // 添加列表项
                            item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_for_travel_with_the_group, layout, false);

                            layout.addView(item);
                        }

                        if (i < coursessize) {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_item);
                        } else {
                            item.setBackgroundResource(R.drawable.layerlistbg_home_list_last_item);
                        }
                        setGroupdata(item,individual.get(k++),scale);
                    }
                }
            }
        }
    }


    /**
     * Requests the home page data on the shared pool. The loading text is shown only while the
     * content is still hidden, so a refresh over shown content stays quiet.
     */
    private void index() {
        LinearLayout layout = getRootLayout();
        if (layout != null && layout.getVisibility() != View.VISIBLE) {
            setLoadinfoText(getResources().getString(R.string.lib_string_loading));
        }
        IxroNexApplication _app = IxroNexApplication.getApplication();
        if (_app != null) {
            final IxronexNetInterfaces _net = _app.getNetInterfaces();

            _net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    IxroNexApplication _app = IxroNexApplication.getApplication();
                    if (_app != null) {
                        IxronexNetInterfaces _net = _app.getNetInterfaces();
                        RequestParams paramsForRequest = _net
                                .publicParamsForRequest();
                        _net.index(getActivity().getApplicationContext(),
                                paramsForRequest, IndexFragment.this);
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
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // index() starts the request from a pool thread, so this callback moves to the UI
            // thread before any view is touched. Nothing runs once the fragment has no activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uRequest != null) {
                     // This one callback serves both the index request and the WeChat pay request.
                     // The tag decides which parser and which handling run.
                     if (uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagIndex.value() ) {

                        Index item = JSONParser.index(JSONParser.decode(uRequest.getResponseString()));
                        // The body could not be parsed into an Index. The request's error text is
                        // shown only while the content is still hidden. Otherwise the shown
                        // content stays.
                        if (item == null) {
                            LinearLayout layout = getRootLayout();
                            if (layout != null && layout.getVisibility() != View.VISIBLE) {
                                setLoadinfoText(uRequest.getErrorMessage());
                            }
                            return;
                        }
                        // 错误状态且带有信息、code为-1时不处理
                        if (!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null
                                || item.getData_code() != -1) {
                            // Getting here means the response is not an error that carries both
                            // info and code -1. For example, an error status with code 500 still
                            // reaches the switch and falls to the default branch.
                            int code = item.getData_code();

                            switch (code) {
                                case 200:
                                    setData(item);
                                    break;
                                // 401 drops the stored user data, account and password, then lets
                                // the tab activity refresh its tabs. Nothing is cleared when no
                                // user is stored, but the tabs are still refreshed.
                                case 401:

                                    FragmentActivity fragmentActivity = getActivity();
                                    if (fragmentActivity != null) {
                                        IxroNexApplication _app = IxroNexApplication.getApplication();
                                        if (_app != null) {
                                            Useritem _userItem = (Useritem) (_app
                                                    .getUserinfo());
                                            if (_userItem != null) {
                                                _app.removeUserInfoWithJson();
                                                _app.removeUserinfo();
                                                _app.removeAccount();
                                                _app.removePasswad();

                                            }
                                        }
                                        if (fragmentActivity instanceof IxronexTabFragmentActivity) {
                                            IxronexTabFragmentActivity activity = (IxronexTabFragmentActivity) fragmentActivity;
                                            if (activity != null) {
                                                activity.updataTab();
                                            }
                                        }
                                    }

                                    break;
                                default:
                                    // Show the server message in place of the page only while
                                    // nothing has loaded yet. After a first success, later errors
                                    // leave the old content on screen.
                                    if (mIndex == null) {
                                        LinearLayout layout = getRootLayout();
                                        if (layout != null) {
                                            layout.setVisibility(View.GONE);
                                        }
                                        setLoadinfoText(item.getInfo());
                                    }
                                    break;
                            }

                        }
                           } else if (uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagWeChatpay.value()) {
                            // The WeChat pay response is handled like the index one, except that
                            // code 200 starts the payment.
                            WechatgetParams item = JSONParser.wechatgetparams(JSONParser.decode(uRequest.getResponseString()));
                            if (item == null) {
                                LinearLayout layout = getRootLayout();
                                if (layout != null && layout.getVisibility() != View.VISIBLE) {
                                    setLoadinfoText(uRequest.getErrorMessage());
                                }
                                return;
                            }
                            // Same skip rule as the index response above.
                            if (!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null
                                    || item.getData_code() != -1) {
                                int code = item.getData_code();

                                switch (code) {
                                    case 200:
                                        wechatpayup(item);
                                        break;
                                    case 401:

                                        FragmentActivity fragmentActivity = getActivity();
                                        if (fragmentActivity != null) {
                                            IxroNexApplication _app = IxroNexApplication.getApplication();
                                            if (_app != null) {
                                                Useritem _userItem = (Useritem) (_app
                                                        .getUserinfo());
                                                if (_userItem != null) {
                                                    _app.removeUserInfoWithJson();
                                                    _app.removeUserinfo();
                                                    _app.removeAccount();
                                                    _app.removePasswad();

                                                }
                                            }
                                            if (fragmentActivity instanceof IxronexTabFragmentActivity) {
                                                IxronexTabFragmentActivity activity = (IxronexTabFragmentActivity) fragmentActivity;
                                                if (activity != null) {
                                                    activity.updataTab();
                                                }
                                            }
                                        }

                                        break;
                                    default:
                                        if (mIndex == null) {
                                            LinearLayout layout = getRootLayout();
                                            if (layout != null) {
                                                layout.setVisibility(View.GONE);
                                            }
                                            setLoadinfoText(item.getInfo());
                                        }
                                        break;
                                }

                            }
                        }

                    }
                }
            });

        }
    }

    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure replaces the page with the error only before the first successful
                    // load. After that, the old content stays.
                    if (mIndex == null) {
                        LinearLayout layout = getRootLayout();
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                        setLoadinfoText(uRequest.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * Banner images show bannernopic while loading, for an empty URL and on failure. RGB_565 uses
     * 2 bytes per pixel instead of 4. Images are cached in memory and on disc and fade in over 300
     * ms.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bannernopic)
            .showImageForEmptyUri(R.drawable.bannernopic)
            .showImageOnFail(R.drawable.bannernopic).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Same settings for the section row images, with bg_banner as the placeholder.
     */
    private static final DisplayImageOptions listimageoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_banner)
            .showImageForEmptyUri(R.drawable.bg_banner)
            .showImageOnFail(R.drawable.bg_banner).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    // 广告栏
    private class ADPagerAdapter extends PagerAdapter {

        /**
         * The adapter holds its own copy of the ads, so later changes to the caller's list do not
         * alter the page count.
         */
        private ArrayList<Ad> ads = new ArrayList<Ad>();
        private Point display_size = new Point();

        @SuppressLint("NewApi")
        private ADPagerAdapter(ArrayList<Ad> ads) {
            if (ads != null) {
                this.ads.clear();
                this.ads.addAll(ads);
            }

            // Screen size is read once, here. getActivity must be non-null when the adapter is
            // built.
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            display.getSize(display_size);
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its own ImageView.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());

            view.setMaxWidth(display_size.x);
            view.setMaxHeight(mAutoScrollViewPager.getLayoutParams().height);
            // CENTER_INSIDE shows the placeholder whole. onLoadingComplete switches to CENTER_CROP
            // so a loaded image fills the 2:1 box.
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            container.addView(view);

            if (ads.size() > 0) {
                String url = ads.get(position).getImageurl();
                ImageLoader.getInstance().displayImage(url, view, options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                ((ImageView) view)
                                        .setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {

                            }
                        });
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) container.getChildAt(position);
            if (imageView != null) {
                imageView.setImageResource(0);
            }
            container.removeView((View) object);
        }
    }
}
