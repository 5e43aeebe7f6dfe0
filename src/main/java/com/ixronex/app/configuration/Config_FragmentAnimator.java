package com.ixronex.app.configuration;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Enter and exit animators of the pushed fragments. The fragment manager sets the fragment's view
 * as the target before it starts them; the frame is the visible window frame, so a slide covers
 * exactly its height.
 */
public class Config_FragmentAnimator {

	private static final long DURATION = 400;

	/**
	 * Slides the fragment up from the bottom edge of the frame into place.
	 */
	public static Animator getSlideInUpAnimator(Fragment fragment, Rect frame) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.getView(), "translationY", frame.height(), 0);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(DURATION);
		return animator;
	}

	/**
	 * Slides the fragment down from its place until it leaves the frame at the bottom.
	 */
	public static Animator getSlideOutBottomAnimator(Fragment fragment, Rect frame) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.getView(), "translationY", 0, frame.height());
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(DURATION);
		return animator;
	}
}
