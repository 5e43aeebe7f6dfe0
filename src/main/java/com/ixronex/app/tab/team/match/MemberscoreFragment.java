/*
 * Loads and shows one member's scorecard for a round: a header, column totals and a per-hole list.
 * initView attaches an empty adapter and, 600 ms later, calls memberscore, which checks the
 * network and then, on a cached thread pool, builds request parameters from the fragment arguments
 * and passes this fragment as the handler to net.memberscore. onSuccess and onFailure move their
 * work onto the UI thread with runOnUiThread. A 200 response fills the views, shows the share
 * button and sets either share content or the cannotshareother flag; a 401 opens a login screen;
 * any other code shows the returned info text. onClickAction reads the cannotshareother flag that
 * onSuccess sets, so a tap on the share button either shares or shows a short prompt.
 */
package com.ixronex.app.tab.team.match;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.resource.Memberscore;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.team.adapter.MemberscoreArrayAdapter;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.UMengShareUtil;

import java.util.ArrayList;

/**
 * Screen controller that also receives the network callbacks for its own scorecard request,
 * because it passes itself as the handler.
 */
public class MemberscoreFragment extends LibFragmentController implements
        LibNetInterfaceHandler {

    private ListView mListView;
    private MemberscoreArrayAdapter mArrayAdapter;
    /**
     * Set to true only in the 200 branch of onSuccess, when there is no toolbar or no share
     * payload, and never set back to false here. The right-button handler reads it to choose
     * between the prompt and the share sheet.
     */
    private boolean cannotshareother = false;

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
                           Button rigthbtn, Context context) {
        if (leftbtn != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
                    .getLayoutParams();
            // A zero left margin and wrap-content width keep the back button against the left
            // edge, sized to its text plus icon.
            layoutParams.leftMargin = 0;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);
            ColorStateList csl = context.getResources().getColorStateList(
                    R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.toobar_buttontitle_back));
            Drawable drawable = DrawableUtil.getDrawable(context,
                    R.drawable.compoundbutton_back);
            // setCompoundDrawables draws a drawable only within its existing bounds, so they are
            // set here. The rectangle runs from (1,1) to (15,24), which gives 14 by 23 pixels.
            drawable.setBounds(1, 1, 15, 24);
            leftbtn.setCompoundDrawables(drawable, null, null, null);
            leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }

        if (title != null) {
            title.setText("成绩单");
            title.setTextColor(Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }
        if (rigthbtn != null) {
            // Only the background is set here; the share button is made visible in onSuccess,
            // after a 200 response.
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
    public void onClickAction(View v) {
        switch (v.getId()) {
            case R.id.toobar_left_btn:
                // Pops the back stack, which returns to whatever was shown before this scorecard.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.toobar_right_btn: {
                // The flag is only set once a 200 response has arrived; before that, a tap goes
                // straight to the share sheet.
                if (cannotshareother) {
                    LibLoadingViewManager loadingViewController = getLoadingViewController();
                    loadingViewController.setPrompttextt("不支持分享他人的成绩");
                    loadingViewController.setHideInfoview(true);
                    loadingViewController
                            .ShowLoadingView(new LibAnimationDelegate() {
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
                                    // Runs once the prompt has finished animating in, and hides it
                                    // again 1000 ms later, so the prompt works as a brief notice.
                                    loadManager.setHideLoadingInMillis(1000);
                                }
                            });
                } else {
                    // Shares whatever content onSuccess last passed to UMengShareUtil.setShare for
                    // this activity.
                    UMengShareUtil.openShare(getActivity());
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

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied;
        // the inflated view is sized by whatever container it is later added to.
        View view = inflater.inflate(R.layout.team_memberscore, null);
        setLoadinfoText(getResources().getString(R.string.lib_string_loading));
        mListView = (ListView) view
                .findViewById(R.id.team_memberscore_listview);
        // The adapter starts without data; rows are added only in the 200 branch of onSuccess.
        mArrayAdapter = new MemberscoreArrayAdapter(getActivity(), null);
        mListView.setAdapter(mArrayAdapter);
        // The request starts 600 ms after the view is built rather than during initView, so the
        // loading text is shown first.
        postDelayedInMillis(new Runnable() {
            @Override
            public void run() {
                memberscore();
            }
        }, 600);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The helper methods below look up their views by id on each call instead of keeping
     * references. getLayout returns the content block that is hidden while loading or on error and
     * shown only after a 200 response.
     */
    private LinearLayout getLayout() {
        return (LinearLayout) getViewById(R.id.team_memberscore);
    }

    private TextView getIndexTextView() {
        return (TextView) getViewById(R.id.team_memberscore_index);
    }

    private TextView getTeamnameTextView() {
        return (TextView) getViewById(R.id.team_memberscore_team_name);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator;
        // Entering slides up into the frame and leaving slides out through the bottom; both
        // animators are built against getFrame().
        if (enter) {
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this,
                    getFrame());
        } else {
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,
                    getFrame());
        }
        return animator;
    }

    /**
     * If the fragment has no arguments, nothing is sent and the loading text set in initView stays
     * on screen.
     */
    private void memberscore() {
        if (mArrayAdapter != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (mArrayAdapter == null) {
                    setLoadinfoText(getActivity().getResources().getString(
                            R.string.lib_string_loadingFailed));
                    getLayout().setVisibility(View.GONE);
                } else {
                    Checker checker = new Checker(getActivity());
                    // Without an active network, the no-network text is shown and the content
                    // stays hidden; no request is made.
                    if (checker.isNetworkActivated(getActivity())) {
                        setLoadinfoText(getResources().getString(
                                R.string.lib_string_loading));
                        // The content block is hidden while the request runs and made visible
                        // again only in the 200 branch of onSuccess.
                        getLayout().setVisibility(View.GONE);
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if (app != null) {
                            final IxronexNetInterfaces net = app
                                    .getNetInterfaces();
                            // The parameters are built on a worker thread from the cached pool,
                            // which reads the application and the fragment arguments again there.
                            net.getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    IxroNexApplication app = IxroNexApplication
                                            .getApplication();
                                    if (app != null) {
                                        final IxronexNetInterfaces net = app
                                                .getNetInterfaces();
                                        RequestParams params = net
                                                .publicParamsForRequest();
                                        // round_id, name and mobile are copied straight from the
                                        // arguments as strings; a missing key puts a null value
                                        // into the parameters.
                                        params.put(
                                                "round_id",
                                                getArguments().getString(
                                                        "round_id"));
                                        // score_id is stored as an int in the arguments and sent
                                        // as text; if the key is missing, Bundle.getInt returns 0,
                                        // so "0" is sent.
                                        params.put(
                                                "score_id",
                                                String.valueOf(getArguments()
                                                        .getInt("score_id")));
                                        params.put("name", getArguments()
                                                .getString("name"));
                                        params.put("mobile", getArguments()
                                                .getString("mobile"));
                                        // Passes this fragment as the handler, so the result comes
                                        // back through onSuccess or onFailure below.
                                        net.memberscore(getActivity(), params,
                                                MemberscoreFragment.this);
                                    }
                                }
                            });
                        }
                    } else {
                        setLoadinfoText(getResources()
                                .getString(
                                        R.string.lib_string_there_is_no_network_could_not_be_updated));
                        getLayout().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(UDHttpRequest uRequest) {

    }

    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        // If the fragment is no longer attached, getActivity is null and the response is dropped
        // without touching any views.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // View updates are posted with runOnUiThread so they run on the UI thread whichever
            // thread delivers the callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uRequest != null) {
                        // Only responses tagged as member score requests are handled; any other
                        // tag is ignored.
                        if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMemberscore
                                .value()) {
                            Memberscore item = JSONParser
                                    .memberscore(JSONParser
                                            .decode(uRequest.getResponseString()));
                            // A response that cannot be parsed keeps the content hidden and shows
                            // the request's error message instead.
                            if (item == null) {
                                getLayout().setVisibility(View.GONE);
                                setLoadinfoText(uRequest.getErrorMessage());
                            } else {
                                if (item.getStatus().equals(LibJson.JSON_ERROR)
                                        && item.getInfo() != null
                                        && item.getData_code() == -1) {
                                    // error status with info and code -1: nothing is shown
                                } else {
                                    int code = item.getData_code();
                                    switch (code) {
                                        case 200: {
                                            CustomToobar toobar = getToobar();
                                            // Share content is set only when both a toolbar and a
                                            // share payload exist; otherwise sharing is marked as
                                            // unavailable for this scorecard.
                                            if (toobar != null && item.getShare() != null) {
                                                UMengShareUtil.setShare(getActivity(), item.getShare());
                                            } else {
                                                cannotshareother = true;
                                            }
                                            if (toobar != null) {
                                                // The button is shown whether or not sharing is
                                                // possible; the cannotshareother flag decides what a
                                                // tap does.
                                                toobar.getRightButton()
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            TextView textView = getIndexTextView();
                                            if (textView != null) {
                                                // The header shows the group name and the member
                                                // name, separated by one space.
                                                textView.setText(item.getGroup_name()
                                                        + " " + item.getName());
                                            }
                                            textView = getTeamnameTextView();
                                            if (textView != null) {
                                                textView.setText(item.getTeam_name());
                                            }

                                            textView = (TextView) getViewById(R.id.team_memberscore_hole);
                                            if (textView != null) {
                                                textView.setText("总计");
                                            }

                                            // Sums the three columns over all holes, skipping null
                                            // values. For example, handicaps of 2, null and -3
                                            // give -1, which is shown as "-1".
                                            int handicap = 0;
                                            int summary = 0;
                                            int putt = 0;
                                            ArrayList<Scorehole> scoreholes = item
                                                    .getScoreholes();
                                            for (Scorehole scorehole : scoreholes) {
                                                if (scorehole.getHandicap() != null) {
                                                    handicap += scorehole.getHandicap();
                                                }
                                                if (scorehole.getSummary() != null) {
                                                    summary += scorehole.getSummary();
                                                }
                                                if (scorehole.getPutt() != null) {
                                                    putt += scorehole.getPutt();
                                                }
                                            }
                                            textView = (TextView) getViewById(R.id.team_memberscore_handicap);
                                            if (textView != null) {
                                                // A positive handicap total gets an explicit plus
                                                // sign, so 3 shows as "+3". A total of 0 shows as
                                                // "-".
                                                if (handicap > 0) {
                                                    textView.setText("+"
                                                            + String.valueOf(handicap));
                                                } else if (handicap < 0) {
                                                    textView.setText(String.valueOf(handicap));
                                                } else {
                                                    textView.setText("-");
                                                }
                                            }
                                            textView = (TextView) getViewById(R.id.team_memberscore_total);
                                            if (textView != null) {
                                                // The stroke and putt totals are shown only when
                                                // above zero; 0 or less shows "-".
                                                if (summary > 0) {
                                                    textView.setText(String.valueOf(summary));
                                                } else {
                                                    textView.setText("-");
                                                }
                                            }
                                            textView = (TextView) getViewById(R.id.team_memberscore_putt);
                                            if (textView != null) {
                                                if (putt > 0) {
                                                    textView.setText(String.valueOf(putt));
                                                } else {
                                                    textView.setText("-");
                                                }
                                            }
                                            // The list rows come from the same hole list used for
                                            // the totals. Only after the rows are added is the
                                            // loading text hidden and the content shown.
                                            mArrayAdapter.addAll(item.getScoreholes());
                                            setLoadinfovisibility(View.GONE);
                                            getLayout().setVisibility(View.VISIBLE);
                                            mArrayAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                        // On 401, a LoginFragment is added on top of this screen,
                                        // in the same container and under its class name on the
                                        // back stack. Because it is added rather than replacing
                                        // this fragment, going back returns here. The two boolean
                                        // arguments and the visible back button are passed to the
                                        // login screen.
                                        case 401: {
                                            Bundle args = new Bundle();
                                            args.putBoolean("ifinout_setanimator", true);
                                            args.putBoolean("iflogin_setoutanimator",
                                                    true);
                                            String classname = LoginFragment.class.getName();
                                            FragmentTransaction tx = getActivity()
                                                    .getSupportFragmentManager()
                                                    .beginTransaction()
                                                    .addToBackStack(classname);
                                            LoginFragment fragment = (LoginFragment) Fragment
                                                    .instantiate(getActivity(), classname,
                                                            args);
                                            fragment.setBackButtonVisibility(View.VISIBLE);
                                            tx.add(R.id.lib_app_viewcontroller,
                                                    fragment, classname).commit();
                                        }
                                        break;
                                        // Any other code keeps the content hidden and shows the
                                        // server's info text in the loading area.
                                        default: {
                                            getLayout().setVisibility(View.GONE);
                                            setLoadinfoText(item.getInfo());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getLayout().setVisibility(View.GONE);
                    setLoadinfoText(uRequest.getErrorMessage());
                }
            });
        }
    }

}
