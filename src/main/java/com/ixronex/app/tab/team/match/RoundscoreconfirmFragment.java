/*
 * Shows the score-confirmation state of a round in an expandable tree view with a header view. All
 * setup happens inside initView, and the request is sent at once when the "round_id" string
 * argument is non-empty. The request runs on the shared cached thread pool with this fragment as
 * the handler. Replies are applied on the UI thread: 200 fills the adapter and hides the loading
 * info, 401 pushes a login screen, and other codes show the server's info text. The tree view is
 * never hidden here, so only the loading text changes on errors.
 */
package com.ixronex.app.tab.team.match;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.RoundscoreconfirmAdapter;
import com.ixronex.app.tab.team.resource.Roundscoreconfirm;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.treeview.IphoneTreeView;

public class RoundscoreconfirmFragment extends LibFragmentController implements LibNetInterfaceHandler {

	private IphoneTreeView iphoneTreeView;
	private RoundscoreconfirmAdapter mAdapter;

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);

			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16.0F);
			leftbtn.setVisibility(View.VISIBLE);
		}
		
		if (title != null) {
			title.setText("计分确认情况");
			title.setVisibility(View.VISIBLE);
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
	public void onClickAction(View v) {
		switch (v.getId()) {
			case R.id.toobar_left_btn:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_roundscoreconfirm, null);
		
		iphoneTreeView = (IphoneTreeView)view.findViewById(R.id.team_roundscoreconfirm_iphoneTreeView);	
		// The header is inflated with the tree as parent so it gets the right layout params, but
		// it is not attached, because the tree takes it through setHeaderView.
		View headerView = inflater.inflate(R.layout.team_roundscoreconfirm_groupview, iphoneTreeView, false);		
		iphoneTreeView.setHeaderView(headerView);
		iphoneTreeView.setGroupIndicator(null);
		// The adapter gets the tree view as well as the activity.
		mAdapter = new RoundscoreconfirmAdapter(getActivity(), iphoneTreeView);
		iphoneTreeView.setAdapter(mAdapter);
		
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		// The request is sent before the view is returned. getString returns null for a missing
		// key, and TextUtils.isEmpty rejects both null and "", so in either case the loading text
		// simply stays.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String round_id = bundle.getString("round_id");
			if(!TextUtils.isEmpty(round_id)) {
				roundscoreconfirm(round_id);
			}
		}
		return view;
	}

	/**
	 * 
	 * @param enter
	 *            指示进入弹出
	 * @return lib生产的Animator
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	/**
	 * 获取计分确认情况
	 */
	private void roundscoreconfirm(final String round_id) {
		// There is no adapter null check here because mAdapter is assigned in initView just before
		// this call.
		Checker checker = new Checker(getActivity());
		if (checker.isNetworkActivated(getActivity())) {
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				IxronexNetInterfaces net = app.getNetInterfaces();
				net.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication app = IxroNexApplication.getApplication();
						if (app != null) {
							IxronexNetInterfaces net = app.getNetInterfaces();
							RequestParams params = net.publicParamsForRequest();
							params.put("round_id", round_id);
							net.roundscoreconfirm(getActivity(), params, RoundscoreconfirmFragment.this);
						}
					}
				});
			}
		} else {
			// When offline, only the message changes; no request is sent.
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
	}

	// not an UI thread, can't invoke UI component such as setText...
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Only replies tagged as a score-confirmation request are handled; others, and a null
		// request, are ignored.
		if (uRequest != null && uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRoundscoreconfirm.value()) {
			final Roundscoreconfirm item = JSONParser.roundscoreconfirm(JSONParser.decode(uRequest.getResponseString()));
			// A parse failure (error status, non-null info and code -1) is dropped, leaving the
			// loading text in place.
			if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {// json解析异常
				return;
			}
			FragmentActivity activity = getActivity();
			// A detached fragment has no activity, so the reply is discarded.
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int code = item.getData_code();
						switch (code) {
						case 200:
							// The rows are replaced only if the adapter exists, and the loading
							// info is hidden either way on a 200 reply.
							if(mAdapter!= null) {
								mAdapter.updateListView(item.getRows());
							}
							setLoadinfovisibility(View.GONE);
							break;
						case 401:
							// On 401 a LoginFragment with a visible back button is added over this
							// screen and put on the back stack under its class name.
							Bundle args = new Bundle();
							args.putBoolean("ifinout_setanimator", true);
							args.putBoolean("iflogin_setoutanimator", true);
							String classname = LoginFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
									.addToBackStack(classname);
							LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
							fragment.setBackButtonVisibility(View.VISIBLE);
							tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							break;
						default:
							// For any other code, the server's info text replaces the loading
							// text.
							setLoadinfoText(item.getInfo());
							break;
						}
					}
				});
			}
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// On failure the request's error message is shown on the UI thread; if the fragment is
		// detached, nothing happens.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLoadinfoText(uRequest.getErrorMessage());
				}
			});
		}
	}
}
