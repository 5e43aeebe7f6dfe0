/*
 * Shows one of two history lists in one ListView, chosen by a segmented radio group: segment 0
 * loads the user's daily score cards and segment 1 loads match score lists, each fetched in pages
 * of mMaxpagesize rows on a shared cached thread pool. Every request is stamped with
 * mCurrentTimeMillis, and onSuccess and onFailure ignore any response whose stamp no longer equals
 * that field, so only the latest request updates the screen. A load-more footer under the list
 * drives paging from scrolling or a retry tap, and the adapter's current row count is the start
 * offset of the next page. Tapping a daily card fetches its detail, then adds or replaces it
 * locally and opens the scoring screen; tapping a match fetches its info and opens the detail,
 * live or end screen that fits its round, status and type. In edit mode a daily card can be
 * deleted on the server and removed from the adapter, and a 401 code in any parsed successful
 * response leads to the login screen.
 */
package com.ixronex.app.tab.scorecard;

import static com.app.lib.resource.LibJson.JSON_ERROR;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.Checker.PassHandler;
import com.android.lib.Checker.Resource;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.configuration.Config_Modules;
import com.ixronex.app.configuration.Config_Score;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.adapter.ScorecardArrayAdapter;
import com.ixronex.app.tab.scorecard.resource.Dailyscore;
import com.ixronex.app.tab.scorecard.resource.Dailyscorelist;
import com.ixronex.app.tab.scorecard.resource.Matchlist;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.task.AddNetScorecardTask;
import com.ixronex.app.tab.scorecard.task.ReplaceNetScorecardTask;
import com.ixronex.app.tab.team.match.MatchEndFragment;
import com.ixronex.app.tab.team.match.MatchPKEndFragment;
import com.ixronex.app.tab.team.match.MatchPKingFragment;
import com.ixronex.app.tab.team.match.MatchdeatilMultiFragment;
import com.ixronex.app.tab.team.match.MatchdeatilSingleFragment;
import com.ixronex.app.tab.team.resource.Match;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;

/**
 * 历史积分Fragment
 */

public class HistoryscoreFragment extends LibFragmentController implements LibNetInterfaceHandler {

    /**
     * Footer added under the list in initView. Its load-more text view is the one control used for
     * paging, retry and the end-of-list state, and its visibility is what the scroll listener
     * checks before it asks for another page.
     */
    private RelativeLayout mFooterView;
    /**
     * Holds the rows of whichever segment is selected; the click handler expects Dailyscore rows
     * on the daily segment and Match rows on the match segment. Its getCount() doubles as the
     * start offset of the next page request, so it must be cleared before a segment reload so that
     * the reload starts at zero.
     */
    private ScorecardArrayAdapter mArrayAdapter;
    private ListView mListView;
    private SegmentedRadioGroup mSegmentedRadioGroup;
    /**
     * Rows asked for per page. It is also the threshold under which a finished load scrolls back
     * to the top, so only while the list holds one page (up to 10 rows) is the position reset.
     */
    private int mMaxpagesize = 10;
    /**
     * Stamp of the latest request. Each load refreshes it right before calling the network layer,
     * and the success and failure callbacks act only when the request's "currentTimeMillis" entry
     * equals it, so an older request still in flight, for example a list page when a card detail
     * is then asked for, is dropped when it returns. Two requests made in the same millisecond
     * share a stamp.
     */
    private long mCurrentTimeMillis = System.currentTimeMillis();

    /**
     * Last add task started by AddScorecard; kept so a second add is not started while this one is
     * still RUNNING.
     */
    private AddNetScorecardTask mAddScorecardTask = null;
    /**
     * The list item last tapped on the match segment. The match info response supplies most of the
     * next screen's arguments, but team_id and round_id are read from this field, so it must be
     * set before matchinfo is called.
     */
    private Match match = null;

    /**
     * Styles the shared toolbar for this screen: a back button on the left, a white title, and a
     * right button whose label onClickAction later switches. Each view is touched only when the
     * toolbar supplies it.
     */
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
            // setCompoundDrawables draws the icon at the bounds given here rather than at its
            // intrinsic size, so this fixes it at 14 by 23 pixels; with empty bounds it would draw
            // nothing.
            drawable.setBounds(1, 1, 15, 24);
            leftbtn.setCompoundDrawables(drawable, null, null, null);
            leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setText(getString(R.string.toobar_buttontitle_historscore));
            title.setTextColor(Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }

        // Only layout, color, text and size are set here; whether the right button is shown is
        // decided per segment by the radio listener and by onResume.
        if (rigthbtn != null) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
            layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams2.rightMargin = 0;
            rigthbtn.setLayoutParams(layoutParams2);
            ColorStateList csl = getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            rigthbtn.setTextColor(csl);
            rigthbtn.setText(getString(R.string.to_edit));
            rigthbtn.setTextSize(16);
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

