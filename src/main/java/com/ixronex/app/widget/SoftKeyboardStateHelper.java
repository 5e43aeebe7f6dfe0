package com.ixronex.app.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a root view's layouts and tells its listeners when the soft keyboard opens or closes:
 * the keyboard counts as open while the window's visible frame is more than a fifth of the screen
 * shorter than the root view. Listeners get the height left visible for the view below its top.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx, int viewHeightInPx);

		void onSoftKeyboardClosed(int viewHeightInPx);
	}

	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		int screenHeight = activityRootView.getRootView().getHeight();
		int keyboardHeight = screenHeight - r.bottom;
		int[] location = new int[2];
		activityRootView.getLocationOnScreen(location);
		int viewHeight = r.bottom - location[1];
		if (!isSoftKeyboardOpened && keyboardHeight > screenHeight / 5) {
			isSoftKeyboardOpened = true;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardOpened(keyboardHeight, viewHeight);
			}
		} else if (isSoftKeyboardOpened && keyboardHeight <= screenHeight / 5) {
			isSoftKeyboardOpened = false;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardClosed(viewHeight);
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}
}
