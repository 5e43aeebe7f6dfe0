package com.android.lib.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.app.lib.R;
import com.app.lib.viewcontroller.delegate.LibAnimationFragmentControllerDelegate;
import com.daimajia.easing.BaseEasingMethod;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fragment that draws its UI straight onto the activity's decor view: a dimmed backdrop plus a
 * panel that slides up from the bottom. Subclasses supply the layout, colours, toolbar setup and
 * an optional custom entry animation.
 */
abstract public class LibAnimationFragmentController extends Fragment implements View.OnClickListener
{
    
    private static final String        _TITLE          = "recommend_title";
    private static final String        _leftbtn        = "recommend_leftbtn";
    private static final int           ALPHA_DURATION  = 700;
    private static final int           TRANSLATE_DURATION = 700;
    private static final int           BG_VIEW_ID      = 10;
    
    public ViewGroup                   mGroup;
    /**
     * True while not shown; show() and dismiss() each act only when this flag is in the opposite
     * state, and flip it before doing anything else.
     */
    private boolean                    mDismissed      = true;
    private View                       mBg;
    public View                        mView;
    private CustomToobar               mToobar;
    public RelativeLayout              mPanel;
    
    private LibAnimationFragmentControllerDelegate mLibAnimationFragmentControllerDelegate;
    
    protected LibLoadingViewManager    _mLoadingViewController = null;
    
    public LibAnimationFragmentController()
    {
        super();
    }
    
    /**
     * Show the controller on the screen.
     */
    public void show(FragmentManager manager, String tag)
    {
        if (mDismissed)
        {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Put on the back stack so dismiss() can pop it again.
            ft.addToBackStack(null);
            ft.commit();
        }
    }
    
    /**
     * Show the controller on the screen.
     */
    public void show(FragmentManager manager, int containerId, String tag)
    {
        if (mDismissed)
        {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(containerId, this, tag);
            ft.addToBackStack(null);
            ft.commit();
            // Runs the add now instead of on a later main-loop pass.
            manager.executePendingTransactions();
        }
    }
    
