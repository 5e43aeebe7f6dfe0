package com.android.lib.fragment;

/**
 * The fragment controller whose panel slides in from the bottom, as LibAnimationFragmentController
 * does; LibFragmentActivity holds one in mBottomInFragmentController.
 */
public abstract class LibBottomInFragmentController extends LibAnimationFragmentController {
}
