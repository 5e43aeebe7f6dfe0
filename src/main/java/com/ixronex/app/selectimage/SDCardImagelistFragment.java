/*
 * Shows the images of one directory in a grid and records a tapped image as selected. The paths
 * and the directory name come from the arguments written by SDCardImageGroupFragment. initView
 * shows the directory name in the toolbar title and builds an ImageListAdapter. A tap adds the
 * image through the adapter, saves the adapter's selection with Util.saveSelectedImags, and pops
 * the back stack past the directory list. onHiddenChanged rebuilds the adapter from the same
 * arguments when the fragment is shown again.
 */
package com.ixronex.app.selectimage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.selectimage.adapter.ImageListAdapter;
import com.ixronex.app.util.Util;

import java.util.ArrayList;

public class SDCardImagelistFragment extends LibFragmentController implements AdapterView.OnItemClickListener
{
    public static final String EXTRA_IMAGES_DIRNAME = "extra_dirname";

    /**
     * Same text as ImageBrowseFragment.EXTRA_IMAGES, but a separate constant used only between the
     * two selectimage fragments.
     */
    public static final String EXTRA_IMAGES_DATAS = "extra_images";

    private ImageListAdapter mImageAdapter = null;

    private GridView mImagesGv = null; // 显示图片

    /**
     * Starts as an empty list, but is replaced with whatever the arguments hold, which is null
     * when the key is absent.
     */
    private ArrayList<String> mImages = new ArrayList<String>(); // 要显示的图片列表

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context)
    {
        if (leftbtn != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);
            ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.lib_string_cancle));
            leftbtn.setTextSize(16);

            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null)
        {
            title.setText("选择相片");
            title.setTextColor(Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean isBehindTheToobar()
    {
        return null;
    }

    @Override
    public void onClickAction(View v)
    {
        switch (v.getId())
        {
            case R.id.toobar_left_btn:
                // Pops only this grid's own entry, returning to the directory list.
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
    public Integer getBackgroundColor()
    {
        return Color.DKGRAY;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_sdcardimagelistfragment, null);

        mImagesGv = (GridView) view.findViewById(R.id.activity_sdcardimagelistfragment_gridview);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mImages = bundle.getStringArrayList(SDCardImagelistFragment.EXTRA_IMAGES_DATAS);
            String title = bundle.getString(SDCardImagelistFragment.EXTRA_IMAGES_DIRNAME);

            // The directory name is written straight into the toolbar's title view, and only when
            // the toolbar exists and the name is non-empty.
            CustomToobar _toobar = getToobar();
            if (_toobar != null && !TextUtils.isEmpty(title))
            {
                TextView _toolbarTextView = _toobar.getTitleTextView();
                if (_toolbarTextView != null)
                    _toolbarTextView.setText(title);
            }

            // The adapter is built only inside this branch, so without arguments the grid has no
            // adapter and no item can be tapped.
            setAdapter(mImages);
        }
        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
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

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible, a new ImageListAdapter is built from the
        // original argument list and replaces the previous one.
        if (!hidden)
        {
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                mImages = bundle.getStringArrayList(SDCardImagelistFragment.EXTRA_IMAGES_DATAS);
                setAdapter(mImages);
            }
        }
    }

    private void setAdapter(ArrayList<String> datas)
    {
        // The grid view is passed along with the paths.
        mImageAdapter = new ImageListAdapter(getActivity(), datas, mImagesGv);
        mImagesGv.setAdapter(mImageAdapter);
        mImagesGv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (ClickUtil.isFastDoubleClick() == false)
        {
            // The tapped path is added to the adapter's selection, and then the adapter's whole
            // selection is saved, not just this path.
            mImageAdapter.addImage(mImageAdapter.getItem(position));
            Util.saveSelectedImags(getActivity(), mImageAdapter.getSelectedImgs());

            // POP_BACK_STACK_INCLUSIVE pops every entry down to and including the newest one named
            // after SDCardImageGroupFragment, the entry SelectImageFragment adds. One tap
            // therefore closes both this grid and the directory list.
            getActivity().getSupportFragmentManager().popBackStack(SDCardImageGroupFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
