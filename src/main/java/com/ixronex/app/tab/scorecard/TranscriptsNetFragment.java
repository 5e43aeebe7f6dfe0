/*
 * Shows a networked scorecard as a list, with a header row of up to four member names above one
 * grid row per hole. Setup runs in a fixed order. initView inflates the layout and, when a Share
 * argument is present, registers it and shows the toolbar's right button. onActivityCreated then
 * wires the list, header and adapter before anything is loaded. About 600 ms later the card id
 * from the arguments starts a ScorecardNetLoadTask, and a successful Scorecardinfo result flows
 * through setData into the header and TranscriptsNetArrayAdapter. The toolbar's left button pops
 * the back stack and the right one opens the share panel.
 */
package com.ixronex.app.tab.scorecard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.resource.Share;
import com.ixronex.app.tab.scorecard.adapter.TranscriptsNetArrayAdapter;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.task.ScorecardNetLoadTask;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.util.UMengShareUtil;

import java.util.ArrayList;

public class TranscriptsNetFragment extends LibFragmentController {

	/**
	 * Restyles the left toolbar button as a text-and-arrow back control, sets the title and gives
	 * the right button a share background; the right button's visibility is left to initView,
	 * which shows it only when a Share argument exists.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			Resources resources = getResources();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = resources
					.getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables draws with the drawable's own bounds, so these fixed pixel
			// bounds (14 by 23) must be set first; with the default empty bounds the arrow would
			// not appear.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16F);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getString(R.string.report_card));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			rigthbtn.setBackgroundResource(R.drawable.button_share);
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
	public void onClickAction(View view) {
		switch (view.getId()) {
		case R.id.toobar_left_btn: {
			// popBackStack with a null name and flag 0 pops only the topmost back-stack entry,
			// closing this fragment when it is on top.
			getActivity().getSupportFragmentManager().popBackStack(null, 0);
			break;
		}
		case R.id.toobar_right_btn: {
			UMengShareUtil.openShare(getActivity());
			break;
		}
		}

	}

	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scorecard_transcripts, null);
		Share share = (Share) getArguments().getSerializable("share");
		if (share != null) {
			CustomToobar toobar = getToobar();
			if (toobar != null && share != null) {
				UMengShareUtil.setShare(getActivity(), share);
				toobar.getRightButton().setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initview();
		// The load is queued after initview has run, so setData always finds mListView,
		// mHeaderView and mArrayAdapter already set.
		postDelayedInMillis(new Runnable() {

			@Override
			public void run() {
				Bundle bundle = getArguments();
				if (bundle != null) {
					// getInt returns 0 when the key is absent, so a load is then started with id
					// "0".
					int net_score_card_id = bundle.getInt("net_score_card_id");
					loadScorecard(String.valueOf(net_score_card_id));
				}
			}
		}, 600);
	}

	private TranscriptsNetArrayAdapter mArrayAdapter;
	private ListView mListView;
	private LinearLayout mHeaderView;

	private void initview() {
		mListView = (ListView) getViewById(R.id.scorecard_transcripts_listview);
		mHeaderView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.scorecard_transcriptsnet_headerview, null);
		mListView.addHeaderView(mHeaderView);
		mArrayAdapter = new TranscriptsNetArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
	}

	private ScorecardNetLoadTask mLoadTask;

	private void loadScorecard(String scorecard_id) {
		if (!TextUtils.isEmpty(scorecard_id)) {
			// A new task starts only when none exists or the previous one is not RUNNING; a
			// pending or finished task is replaced, while a request made during a running load is
			// dropped.
			if (mLoadTask == null
					|| !(mLoadTask.getStatus() == AsyncTask.Status.RUNNING)) {
				mLoadTask = new ScorecardNetLoadTask(getActivity(),
						scorecard_id, new OnTaskResultListener() {

							@Override
							public void onResult(boolean state,
									String statusCode, Object resultObject) {
								// Failures, null results and results of any other type are
								// ignored, leaving the list as it was.
								if (state && resultObject != null) {
									if (resultObject instanceof Scorecardinfo) {
										Scorecardinfo scorecardinfo = (Scorecardinfo) resultObject;
										setData(scorecardinfo);
									}
								}
							}
						});
				TaskUtil.execute(mLoadTask);
			}
		}
	}

	private void setData(Scorecardinfo mScorecardinfo) {
		if (mScorecardinfo != null) {
			ArrayList<Member> members = mScorecardinfo.getMembers();
			// Names fill at most four header slots by position; a fifth or later member is
			// skipped, and a null member leaves its slot unchanged.
			if (members != null && members.size() > 0) {
				int membernum = members.size();
				for (int i = 0; i < membernum; i++) {
					Member member = members.get(i);
					if (member != null) {
						switch (i) {
						case 0:
							((TextView) mHeaderView
									.findViewById(R.id.scorecard_transcriptsnet_headerview_member1))
									.setText(member.getName());
							break;
						case 1:
							((TextView) mHeaderView
									.findViewById(R.id.scorecard_transcriptsnet_headerview_member2))
									.setText(member.getName());
							break;
						case 2:
							((TextView) mHeaderView
									.findViewById(R.id.scorecard_transcriptsnet_headerview_member3))
									.setText(member.getName());
							break;
						case 3:
							((TextView) mHeaderView
									.findViewById(R.id.scorecard_transcriptsnet_headerview_member4))
									.setText(member.getName());
							break;
						default:
							break;
						}
					}
				}
			}
			// Members are passed even when null or empty; the adapter then keeps its previous
			// members but still redraws.
			mArrayAdapter.updateMembers(members);
			ArrayList<Hole> holes = mScorecardinfo.getHoles();
			// Holes replace the adapter's rows only when at least one is present; an empty list
			// keeps the old rows.
			if (holes != null && holes.size() > 0) {
				mArrayAdapter.updateHoles(holes);
			}
			// The list is made visible only once a non-null scorecard has been applied.
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 动画效果
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// Entering slides the fragment up into view and leaving slides it out toward the bottom,
		// both within the frame from getFrame().
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,
					getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,
					getFrame());
		}
		return animator;
	}
}