    /**
     * Handles the toolbar buttons: the left one pops this fragment off the back stack, the right
     * one flips the adapter between normal and delete mode.
     */
    @Override
    public void onClickAction(View v) {

        switch (v.getId()) {
            case R.id.toobar_left_btn:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.toobar_right_btn:
                // toggle() runs first so that isDelete() below reports the new mode, and the label
                // is set to match it: one label while delete mode is on, the other when it is off.
                mArrayAdapter.toggle();
                CustomToobar cToobar = getToobar();
                if (mArrayAdapter.isDelete()) {
                    if (cToobar != null) {
                        cToobar.getRightButton().setText("完成");
                    }
                } else {
                    if (cToobar != null) {
                        cToobar.getRightButton().setText("编辑");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pushMessage(Message msg) {

    }

    /**
     * Reloads from the first page whenever the user picks another segment. The buttons' ids are
     * their indexes, set in initView, so 0 means daily score cards and 1 means match lists; any
     * other id clears the list and loads nothing.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mListView != null && mArrayAdapter != null) {
                CustomToobar cToobar = getToobar();
                // Clearing first makes getCount() zero, so the request below starts at offset 0
                // and the loading text replaces the list until the first page arrives.
                mArrayAdapter.clear();
                mArrayAdapter.notifyDataSetChanged();
                // A fresh stamp makes any page still in flight for the other segment be ignored
                // when it returns, so its rows cannot mix into this list.
                mCurrentTimeMillis = System.currentTimeMillis();
                if (checkedId == 0) {
                    if (cToobar != null) {
                        // Delete mode only applies to daily cards, whose rows carry the delete
                        // button handled by deleteClickListener, so the right button is shown for
                        // this segment and hidden for the match segment.
                        cToobar.getRightButton().setVisibility(View.VISIBLE);
                    }
                    dailyscorelist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
                } else if (checkedId == 1) {
                    if (cToobar != null) {
                        cToobar.getRightButton().setVisibility(View.GONE);
                    }
                    getScoreMatchlist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
                }
            }
        }
    };
    /**
     * Loads the next page when scrolling stops with the footer in view. Nothing is done while the
     * list is still moving; only the idle state is checked.
     */
    private OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:

                    // ListView.getCount() includes the footer, so the last visible position equals
                    // count - 1 only when the footer itself is on screen; e.g. with 10 rows,
                    // positions 0 to 10 exist and position 10 is the footer.
                    if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                        TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
                        // The footer text is hidden once every row is loaded, so a visible footer
                        // means more pages remain or the last load failed.
                        if (loadmoreinfo.getVisibility() == (View.VISIBLE)) {
                            // Disabled while the request runs; the success and failure handlers
                            // for the two list tags enable it again.
                            loadmoreinfo.setEnabled(false);
                            mCurrentTimeMillis = System.currentTimeMillis();
                            int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
                            // getCheckedRadioButtonId() returns -1 when no segment is checked,
                            // which is treated here as the first segment.
                            if (checkid == -1) {
                                checkid = 0;
                            }
                            if (checkid == 0) {
                                // The start offset is the number of rows already held, e.g. with
                                // 20 rows loaded the request asks for rows from 20 with a count of
                                // 10.
                                dailyscorelist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
                            } else if (checkid == 1) {
                                getScoreMatchlist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
                            }
                        }
                    }
                    mListView.getFirstVisiblePosition();
                    break;
            }
        }
    };

