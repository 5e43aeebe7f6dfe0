/*
 * Lists the image directories found on external storage and opens a grid of the images in a chosen
 * directory. onActivityCreated starts an ImageLoadTask through TaskUtil. The task's listener
 * passes an ArrayList of ImageGroup to setImageAdapter, which fills the ListView. A row click
 * packs that group's image paths and directory name into a Bundle and adds SDCardImagelistFragment
 * on top of this fragment. A scan that is still running is cancelled in onDestroyView.
 */
package com.ixronex.app.selectimage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.selectimage.adapter.ImageGroupAdapter;
import com.ixronex.app.selectimage.resource.ImageGroup;
import com.ixronex.app.selectimage.task.ImageLoadTask;
import com.ixronex.app.util.SDcardUtil;
import com.ixronex.app.util.TaskUtil;

import java.util.ArrayList;

/**
 * sdcard中所有的图片目录 列表.
 */
public class SDCardImageGroupFragment extends LibFragmentController implements AdapterView.OnItemClickListener
{

    /**
     * Bound in initView; setImageAdapter later uses it when the task result arrives.
     */
    private ListView mCustomListView = null;

    /**
     * Null until a scan succeeds; rows, and so item clicks, only exist after it is set.
     */
    private ImageGroupAdapter mGroupAdapter = null;

    /**
     * Kept so that a repeated loadImages call does not start a second scan while one runs, and so
     * onDestroyView can cancel it.
     */
    private ImageLoadTask mLoadTask = null;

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
            title.setText("图片库");
            title.setTextColor(Color.WHITE);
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
                // Pops only the top entry, which is this list's own entry when SelectImageFragment
                // opened it.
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
        View view = inflater.inflate(R.layout.activity_sdcardimagegroupfragment, null);
        mCustomListView = (ListView) view.findViewById(R.id.activity_sdcardimagegroupfragment_listview);
        mCustomListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The scan starts whenever the activity is created for this fragment, including after
        // recreation.
        loadImages();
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

    /**
     * 遍历sd卡中的图片
     */
    private void loadImages()
    {
        // Without external storage no task starts, and the list stays empty with no message.
        if (SDcardUtil.hasExternalStorage())
        {
            // Only a RUNNING task blocks a new one; a pending or finished task is replaced by a
            // new instance.
            if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING)
            {
                mLoadTask = new ImageLoadTask(getActivity(), new OnTaskResultListener()
                {
                    @Override
                    public void onResult(boolean success, String error, Object result)
                    {
                        // Only the container type is checked, so the cast to ArrayList of
                        // ImageGroup is unchecked. A failed result or one of another type leaves
                        // the list unchanged.
                        if (success && result != null && result instanceof ArrayList<?>)
                        {
                            setImageAdapter((ArrayList<ImageGroup>) result);
                        }
                    }
                });
                TaskUtil.execute(mLoadTask);
            }
        }
    }

    /**
     * 把遍历的结果放入listview中
     */
    private void setImageAdapter(ArrayList<ImageGroup> data)
    {
        if (data != null)
        {
            data.size();
        }
        // The adapter receives the ListView as well as the data, and data may be null here.
        mGroupAdapter = new ImageGroupAdapter(getActivity(), data, mCustomListView);
        mCustomListView.setAdapter(mGroupAdapter);
        mCustomListView.setOnItemClickListener(this);
        mGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps that ClickUtil.isFastDoubleClick flags are dropped, so a quick double tap opens one
        // grid instead of two.
        if (ClickUtil.isFastDoubleClick() == false)
        {
            ImageGroup imageGroup = mGroupAdapter.getItem(position);
            if (imageGroup != null)
            {
                Bundle bundle = new Bundle();
                // These keys are the constants SDCardImagelistFragment reads back in initView and
                // onHiddenChanged.
                bundle.putStringArrayList(SDCardImagelistFragment.EXTRA_IMAGES_DATAS, imageGroup.getImages());
                bundle.putString(SDCardImagelistFragment.EXTRA_IMAGES_DIRNAME, imageGroup.getDirName());
                String classname = SDCardImagelistFragment.class.getName();
                // The new entry is named after SDCardImagelistFragment, and the grid is added
                // rather than replacing this list, so the list stays underneath.
                FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                Fragment fragment = Fragment.instantiate(getActivity(), classname, bundle);
                tx.add(R.id.lib_app_viewcontroller, fragment).commit();
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // 停止加载sdcard上的图片任务
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mLoadTask.cancel();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
