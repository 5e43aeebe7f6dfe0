/*
 * Shows a list picker whose data and adapter class are both chosen at run time from the fragment's
 * arguments, then reports the tapped row and closes. initView requires arguments. It fills the
 * list either from a task class named under "task", which runs through TaskUtil and answers
 * through a listener, or from a serialized list stored under "datalist". setAdapter builds the
 * adapter class named under "adapter" on its first call and only swaps the data on later calls. A
 * row tap passes the arguments, the item and its position to the Delegate and then pops the back
 * stack.
 */
package com.ixronex.app.widget.listviewfragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.task.BaseTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ListViewFragment extends LibFragmentController {

	/**
	 * Callback for the picked row: it receives the fragment's own arguments Bundle, the chosen
	 * item and its index.
	 */
	public interface Delegate {
		public void fragmentlistViewDelete(Bundle extras, Object object, int index);
	}

	/**
	 * Optional; when it is null, a row tap still closes the fragment but reports nothing.
	 */
	private Delegate delegate;

	public ListViewFragment() {
		super();
	}

	public Delegate getDelegate() {
		return delegate;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	private ListView mlistView = null;
	/**
	 * Set only by setAdapter and null until data arrives, so row taps before then do nothing.
	 */
	private ArrayAdapter<Object> mFLvBaseAdapter = null;
	private TextView mTextView = null;
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			// Drops taps that ClickUtil reports as too soon after the previous one, so one row is
			// not reported twice.
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			if (mFLvBaseAdapter != null) {
				Delegate delegate = getDelegate();
				if (delegate != null) {
					delegate.fragmentlistViewDelete(getArguments(), mFLvBaseAdapter.getItem(position), position);
				}
				// Closes the picker after reporting by popping the top back-stack entry.
				FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
				fragmentMgr.popBackStack();
			}
		}
	};

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		// Hides the toolbar that the base controller supplies, so the picker shows no title or
		// toolbar buttons.
		if (cToobar != null) {
			cToobar.setVisibility(View.GONE);
		}
	}

	@Override
	public Boolean isBehindTheToobar() {
		return true;
	}

	@Override
	public Integer getBackgroundColor() {
		return 0;
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle b = getArguments();
		// The task, datalist and adapter keys all come from the arguments, so without them the
		// method fails at once.
		if (b == null) {
			throw new IllegalArgumentException("getArguments() can't be null.");
		}
		View view = inflater.inflate(R.layout.controls_fragmentlistview, null);
		// A tap on the root view closes the picker. The view is disabled first so that a second
		// tap cannot pop another back-stack entry.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				v.setEnabled(false);
				FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
				fragmentMgr.popBackStack();

			}
		});
		mlistView = (ListView) view.findViewById(R.id.controls_fragmentlistview_listview);
		mlistView.setOnItemClickListener(mOnItemClickListener);

		mTextView = (TextView) view.findViewById(R.id.controls_fragmentlistview_info);
		try {
			// The data comes either from a task class named in the arguments or from a serialized list
			String taskStr = b.getString("task");
			if (!TextUtils.isEmpty(taskStr)) {
				// The named class must be a BaseTask with a (Context, Object,
				// OnTaskResultListener) constructor. It receives the activity and the full
				// arguments Bundle as its object parameter.
				Class<?> c = Class.forName(taskStr);
				Constructor<?> cc = c.getDeclaredConstructor(Context.class, Object.class, OnTaskResultListener.class);
				cc.setAccessible(true);
				BaseTask task = (BaseTask) cc.newInstance(getActivity(), getArguments(), new OnTaskResultListener() {

					@Override
					public void onResult(boolean _succ, String errorCode, Object _obj) {
						// Only a non-null ArrayList counts as data. A failure or any other result
						// hides the list and shows a no-data message in its place.
						if (_succ && _obj != null && _obj instanceof ArrayList) {
							setAdapter(_obj);
						} else {
							mlistView.setVisibility(View.GONE);
							mTextView.setText("没有数据！");
							mTextView.setVisibility(View.VISIBLE);
						}
					}
				});
				TaskUtil.execute(task);
			} else {
				// With no task named, the list comes straight from "datalist", and setAdapter
				// casts it to a List.
				Object obj = b.getSerializable("datalist");
				setAdapter(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@SuppressWarnings({ "unchecked" })
	private void setAdapter(Object _obj) {
		if (mFLvBaseAdapter == null) {
			try {
				Bundle b = getArguments();
				String taskStr = b.getString("adapter");
				Class<?> c = Class.forName(taskStr);
				Constructor<?> cc = c.getDeclaredConstructor(Context.class, List.class);
				cc.setAccessible(true);
				Object obj = cc.newInstance(getActivity(), _obj);
				if (obj instanceof ArrayAdapter) {
					mFLvBaseAdapter = (ArrayAdapter<Object>) obj;
					mlistView.setAdapter(mFLvBaseAdapter);
					mFLvBaseAdapter.notifyDataSetChanged();
				} else {
					// This exception is thrown inside the method's own try, so the catch below
					// prints it and the list stays without an adapter.
					throw new IllegalArgumentException("adapter must be extends com.nhaarman.listviewanimations.ArrayAdapter<?>");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Refills the existing instance instead of replacing it, so the click listener keeps
			// reading items from the adapter that is shown.
			mFLvBaseAdapter.clear();
			mFLvBaseAdapter.addAll((List<Object>) _obj);
			mFLvBaseAdapter.notifyDataSetChanged();
			mlistView.setSelection(0);
		}
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		if (enter) {
			return Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}
		return Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
	}
}