    /**
     * Retry handler set on the footer text after a failed page load. It repeats the page request
     * for the current segment from the current row count; ClickUtil.isFastDoubleClick filters
     * repeated taps, and the view stays disabled until a response enables it again.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtil.isFastDoubleClick()) {
                v.setEnabled(false);
                mCurrentTimeMillis = System.currentTimeMillis();
                int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
                if (checkid == -1) {
                    checkid = 0;
                }
                if (checkid == 0) {
                    dailyscorelist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
                } else if (checkid == 1) {
                    getScoreMatchlist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
                }
            }
        }
    };

    /**
     * Opens whatever row was tapped. A daily card, when not in delete mode, has its detail
     * fetched; a match has its info fetched once the network check passes. Both show the shared
     * loading view first and send the request only when its show animation ends, so the response
     * cannot arrive before the view is up.
     */
    private OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!ClickUtil.isFastDoubleClick() && mArrayAdapter != null) {
                Object object = mArrayAdapter.getItem(position);
                if (object != null) {
                    if (object instanceof Dailyscore) {
                        // In delete mode a tap on a daily card does nothing; the row's delete
                        // button is handled by deleteClickListener instead.
                        if (!mArrayAdapter.isDelete()) {
                            final Dailyscore dailyscore = (Dailyscore) object;
                            LibLoadingViewManager loadingViewController = HistoryscoreFragment.this
                                    .getLoadingViewController();
                            loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
                            loadingViewController.setHideInfoview(false);
                            loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

                                @Override
                                public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                    // Restamping here supersedes any list page still loading, so
                                    // that page's response is dropped and only the detail response
                                    // is handled.
                                    mCurrentTimeMillis = System.currentTimeMillis();
                                    dailyscoredetail(String.valueOf(dailyscore.getScore_card_id()), mCurrentTimeMillis);
                                }
                            });
                        }
                    } else if (object instanceof Match) {
                        // Stored in the field before the check runs because the match info
                        // response later reads team_id and round_id from it.
                        match = (Match) object;
                        // The Checker runs pass() only when the NETWORK resource check succeeds;
                        // onFailure adds no handling of its own here.
                        Checker mChecker = new Checker(getActivity());
                        mChecker.setPassHandler(new PassHandler() {
                            @Override
                            public void pass() {
                                LibLoadingViewManager loadingViewController = HistoryscoreFragment.this
                                        .getLoadingViewController();
                                loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
                                loadingViewController.setHideInfoview(false);
                                loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

                                    @Override
                                    public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                        mCurrentTimeMillis = System.currentTimeMillis();
                                        matchinfo(String.valueOf(match.getId()), mCurrentTimeMillis);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Resource resource) {
                            }
                        }).check(Resource.NETWORK);
                    }
                }
            }
        }
    };

    /**
     * Delete button handler for daily card rows. It expects the clicked view's tag to hold the
     * Dailyscore to delete, checks the network, shows the deleting prompt and sends the delete
     * once the loading view has appeared.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final Dailyscore scorecard = (Dailyscore) v.getTag();
            if (scorecard != null) {
                Checker mChecker = new Checker(getActivity());
                mChecker.setPassHandler(new PassHandler() {
                    @Override
                    public void pass() {
                        LibLoadingViewManager loadingViewController = HistoryscoreFragment.this
                                .getLoadingViewController();
                        loadingViewController.setPrompttextt(getString(R.string.lib_string_deleteing));
                        loadingViewController.setHideInfoview(false);
                        loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
                            @Override
                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                mCurrentTimeMillis = System.currentTimeMillis();
                                // The stamp is refreshed just before the delete so its response is
                                // the one the callbacks accept.
                                deletescorecard(scorecard, mCurrentTimeMillis);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Resource resource) {

                    }
                }).check(Resource.NETWORK);
            }
        }
    };

    /**
     * Builds the screen: the segmented group with one button per title in
     * Config_Score.scoregroupTitle, the list with its scroll and item listeners, the load-more
     * footer and the adapter. No data is requested here; onResume starts the first load.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scorecard_history, null);
        mSegmentedRadioGroup = (SegmentedRadioGroup) view.findViewById(R.id.scorecard_history_segmentedradiogroup);
        mSegmentedRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        mListView = (ListView) view.findViewById(R.id.scorecard_history_listview);
        mListView.setOnScrollListener(onScrollListener);
        mListView.setOnItemClickListener(onItemClickListener);

        // Inflated without a parent, then attached as a footer. Its text starts with no click
        // listener; one is set only after a failed page so that a tap retries.
        mFooterView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.list_item_for_footerview_loadmore, null);
        TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
        loadmoreinfo.setOnClickListener(null);
        mListView.addFooterView(mFooterView);
        // Width 0 with weight 1 gives each segment an equal share of the group's width, e.g. with
        // two titles each takes half.
        LayoutParams params_rb = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_rb.width = 0;
        params_rb.weight = 1.0f;
        ColorStateList csl = getResources().getColorStateList(R.color.radio_colors);
        String[] titles_ = Config_Score.scoregroupTitle;
        if (titles_ != null) {
            int size = titles_.length;
            RadioButton rdbtn;
            for (int i = 0; i < size; i++) {
                rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_radiobutton, null);
                // The index becomes the button id, which is why every listener compares checked
                // ids against 0 and 1.
                rdbtn.setId(i);
                rdbtn.setText(titles_[i]);
                rdbtn.setTextColor(csl);
                rdbtn.setTextSize(14);
                // The first segment starts checked, so a fresh screen shows daily score cards.
                if (i == 0) {
                    rdbtn.setChecked(true);
                }
                mSegmentedRadioGroup.addView(rdbtn, params_rb);
            }
            // Called once after the loop so it runs over the full set of added buttons.
            mSegmentedRadioGroup.changeButtonsImages();
        }

        // Created only after the buttons are added, so a checked-change callback fired while the
        // group is built finds mArrayAdapter null and requests nothing. It starts with no data and
        // receives deleteClickListener for its rows' delete buttons.
        mArrayAdapter = new ScorecardArrayAdapter(getActivity(), null, deleteClickListener);
        mListView.setAdapter(mArrayAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads the selected segment from its first page every time the fragment resumes, with the
     * same steps as the radio listener: clear the adapter, restamp, set the right button's
     * visibility and request offset 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
        if (checkid == -1) {
            checkid = 0;
        }
        if (mListView != null && mArrayAdapter != null) {
            CustomToobar cToobar = getToobar();
            mArrayAdapter.clear();
            mArrayAdapter.notifyDataSetChanged();
            mCurrentTimeMillis = System.currentTimeMillis();
            if (checkid == 0) {
                if (cToobar != null) {
                    cToobar.getRightButton().setVisibility(View.VISIBLE);
                }
                dailyscorelist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
            } else if (checkid == 1) {
                if (cToobar != null) {
                    cToobar.getRightButton().setVisibility(View.GONE);
                }
                getScoreMatchlist(mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
            }
        }
    }

    /**
     * Slides the screen in upward on entry and out toward the bottom on exit, both built against
     * the frame from getFrame().
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator mAnimator = null;
        if (enter) {
            mAnimator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
        } else {
            mAnimator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
        }
        return mAnimator;
    }

    /**
     * Pushes ScoringNetFragment for a stored score card, passing the card's network id, its share
     * object, the scorecard model name and a flag that shows the winning calculation. The fragment
     * is added over this one into lib_app_viewcontroller and put on the back stack under its class
     * name, so back returns here. A null card does nothing.
     */
    private void openScorecard(Scorecardinfo scorecardinfo) {
        if (scorecardinfo != null) {
            Bundle args = new Bundle();
            args.putInt("net_score_card_id", scorecardinfo.getNetwork_id());
            args.putSerializable("share", scorecardinfo.getShare());
            args.putString("model", Config_Modules.Model.scorecard.name());
            args.putBoolean("scorecard_details_winning_calculation_visibility", true);
            String classname = ScoringNetFragment.class.getName();
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
                    .addToBackStack(classname);
            Fragment fragment = Fragment.instantiate(getActivity(), classname, args);
            tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
        }
    }

    /**
     * 创建本地处理任务。
     */
    private void AddScorecard(final Scorecardinfo scorecard) {
        // A null card, a card with no members, or an add task still RUNNING starts nothing and
        // falls through to hiding the loading view below.
        if (scorecard != null && scorecard.getMembers().size() != 0) {
            if ((mAddScorecardTask == null) || (mAddScorecardTask.getStatus() != AsyncTask.Status.RUNNING)) {
                // The listener's success branch opens the stored result and hides the loading
                // view; any other outcome shows a dialog with one confirm button and leaves the
                // loading view as it is.
                mAddScorecardTask = new AddNetScorecardTask(getActivity(), scorecard, new OnTaskResultListener() {

                    @Override
                    public void onResult(boolean success, String error, Object result) {
                        if (success && result != null && result instanceof Scorecardinfo) {
                            openScorecard((Scorecardinfo) result);
                            LibLoadingViewManager loadingViewController = getLoadingViewController();
                            if (loadingViewController != null) {
                                loadingViewController.hideLoadingView(null);
                            }
                        } else {
                            CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                            customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("创建计分失败！")
                                    .setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            Dialog dialog = customBuilder.create();
                            dialog.show();
                        }
                    }
                });
                // The return skips the hide below, because the loading view stays up until the
                // task reports back.
                TaskUtil.execute(mAddScorecardTask);
                return;
            }
        }
        // Reached only when no task was started, so nothing else will hide the loading view.
        LibLoadingViewManager loadingViewController = getLoadingViewController();
        if (loadingViewController != null) {
            loadingViewController.hideLoadingView(null);
        }
    }

    /**
     * Requests one page of daily score cards. When the adapter is empty the list is hidden behind
     * the loading text; otherwise the list stays visible so the footer shows progress. The call
     * runs on the shared cached thread pool and reports to this fragment's onSuccess or onFailure
     * with the stamp passed here.
     */
    private void dailyscorelist(final int start, final int count, final long currentTimeMillis) {
        if (mListView != null && mArrayAdapter != null) {
            if (mArrayAdapter.getCount() == 0) {
                mListView.setVisibility(View.GONE);
                setLoadinfoText(getResources().getString(R.string.lib_string_loading));
            } else {
                mListView.setVisibility(View.VISIBLE);
            }
            IxroNexApplication app = IxroNexApplication.getApplication();
            if (app != null) {
                IxronexNetInterfaces net = app.getNetInterfaces();
                net.getCachedThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        // The application is looked up again on the worker thread and the call is
                        // skipped if it is gone.
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if (app != null) {
                            IxronexNetInterfaces net = app.getNetInterfaces();
                            net.dailyscorelist(getActivity(), currentTimeMillis, start, count, HistoryscoreFragment.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as dailyscorelist but calls score_matchlist, whose response arrives with the match
     * list tag and whose rows the item click handles as Match objects.
     */
    public void getScoreMatchlist(final int start, final int count, final long currentTimeMillis) {
        if (mListView != null && mArrayAdapter != null) {
            if (mArrayAdapter.getCount() == 0) {
                mListView.setVisibility(View.GONE);
                setLoadinfoText(getResources().getString(R.string.lib_string_loading));
            } else {
                mListView.setVisibility(View.VISIBLE);
            }
            IxroNexApplication app = IxroNexApplication.getApplication();
            if (app != null) {
                IxronexNetInterfaces net = app.getNetInterfaces();
                net.getCachedThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if (app != null) {
                            IxronexNetInterfaces net = app.getNetInterfaces();
                            net.score_matchlist(getActivity(), currentTimeMillis, start, count, HistoryscoreFragment.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 积分详情
     */
    private void dailyscoredetail(final String score_card_id, final long currentTimeMillis) {
        // Asks for one daily card's detail off the main thread. The caller has already shown the
        // loading view; the detail response either stores and opens the card or turns that view
        // into an error message.
        IxroNexApplication app = IxroNexApplication.getApplication();
        if (app != null) {
            IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if (app != null) {
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        // score_card_id is added on top of the common parameters from
                        // publicParamsForRequest.
                        RequestParams params = net.publicParamsForRequest();
                        params.put("score_card_id", score_card_id);
                        net.dailyscoredetail(getActivity(), currentTimeMillis, params, HistoryscoreFragment.this);

                    }
                }
            });
        }
    }

    /**
     * 获取比赛详情
     */
    private void matchinfo(final String match_id, final long currentTimeMillis) {
        // Fetches the tapped match's info when the network is up; offline it only sets the
        // no-network text and sends nothing.
        Checker mChecker = new Checker(getActivity());
        if (mChecker.isNetworkActivated(getActivity())) {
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
                            // The id comes from the tapped Match as a string; the response handler
                            // builds the next screen's arguments from that response and from the
                            // match field.
                            params.put("match_id", match_id);
                            net.matchinfo(getActivity(), currentTimeMillis, params, HistoryscoreFragment.this);
                        }
                    }
                });
            }

        } else {
            setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
        }
    }

    /**
     * 删除计分
     */
    private void deletescorecard(final Dailyscore scorecard, final long currentTimeMillis) {
        // Sends the delete for one daily card when the network is up; offline it only sets the
        // no-network text.
        Checker mChecker = new Checker(getActivity());
        if (mChecker.isNetworkActivated(getActivity())) {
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
                            params.put("score_card_id", String.valueOf(scorecard.getScore_card_id()));
                            // The Dailyscore object goes with the request because the success
                            // handler reads it back from the request's "dailyscore" user info to
                            // remove that exact row.
                            net.deletescorecard(getActivity(), params, currentTimeMillis, scorecard,
                                    HistoryscoreFragment.this);
                        }
                    }
                });
            }

        } else {
            setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
        }
    }

    @Override
    public void onStart(final UDHttpRequest uRequest) {
        Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
        if (currentTimeMillis != null && !(currentTimeMillis.equals(mCurrentTimeMillis))) {
        }
    }

    /**
     * Handles every successful request: it drops it unless its stamp matches mCurrentTimeMillis,
     * then switches to the UI thread and branches on the request tag: two list tags, the detail
     * tag, the match info tag and the delete tag. Each parsed response carries a data code, where
     * 200 is success and 401 leads to the login screen.
     */
    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
        // Equality is checked on the boxed Long, so a request without a stamp is ignored as well.
        if (currentTimeMillis != null && currentTimeMillis.equals(mCurrentTimeMillis)) {
            FragmentActivity activity = getActivity();
            // If the fragment is detached the response is dropped, since there is no activity to
            // run UI work on.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uRequest != null) {
                            if (uRequest.tag == IxronexNetRequestTag.NetRequestTagDailyscorelist.value()) {
                                // The body is decoded to JSON and parsed into a page object with a
                                // data code, rows and a total count; a null result is handled just
                                // below as a failure.
                                org.json.JSONObject mLibJson = JSONParser.decode(uRequest.getResponseString());
                                final Dailyscorelist item = JSONParser.dailyscorelist(mLibJson);
                                if (mFooterView != null) {
                                    // The footer is re-enabled for every list response, so loading
                                    // from scroll or tap can resume whatever the outcome.
                                    mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info).setEnabled(true);
                                }
                                // A null parse result is treated as a failure: with no rows yet
                                // the error replaces the list, otherwise the footer becomes a
                                // tap-to-retry control and the rows already shown stay.
                                if (item == null) {
                                    if (mArrayAdapter != null && mArrayAdapter.getCount() == 0) {
                                        setLoadinfoText(uRequest.getErrorMessage());
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        if (mFooterView != null) {
                                            TextView loadmoreinfo = (TextView) mFooterView
                                                    .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                            loadmoreinfo.setText("加载失败，点击重新加载！");
                                            loadmoreinfo.setOnClickListener(onClickListener);
                                            loadmoreinfo.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    return;
                                } else {

                                    // This block already runs on the UI thread, where
                                    // runOnUiThread runs the inner task at once.
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                switch (item.getData_code()) {
                                                    case 200:
                                                        // New rows are appended after the existing ones,
                                                        // since the page was requested from the old count.
                                                        mArrayAdapter.addAll(item.getRows());
                                                        // The footer is hidden when the row count reaches
                                                        // the server total; e.g. with a total of 23 and
                                                        // pages of 10, the third page brings the count from
                                                        // 20 to 23 and the footer goes away, while after 10
                                                        // or 20 rows it stays visible for the next page.
                                                        if (mFooterView != null
                                                                && mArrayAdapter.getCount() == item.getTotalcount()) {
                                                            TextView loadmoreinfo = (TextView) mFooterView
                                                                    .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                                            loadmoreinfo.setVisibility(View.GONE);
                                                            loadmoreinfo.setOnClickListener(null);
                                                        } else {
                                                            TextView loadmoreinfo = (TextView) mFooterView
                                                                    .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                                            loadmoreinfo.setVisibility(View.VISIBLE);
                                                        }
                                                        // An empty first page shows a fixed empty-state text
                                                        // instead of the list and returns before notifying.
                                                        if (mArrayAdapter.size() == 0) {
                                                            setLoadinfoText("当前尚未历史计分数据！");
                                                            mListView.setVisibility(View.GONE);
                                                            return;
                                                        }
                                                        setLoadinfovisibility(View.GONE);
                                                        mListView.setVisibility(View.VISIBLE);
                                                        mArrayAdapter.notifyDataSetChanged();

                                                        // Only while the list holds at most one page is it
                                                        // scrolled to the top, so a later page keeps the
                                                        // user's position.
                                                        if (mArrayAdapter.getCount() <= mMaxpagesize) {
                                                            mListView.setSelection(0);
                                                        }
                                                        break;
                                                    case 401:
                                                        // A 401 pushes LoginFragment with a visible back
                                                        // button over this screen, with no arguments.
                                                        String classname = LoginFragment.class.getName();
                                                        FragmentTransaction tx = getActivity()
                                                                .getSupportFragmentManager().beginTransaction()
                                                                .addToBackStack(classname);
                                                        LoginFragment fragment = (LoginFragment) Fragment.instantiate(
                                                                getActivity(), classname, null);
                                                        fragment.setBackButtonVisibility(View.VISIBLE);
                                                        tx.add(R.id.lib_app_viewcontroller, fragment, classname)
                                                                .commit();
                                                        break;
                                                    default:
                                                        // Any other code shows the server info when the list
                                                        // is empty, and otherwise turns the footer into a
                                                        // retry control.
                                                        if (mListView != null && mArrayAdapter != null
                                                                && mArrayAdapter.getCount() == 0) {
                                                            mListView.setVisibility(View.GONE);
                                                            setLoadinfoText(item.getInfo());
                                                        } else {
                                                            if (mFooterView != null) {
                                                                TextView loadmoreinfo = (TextView) mFooterView
                                                                        .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                                                loadmoreinfo.setText("加载失败，点击重新加载！");
                                                                loadmoreinfo.setOnClickListener(onClickListener);
                                                                loadmoreinfo.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                }
                            } else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagScoreMatchlist.value()) {
                                // The match list branch mirrors the daily card branch, with the
                                // match list parser and its own empty-state text.
                                org.json.JSONObject mLibJson = JSONParser.decode(uRequest.getResponseString());
                                final Matchlist item = JSONParser.score_matchlist(mLibJson);
                                if (mFooterView != null) {
                                    mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info).setEnabled(true);
                                }
                                if (item == null) {
                                    if (mArrayAdapter != null && mArrayAdapter.getCount() == 0) {
                                        setLoadinfoText(uRequest.getErrorMessage());
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        // Unlike the daily card branch, this also hides the load
                                        // info text when rows already exist.
                                        setLoadinfovisibility(View.GONE);
                                        if (mFooterView != null) {
                                            TextView loadmoreinfo = (TextView) mFooterView
                                                    .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                            loadmoreinfo.setText("加载失败，点击重新加载！");
                                            loadmoreinfo.setOnClickListener(onClickListener);
                                            loadmoreinfo.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    return;
                                } else {

                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                switch (item.getData_code()) {
                                                    case 200:
                                                        mArrayAdapter.addAll(item.getRows());
                                                        if (mFooterView != null
                                                                && mArrayAdapter.getCount() == item.getTotalcount()) {
                                                            TextView loadmoreinfo = (TextView) mFooterView
                                                                    .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                                            loadmoreinfo.setVisibility(View.GONE);
                                                            loadmoreinfo.setOnClickListener(null);
                                                        } else {
                                                            TextView loadmoreinfo = (TextView) mFooterView
                                                                    .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                                            loadmoreinfo.setVisibility(View.VISIBLE);
                                                        }
                                                        if (mArrayAdapter.size() == 0) {
                                                            setLoadinfoText("当前尚未比赛计分数据！");
                                                            mListView.setVisibility(View.GONE);
                                                            return;
                                                        }
                                                        setLoadinfovisibility(View.GONE);
                                                        mListView.setVisibility(View.VISIBLE);
                                                        mArrayAdapter.notifyDataSetChanged();
                                                        if (mArrayAdapter.getCount() <= mMaxpagesize) {
                                                            mListView.setSelection(0);
                                                        }
                                                        break;
                                                    case 401:
                                                        String classname = LoginFragment.class.getName();
                                                        FragmentTransaction tx = getActivity()
                                                                .getSupportFragmentManager().beginTransaction()
                                                                .addToBackStack(classname);
                                                        LoginFragment fragment = (LoginFragment) Fragment.instantiate(
                                                                getActivity(), classname, null);
                                                        fragment.setBackButtonVisibility(View.VISIBLE);
                                                        tx.add(R.id.lib_app_viewcontroller, fragment, classname)
                                                                .commit();
                                                        break;
                                                    default:
                                                        if (mListView != null && mArrayAdapter != null
                                                                && mArrayAdapter.getCount() == 0) {
                                                            mListView.setVisibility(View.GONE);
                                                            setLoadinfoText(item.getInfo());
                                                        } else {
                                                            if (mFooterView != null) {
                                                                TextView loadmoreinfo = (TextView) mFooterView
                                                                        .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                                                loadmoreinfo.setText("加载失败，点击重新加载！");
                                                                loadmoreinfo.setOnClickListener(onClickListener);
                                                                loadmoreinfo.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                }

                            } else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagDailyscoredetail.value()) {
                                org.json.JSONObject mLibJson = JSONParser.decode(uRequest.getResponseString());
                                final Scorecardinfo item = JSONParser.scorecard_dailyscoredetail(mLibJson);
                                // Without parsed data the loading view switches to the request's
                                // error message and is made dismissible.
                                if (item == null) {
                                    LibLoadingViewManager loadingViewController = getLoadingViewController();
                                    loadingViewController.setHideInfoview(true);
                                    loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                                    loadingViewController.canHideLoadingView(true);
                                } else {
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The loading view shown by the item click is still
                                                // up and is closed or reused by each case below.
                                                final LibLoadingViewManager loadingViewController = getLoadingViewController();
                                                switch (item.getData_code()) {
                                                    case 200: {
                                                        // A transaction is opened around the local lookup of
                                                        // the card by network_id in ug_score_cards; it is
                                                        // committed and the database closed right after the
                                                        // add or replace task is launched, before that task
                                                        // has finished.
                                                        final IxronexDBHelperManager dbManager = IxronexDBHelperManager
                                                                .getInstance(getActivity());
                                                        dbManager.checkdbfirl();
                                                        SQLiteDatabase database = dbManager.openDatabase();
                                                        database.beginTransaction();
                                                        boolean ifrepeat;
                                                        ifrepeat = dbManager.isHas("ug_score_cards", "network_id",
                                                                String.valueOf(item.getNetwork_id()));
                                                        // An existing local card is replaced with the
                                                        // fetched data; otherwise a new one is added with
                                                        // its status set to doing and show_confirm set to
                                                        // "n".
                                                        if (ifrepeat) {
                                                            TaskUtil.execute(new ReplaceNetScorecardTask(
                                                                    getActivity(), item,
                                                                    new OnTaskResultListener() {

                                                                        @Override
                                                                        public void onResult(boolean success,
                                                                                             String error, Object result) {
                                                                            // The loading view is hidden only when the replace
                                                                            // succeeds. On failure it shows the error and can be dismissed.
                                                                            if (success && result != null
                                                                                    && result instanceof Scorecardinfo) {
                                                                                // The fetched item, not the task result, is what
                                                                                // openScorecard receives.
                                                                                openScorecard(item);

                                                                                LibLoadingViewManager loadingViewController = getLoadingViewController();
                                                                                if (loadingViewController != null) {
                                                                                    loadingViewController.hideLoadingView(null);
                                                                                }
                                                                            } else {
                                                                                LibLoadingViewManager loadingViewController = getLoadingViewController();
                                                                                if (loadingViewController != null) {
                                                                                    loadingViewController.setHideInfoview(true);
                                                                                    // An empty error from the task falls back to the
                                                                                    // fixed failure text.
                                                                                    loadingViewController.setPrompttextt(TextUtils.isEmpty(error) ? "创建计分失败！" : error);
                                                                                    loadingViewController.canHideLoadingView(true);
                                                                                }
                                                                            }
                                                                        }
                                                                    }));
                                                        } else {
                                                            item.setStatus(Config_Match.Status.doing.name());
                                                            item.setShow_confirm("n");
                                                            AddScorecard(item);
                                                        }
                                                        database.setTransactionSuccessful();
                                                        database.endTransaction();
                                                        dbManager.closeDatabase();
                                                    }
                                                        break;
                                                    case 401:
                                                        // On 401 the server info stays for 1500 ms, then the
                                                        // loading view hides and LoginFragment is pushed
                                                        // with the two animator flags set.
                                                        loadingViewController.setHideInfoview(true);
                                                        loadingViewController.setPrompttextt(item.getInfo());
                                                        loadingViewController.setHideLoadingInMillis(
                                                                1500l, new LibAnimationDelegate() {

                                                                    @Override
                                                                    public void onAnimationStart(
                                                                            LibLoadingViewManager loadManager,
                                                                            Animation animation) {

                                                                    }

                                                                    @Override
                                                                    public void onAnimationRepeat(
                                                                            LibLoadingViewManager loadManager,
                                                                            Animation animation) {

                                                                    }

                                                                    @Override
                                                                    public void onAnimationEnd(
                                                                            LibLoadingViewManager loadManager,
                                                                            Animation animation) {
                                                                        Bundle args = new Bundle();
                                                                        args.putBoolean("ifinout_setanimator", true);
                                                                        args.putBoolean("iflogin_setoutanimator", true);
                                                                        String classname = LoginFragment.class
                                                                                .getName();
                                                                        FragmentTransaction tx = getActivity()
                                                                                .getSupportFragmentManager()
                                                                                .beginTransaction()
                                                                                .addToBackStack(classname);
                                                                        LoginFragment fragment = (LoginFragment) Fragment
                                                                                .instantiate(getActivity(), classname,
                                                                                        args);
                                                                        fragment.setBackButtonVisibility(View.VISIBLE);
                                                                        tx.add(R.id.lib_app_viewcontroller, fragment,
                                                                                classname).commit();
                                                                    }
                                                                });
                                                        break;
                                                    default:
                                                        // Other codes leave the server info on the loading
                                                        // view for the user to dismiss.
                                                        loadingViewController.setHideInfoview(true);
                                                        loadingViewController.setPrompttextt(item.getInfo());
                                                        loadingViewController.canHideLoadingView(true);
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                }
                            } else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagMatchinfo.value()) {
                                org.json.JSONObject mLibJson = JSONParser.decode(uRequest.getResponseString());
                                // Unlike the detail branch, this one works directly in the outer
                                // UI-thread task without a nested runOnUiThread.
                                Match item = JSONParser.matchinfo(mLibJson);
                                if (item == null) {
                                    LibLoadingViewManager loadingViewController = getLoadingViewController();
                                    loadingViewController.setHideInfoview(true);
                                    loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                                    loadingViewController.canHideLoadingView(true);
                                } else {
                                    switch (item.getData_code()) {
                                        case 200:
                                            if (item != null) {
                                                Bundle args = new Bundle();
                                                // op_flag comes from the fetched info and team_id
                                                // from the tapped list item held in the match field.
                                                args.putString("op_flag", item.getOp_flag());
                                                args.putInt("team_id", Integer.valueOf(match.getTeam_id()));
                                                String classname = null;
                                                // Round 1 matches go to a screen chosen by status;
                                                // every other round opens MatchdeatilMultiFragment
                                                // with match_id.
                                                if (item.getRound() == 1) {
                                                    // Status names map to enum constants: wait opens the
                                                    // single detail screen, doing opens the live PK
                                                    // screen with the list item's round id, and done
                                                    // opens an end screen.
                                                    switch (Config_Match.Status.valueOf(item.getStatus())) {
                                                        case wait:
                                                            args.putString("match_id", item.getId());
                                                            classname = MatchdeatilSingleFragment.class.getName();
                                                            break;

                                                        case doing:
                                                            args.putInt("round_id", match.getRound_id());
                                                            classname = MatchPKingFragment.class.getName();
                                                            break;

                                                        case done:
                                                            args.putInt("round_id", match.getRound_id());
                                                            boolean isPKMatch = false;
                                                            // An unknown type name makes valueOf throw, which is
                                                            // caught so the match counts as non-PK and
                                                            // MatchEndFragment opens; e.g. a done round-1 match
                                                            // of type pk opens MatchPKEndFragment with match_id,
                                                            // round_id, op_flag and team_id.
                                                            try {
                                                                switch (Config_Match.Type.valueOf(item.getType())) {
                                                                    case global:
                                                                        isPKMatch = false;
                                                                        break;
                                                                    case pk:
                                                                        isPKMatch = true;
                                                                        break;
                                                                    case team:
                                                                        isPKMatch = false;
                                                                        break;
                                                                    default:
                                                                        isPKMatch = false;
                                                                        break;
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                            if (isPKMatch) {
                                                                args.putString("match_id", item.getId());
                                                                classname = MatchPKEndFragment.class.getName();
                                                            } else {
                                                                classname = MatchEndFragment.class.getName();
                                                            }
                                                            break;

                                                        default:

                                                            break;
                                                    }
                                                } else {
                                                    args.putString("match_id", item.getId());
                                                    classname = MatchdeatilMultiFragment.class.getName();
                                                }
                                                // A status with no screen leaves classname null, so
                                                // nothing is pushed, but the loading view is still
                                                // hidden below.
                                                if (!TextUtils.isEmpty(classname)) {
                                                    FragmentTransaction tx = getActivity()
                                                            .getSupportFragmentManager().beginTransaction()
                                                            .addToBackStack(classname);
                                                    Fragment fragment = Fragment.instantiate(getActivity(), classname,
                                                            args);
                                                    tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                                }
                                                getLoadingViewController().hideLoadingView(null);
                                            }
                                            break;
                                        // A 401 pushes LoginFragment with the two animator flags
                                        // straight away, without the 1500 ms delay used by the
                                        // detail and delete branches.
                                        case 401:
                                            Bundle args = new Bundle();
                                            args.putBoolean("ifinout_setanimator", true);
                                            args.putBoolean("iflogin_setoutanimator", true);
                                            String classname = LoginFragment.class.getName();
                                            FragmentTransaction tx = getActivity().getSupportFragmentManager()
                                                    .beginTransaction().addToBackStack(classname);
                                            LoginFragment fragment = (LoginFragment) Fragment.instantiate(
                                                    getActivity(), classname, args);
                                            fragment.setBackButtonVisibility(View.VISIBLE);
                                            tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                            break;
                                        // Other codes put the server info on the loading view and
                                        // make it dismissible.
                                        default:
                                            LibLoadingViewManager loadingViewController = getLoadingViewController();
                                            loadingViewController.setPrompttextt(item.getInfo());
                                            loadingViewController.canHideLoadingView(true);
                                            break;
                                    }
                                }

                            } else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagDeletescorecard.value()) {
                                org.json.JSONObject mLibJson = JSONParser.decode(uRequest.getResponseString());
                                // Delete responses are parsed as plain content with only a data
                                // code and info.
                                final LibJson item = JSONParser.getContent(mLibJson);
                                // On 200 the row is removed from the adapter before the UI task
                                // below refreshes the list.
                                if (item.getData_code() == 200) {
                                    Dailyscore dailyscore = (Dailyscore) uRequest.userInfos.get("dailyscore");
                                    if (dailyscore != null) {
                                        mArrayAdapter.remove(dailyscore);
                                    }
                                }
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final LibLoadingViewManager loadingViewController = getLoadingViewController();
                                            switch (item.getData_code()) {
                                                case 200:
                                                    // Success hides the loading view and refreshes the
                                                    // list so the removed row disappears.
                                                    loadingViewController.hideLoadingView(null);
                                                    loadingViewController.setPrompttextt(item.getInfo());
                                                    mArrayAdapter.notifyDataSetChanged();
                                                    break;
                                                case 401:
                                                    // A 401 keeps the server info shown for 1500 ms,
                                                    // then opens LoginFragment with the two animator
                                                    // flags.
                                                    loadingViewController.setHideInfoview(true);
                                                    loadingViewController.setPrompttextt(item.getInfo());
                                                    loadingViewController.setHideLoadingInMillis(1500l, new LibAnimationDelegate() {

                                                        @Override
                                                        public void onAnimationStart(LibLoadingViewManager loadManager,
                                                                                     Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(LibLoadingViewManager loadManager,
                                                                                      Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                                            Bundle args = new Bundle();
                                                            args.putBoolean("ifinout_setanimator", true);
                                                            args.putBoolean("iflogin_setoutanimator", true);
                                                            String classname = LoginFragment.class.getName();
                                                            FragmentTransaction tx = getActivity()
                                                                    .getSupportFragmentManager().beginTransaction()
                                                                    .addToBackStack(classname);
                                                            LoginFragment fragment = (LoginFragment) Fragment
                                                                    .instantiate(getActivity(), classname, args);
                                                            fragment.setBackButtonVisibility(View.VISIBLE);
                                                            tx.add(R.id.lib_app_viewcontroller, fragment, classname)
                                                                    .commit();
                                                        }
                                                    });
                                                    break;
                                                default:
                                                    // Other codes show the server info and let the user
                                                    // dismiss it.
                                                    loadingViewController.setHideInfoview(true);
                                                    loadingViewController.setPrompttextt(item.getInfo());
                                                    loadingViewController.canHideLoadingView(true);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles failed requests with the same stamp check as onSuccess, then on the UI thread gives
     * the two list tags the empty-or-retry treatment and turns the loading view into a dismissible
     * error for the detail, match info and delete tags.
     */
    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
        if (currentTimeMillis != null && currentTimeMillis.equals(mCurrentTimeMillis)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uRequest != null) {

                        }
                        if (uRequest.tag == IxronexNetRequestTag.NetRequestTagDailyscorelist.value()
                                || uRequest.tag == IxronexNetRequestTag.NetRequestTagScoreMatchlist.value()) {
                            if (mFooterView != null) {
                                // Re-enabled so the footer accepts the next scroll or tap after
                                // the failure.
                                mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info).setEnabled(true);
                            }
                            // With no rows the error message replaces the list; with rows the
                            // footer offers a retry and keeps what is already loaded.
                            if (mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0) {
                                mListView.setVisibility(View.GONE);
                                setLoadinfoText(uRequest.getErrorMessage());
                            } else {
                                if (mFooterView != null) {
                                    TextView loadmoreinfo = (TextView) mFooterView
                                            .findViewById(R.id.list_item_for_footerview_loadmore_info);
                                    loadmoreinfo.setText("加载失败，点击重新加载！");
                                    loadmoreinfo.setOnClickListener(onClickListener);
                                    loadmoreinfo.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagDailyscoredetail.value()
                                || uRequest.tag == IxronexNetRequestTag.NetRequestTagMatchinfo.value()
                                || uRequest.tag == IxronexNetRequestTag.NetRequestTagDeletescorecard.value()) {
                            // The loading view shown before these requests stays up with the error
                            // message until the user dismisses it.
                            LibLoadingViewManager loadingViewController = getLoadingViewController();
                            loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                            loadingViewController.setHideInfoview(true);
                            loadingViewController.canHideLoadingView(true);
                        }
                    }
                });
            }
        }
    }
}