    @SuppressLint("NewApi")
    public void dismiss()
    {
        if (!mDismissed)
        {
            mDismissed = true;
            // Slide distance is the visible frame height, e.g. top 50 and bottom 1920 gives 1870
            // px. The panel's top margin is 50, so 50 + 1870 puts it exactly at the bottom edge.
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            AnimatorSet set = new AnimatorSet();
            
            // Reset first so the exit always starts from the resting position, whatever the entry
            // animation left behind.
            mPanel.setTranslationX(0);
            mPanel.setTranslationY(0);
            // Glider applies exponential ease-out over 700 ms; the easing listener does nothing.
            set.playTogether(Glider.glide(Skill.ExpoEaseOut,
                    (float) TRANSLATE_DURATION,
                    ObjectAnimator.ofFloat(mPanel, "translationY", 0,
                            frame.bottom - frame.top), new BaseEasingMethod.EasingListener() {
                        
                        @Override
                        public void on(float time, float value, float start,
                                float end, float duration)
                        {
                            
                        }
                    }));
            set.setDuration(TRANSLATE_DURATION);
            set.start();
            mBg.startAnimation(createAlphaOutAnimation());
            // Teardown waits the same 700 ms as the slide and fade, so the view is removed only
            // after both end.
            mView.postDelayed(new Runnable() {
                
                @Override
                public void run()
                {
                    // The view was added to the decor view by hand, so it has to be removed by
                    // hand.
                    mGroup.removeView(mView);
                    if (getFragmentManager() == null)
                    {
                        return;
                    }
                    getFragmentManager().popBackStack();
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.remove(LibAnimationFragmentController.this);
                    ft.commit();
                }
            }, TRANSLATE_DURATION);
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any open soft keyboard before the overlay appears.
        if (imm.isActive())
        {
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null)
            {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        mView = createView(savedInstanceState);
        // Added to the window's decor view rather than to container, so it covers the whole
        // window; mGroup is kept for removal in dismiss().
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        mDismissed = false;
        // mBg only exists once createView has run.
        mBg.startAnimation(createAlphaInAnimation());
        
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // A subclass returns true when it animated the panel itself; null or false selects the
        // default slide-up from the bottom edge to 0.
        Boolean bool = startAnimation(mPanel);
        if (bool == null || !bool)
        {
            AnimatorSet set = new AnimatorSet();
            
            mPanel.setTranslationX(0);
            // Starts off screen so the panel does not show at rest for one frame before the slide.
            mPanel.setTranslationY(frame.bottom - frame.top);
            set.playTogether(Glider.glide(Skill.ExpoEaseOut,
                    (float) TRANSLATE_DURATION,
                    ObjectAnimator.ofFloat(mPanel, "translationY",
                            frame.bottom - frame.top,
                            dipToPixels(getActivity(), 0)), new BaseEasingMethod.EasingListener() {
                        
                        @Override
                        public void on(float time, float value, float start,
                                float end, float duration)
                        {
                            
                        }
                    }));
            set.setDuration(TRANSLATE_DURATION);
            set.start();
        }
        // The returned view is the default one; the visible UI lives in mView on the decor view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * Converts dp to px by screen density, e.g. 16 dp at density 2.0 gives 32 px; 0 stays 0.
     */
    public static float dipToPixels(Context context, float dipValue)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                metrics);
    }
    
    public abstract Boolean startAnimation(View panel);
    
    private Animation createAlphaInAnimation()
    {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(700);
        return an;
   }
    
    private Animation createAlphaOutAnimation()
    {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(700);
        // Keeps the backdrop transparent after the fade until the view is removed, instead of
        // snapping back to full alpha.
        an.setFillAfter(true);
        return an;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View createView(Bundle savedInstanceState)
    {
        RelativeLayout parent = new RelativeLayout(getActivity());
        parent.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        
        mBg = new View(getActivity());
        mBg.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        // 0x88 alpha gives black at about 53% opacity.
        mBg.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
        mBg.setId(BG_VIEW_ID);
        
        // Setting a listener, even null, makes the view clickable, so touches on the backdrop are
        // consumed and do not reach the activity below.
        mBg.setOnClickListener(null);
        parent.addView(mBg);
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is used as the status bar height, so the panel starts below the
        // status bar.
        int statusBarHeight = frame.top;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = statusBarHeight;
        
        mPanel = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.lib_app_animationfragment, null);
        mPanel.setOnClickListener(null);
        mPanel.setLayoutParams(params);
        
        // The toolbar stub is inflated only for VISIBLE; otherwise mToobar stays null and all
        // toolbar wiring below is skipped.
        int _toobarvisibility = getToobarVisibility();
        if (_toobarvisibility == View.VISIBLE)
        {
            final ViewStub v = (ViewStub) mPanel
                    .findViewById(R.id.lib_app_toobar);
            mToobar = (CustomToobar) v.inflate();
        }
        
        // A null colour selects the default colour resource.
        Integer bgcolor = getBackgroundColor();
        if (bgcolor == null)
        {
            mPanel.setBackgroundColor(getResources().getColor(
                    R.color.lib_ViewController_bg_color));
        } else
        {
            mPanel.setBackgroundColor(bgcolor);
        }
        parent.addView(mPanel);
        
        // Toolbar listeners and initToobar run only inside this branch, so a null layout leaves
        // the toolbar buttons unwired.
        Integer _layout = getLayoutResource();
        if (_layout != null)
        {
            
            RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            
            RelativeLayout v = (RelativeLayout) getActivity()
                    .getLayoutInflater().inflate(_layout, null);
            v.setOnClickListener(null);
            v.setLayoutParams(tparams);
            mPanel.addView(v);
            // true brings the toolbar above the full-size content, false places the content below
            // the toolbar, and null leaves both overlapping as inflated.
            Boolean _bBoolean = isBehindTheToobar();
            if (mToobar != null)
            {
                if (_bBoolean != null)
                {
                    if (_bBoolean == true)
                    {
                        if (_toobarvisibility == View.VISIBLE)
                            mToobar.bringToFront();
                    } else
                    {
                        // tparams is the same object already set on v, so adding the rule here
                        // still applies at layout.
                        tparams.addRule(RelativeLayout.BELOW, mToobar.getId());
                    }
                }
                mToobar.getLeftButton().setOnClickListener(this);
                mToobar.getRightButton().setOnClickListener(this);
                initToobar(mToobar.getLeftButton(), mToobar.getTitleTextView(),
                        mToobar.getRightButton(), getActivity());
            }
            
        }
        
        // Called last, once mPanel, the toolbar and the content exist, so subclasses can look
        // views up through findViewById.
        init(savedInstanceState);
        return parent;
    }
    
    /**
     * Needs mGroup, so it must run after onCreateView; the loading view is brought in front of the
     * overlay.
     */
    protected void initCustomLoadingViewController()
    {
        LibLoadingViewManager loadingViewResource = new LibLoadingViewManager(
                getActivity(), mGroup);
        loadingViewResource.loadingView.bringToFront();
        setLoadingViewController(loadingViewResource);
    }
    
    /**
     * 设置加载视图
     * 
     * @param loadingViewResource
     */
    protected void setLoadingViewController(
            LibLoadingViewManager loadingViewResource)
    {
        this._mLoadingViewController = loadingViewResource;
    }
    
    public LibLoadingViewManager getLoadingViewController()
    {
        // Created on first request.
        if (_mLoadingViewController == null)
            initCustomLoadingViewController();
        return _mLoadingViewController;
    }
    
    public void setLoadinfoText(String info)
    {
        TextView _loadinfo = getLoadintView();
        // Null or empty text leaves the view untouched.
        if (_loadinfo != null && !TextUtils.isEmpty(info))
        {
            _loadinfo.setText(info);
            _loadinfo.setVisibility(View.VISIBLE);
        }
    }
    
    public void setLoadinfovisibility(int visibility)
    {
        TextView _loadinfo = getLoadintView();
        if (_loadinfo != null)
        {
            _loadinfo.setVisibility(visibility);
        }
    }
    
    public TextView getLoadintView()
    {
        // Needs mPanel, so this works only after onCreateView.
        return (TextView) mPanel.findViewById(R.id.lib_app_animationfragment_info);
    }
    
    @Override
    public void onClick(View v)
    {
        buttonClickAction(v);
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onDestroyView()
    {
        if (mGroup != null)
        {
            mGroup.removeView(mView);
        }
        super.onDestroyView();
    }
     
    public CustomToobar getToobar()
    {
        return this.mToobar;
    }
    
    public String getToobarTitle()
    {
        // Reads the fragment arguments; a missing key gives null.
        return getArguments().getString(_TITLE);
    }
    
    public Integer getToobarleftButton()
    {
        // A missing key gives 0.
        return getArguments().getInt(_leftbtn);
    }
    
    /**
     * 关闭界面时的处理
     */
    public abstract void FinishAction();
    
    /**
     * Toobar 左右按键的点击事件
     * 
     * @param v
     *            响应点击事件的按键
     */
    public abstract void buttonClickAction(View v);
    
    /**
     * Toobar 初始化数据
     * 
     * @param leftButton
     *            Toobar 左侧按键
     * @param title
     *            Toobar 标题
     * @param rightButton
     *            Toobar 右侧按键
     * @param context
     *            提供访问Applications特定资源和类的Activity对象
     */
    public abstract void initToobar(Button leftButton, TextView title,
            Button rightButton, Context context);
    
    /**
     * 填充显示信息
     */
    public abstract void init(Bundle savedInstanceState);
    
    /**
     * 返回toobar是否显示
     * 
     * @return View.VISIBLE 显示， 其他不显示
     * 
     */
    public abstract int getToobarVisibility();
    
    /**
     * 内容是否位于 toobar 之下：true 时 toobar 置于最前，false 时内容排在 toobar 下方，null 不做调整
     * 
     * @return 内容与 toobar 的位置关系
     */
    public abstract Boolean isBehindTheToobar();
    
    /**
     * 获取布局文件
     * 
     * @return 布局资源
     */
    public abstract Integer getLayoutResource();
    
    public abstract Integer getBackgroundColor();
    
    /**
     * 根据id获取 View
     * 
     * @param id
     *            id
     * @return View
     */
    public View findViewById(int id)
    {
        // Returns null before the panel exists; only the panel is searched, not the backdrop.
        return mPanel != null ? mPanel.findViewById(id) : null;
    }
    
    public static Builder createBuilder(Context context,
            FragmentManager fragmentManager, Class<? extends LibAnimationFragmentController> controller)
    {
        return new Builder(context, fragmentManager, controller);
    }
    
    public static class Builder
    {
        private String              mUrl;
        /**
         * Back stack tag used unless setTag replaces it.
         */
        private String              mTag = "actionSheet";
        private Context             mContext;
        private FragmentManager     mFragmentManager;
        /**
         * The concrete controller that show() creates; this class itself is abstract.
         */
        private Class<? extends LibAnimationFragmentController> mController;
        
        public Builder(Context context, FragmentManager fragmentManager, Class<? extends LibAnimationFragmentController> controller)
        {
            mContext = context;
            mFragmentManager = fragmentManager;
            mController = controller;
        }
        
        public Builder setUrl(String url)
        {
            mUrl = url;
            return this;
        }
        
        public Builder setTag(String tag)
        {
            mTag = tag;
            return this;
        }
        
        public Bundle prepareArguments()
        {
            Bundle bundle = new Bundle();
            return bundle;
        }
        
        public LibAnimationFragmentController show()
        {
            LibAnimationFragmentController actionSheet = (LibAnimationFragmentController) Fragment
                    .instantiate(mContext,
                            mController.getName(),
                            prepareArguments());
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }
    
    public LibAnimationFragmentControllerDelegate getDelegate()
    {
        return mLibAnimationFragmentControllerDelegate;
    }
    
    public void setDelegate(
            LibAnimationFragmentControllerDelegate mLibAnimationFragmentControllerDelegate)
    {
        this.mLibAnimationFragmentControllerDelegate = mLibAnimationFragmentControllerDelegate;
    }
}
