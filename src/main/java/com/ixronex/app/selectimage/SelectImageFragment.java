/*
 * Slide-up panel offering three actions: pick an image from storage, take a photo, or cancel. The
 * panel hides the toolbar, and every action first pops the top back-stack entry. Picking then adds
 * SDCardImageGroupFragment under a back-stack entry named after that class. Taking a photo starts
 * CameraActivity with two preference extras. The three button ids are registered in
 * onActivityCreated, and a tap on the panel's root view also closes it.
 */
package com.ixronex.app.selectimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.tab.scorecard.camera.CameraActivity;

public class SelectImageFragment extends LibFragmentController
{

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context)
    {
        // The toolbar is hidden entirely while this panel is shown.
        if (cToobar != null)
            cToobar.setVisibility(View.GONE);
    }

    @Override
    public Boolean isBehindTheToobar()
    {
        return true;
    }

    @Override
    public Integer getBackgroundColor()
    {
        return android.R.color.transparent;
    }

    @Override
    public void onClickAction(View v)
    {
        switch (v.getId())
        {
            case R.id.controls_selectimage_select:
                // The pop and the following add are both queued on the FragmentManager and run in
                // order, so the new directory list gets an entry named after
                // SDCardImageGroupFragment. SDCardImagelistFragment later pops that entry
                // inclusively.
                getActivity().getSupportFragmentManager().popBackStack();
                String classname = SDCardImageGroupFragment.class.getName();
                FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                // The directory list needs no arguments, so none are passed.
                Fragment fragment = Fragment.instantiate(getActivity(), classname, null);
                tx.add(R.id.lib_app_viewcontroller, fragment).commit();
                break;

            case R.id.controls_selectimage_take:
                getActivity().getSupportFragmentManager().popBackStack();
                // The Intent's component is built from the application context, while
                // startActivity is called through the fragment.
                Intent intent = new Intent(getActivity().getApplicationContext(), CameraActivity.class);
                intent.putExtra("preference_pause_preview", true);
                intent.putExtra("preference_customstamp", false);  
                startActivity(intent);
                setOverridePendingTransition(R.anim.activity_push_bottom_in,R.anim.activity_push_not);
                break;

            case R.id.controls_selectimage_cancle:
                // Cancel only pops the top entry; nothing else is opened.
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
        View view = inflater.inflate(R.layout.controls_selectimage, null);

        // 点击空白处关闭
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickUtil.isFastDoubleClick() == false)
                {
                    // A disabled view no longer delivers clicks, so extra taps during the exit
                    // animation cannot pop a second entry.
                    v.setEnabled(false);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Registers the three button ids; onClickAction switches on exactly these ids.
        setOnClickListeners(R.id.controls_selectimage_select, R.id.controls_selectimage_take, R.id.controls_selectimage_cancle);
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
}
