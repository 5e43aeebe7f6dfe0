/*
 * Shows one image from a URL in a ViewPager on a screen that slides up on entry and down on exit.
 * initView inflates the layout and keeps the pager. onActivityCreated then waits 300 ms before it
 * builds an ImagePagerAdapter from the "url" argument and attaches it. Until that runnable fires,
 * the pager has no adapter. The toolbar gets a back button and a fixed title; pressing the back
 * button pops the top back-stack entry.
 */
package com.ixronex.app.pictures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.util.DrawableUtil;

/**
 * 图片预览
 * 目前只支持url为单个uri.没有做List.
 */
public class ImageBrowseFragment extends LibFragmentController implements ViewPager.OnPageChangeListener
{
    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_CURRENTITEM = "extra_currentItem";
    
    /**
     * Page passed to setCurrentItem once the adapter is attached; it starts at 0 and is written by
     * onPageScrollStateChanged.
     */
    private int mPageIndex = 0;

    /**
     * Stays null until the delayed runnable in onActivityCreated runs and finds non-null
     * arguments.
     */
    private ImagePagerAdapter mImageAdapter = null;

    /**
     * Set in initView; the delayed runnable dereferences it, so initView must have run first.
     */
    private ViewPager mViewPager = null;

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context)
    {
        // Either toolbar part may be null, so each one is configured only when present.
        if (leftbtn != null)
        {
            // The cast assumes the button's parent is a RelativeLayout; any other parent would
            // throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);
            ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.toobar_buttontitle_back));

            Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set by hand:
            // left 1 to right 15 and top 1 to bottom 24 give a 14 by 23 pixel icon.
            drawable.setBounds(1, 1, 15, 24);
            leftbtn.setCompoundDrawables(drawable, null, null, null);
            leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null)
        {
            title.setText("图片详情");
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean isBehindTheToobar()
    {
        return false;
    }

    @Override
    public Integer getBackgroundColor()
    {
        return null;
    }

    @Override
    public void onClickAction(View v)
    {
        switch (v.getId())
        {
            case R.id.toobar_left_btn:
                // Removes the topmost back-stack entry, returning to whatever screen was shown
                // before this one.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void pushMessage(Message msg)
    {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent drops the layout params declared on the XML root.
        View view = inflater.inflate(R.layout.browse_pictures, null);
        mViewPager = (ViewPager) view.findViewById(R.id.animationfragment_imagebrowse_viewpager);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt when swiping back.
        mViewPager.setOffscreenPageLimit(3);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The Handler is created here on the main thread, so the runnable also runs on the UI
        // thread, 300 ms after onActivityCreated.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle bundle = getArguments();
                if (bundle != null)
                {
                    // Only the single "url" string is read into the adapter; if there are no
                    // arguments, the pager stays empty.
                    mImageAdapter = new ImagePagerAdapter(bundle.getString("url"));
                    mViewPager.setAdapter(mImageAdapter);
                    mViewPager.setCurrentItem(mPageIndex);
                }
            }
        }, 300);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        mPageIndex = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        // Entering uses the slide-in-up animator and leaving uses the slide-out-bottom animator,
        // both built on this fragment and its getFrame() view.
        Animator animator = null;
        if (enter)
        {
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
        }
        else
        {
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
        }
        return animator;
    }
}
