/*
 * Shows a match scorecard fetched from the server: a row of player tabs above a list of holes and,
 * when the match has not ended, a footer that lists who has confirmed and lets the viewing player
 * confirm. initView schedules checker_scorecardid_runnable after 600 ms; it calls
 * getScorecardFromServerByID, which sends the request on the application's cached thread pool, and
 * the reply comes back through onSuccess or onFailure, which switch to the UI thread and branch on
 * the request tag. A code 200 scorecard goes to setData, which fills the adapter, rebuilds the
 * tabs and checks tab 0, and that check lets onCheckedChangeListener fill the header and totals
 * for that player. Confirming passes a network check, a dialog, the loading view and
 * addupconfirmscore, and a 200 confirm reply fetches the scorecard again. mScorecard is the state
 * that the listener and the confirm button both read by radio id.
 */
package com.ixronex.app.tab.team.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.team.adapter.ScorecardArrayAdapter;
import com.ixronex.app.util.DrawableUtil;

import java.util.ArrayList;

/**
 * 成绩单 
 * 从服务器读取成绩单并显示，比赛未结束时可确认成绩
 */
public class ScorecardNetFragment extends LibFragmentController implements LibNetInterfaceHandler	{

	/**
	 * RadioButton 选中事件
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()	{
		// Text for the current hole, rewritten on every check change before it is shown.
		private	String		current_hole;
		public	void 		onCheckedChanged(RadioGroup group, int checkedId)	{
			// clearCheck in setMembers reports -1, so no member is looked up when the selection is
			// only being cleared.
			if (checkedId != -1)	{
				if (mListView != null && mArrayAdapter != null && mScorecard != null)	{
					// setMembers gives each radio button its member's list index as its id, so
					// checkedId indexes the member list directly; this holds only while the
					// buttons are built in member-list order.
					Member	member = mScorecard.getMembers().get(checkedId);
					if (member != null)	{
						// The finish-hole view is set to GONE in initView when the match has
						// ended, so the progress line is only written for unfinished matches.
						TextView	textView = getFinishholeTextView();
						if (textView != null && textView.getVisibility() == View.VISIBLE)	{
							StringBuffer	stringBuffer = new StringBuffer();
							stringBuffer.append("完成:" + member.getFinish_hole() + "洞 , 当前洞：");
							// The hole shown is one less than the server's current_hole, for
							// example "5" becomes "4"; an empty value is kept as is and is turned
							// into a dash below.
							if (!TextUtils.isEmpty(member.getCurrent_hole()) && !"".equals(member.getCurrent_hole()))	{
								current_hole = String.valueOf(Integer.valueOf(member.getCurrent_hole()) - 1);
							}
							else	{
								current_hole = member.getCurrent_hole();
							}
							// Worked example: finish_hole 3 and current_hole "4" give "完成:3洞 ,
							// 当前洞：3", while finish_hole 0 always shows "-" even if current_hole
							// was "5".
							if (member.getFinish_hole() == 0 || TextUtils.isEmpty(current_hole))	{
								current_hole	=	"-";
							}
							
							stringBuffer.append(current_hole);
							textView.setText(stringBuffer.toString());
						}
						textView	=	getIndexTextView();
						if (textView != null)	{
							textView.setText("第" + mScorecard.getGroup_index() + "组");
						}
						textView	=	getTeamnameTextView();
						if (textView != null)	{
							textView.setText(member.getTeam_name());
						}
						
						// These totals cells are looked up in the fragment's own view, and the
						// hole column of that row gets the totals label instead of a hole number.
						TextView	hole	= (TextView)getViewById(R.id.adapter_matchscorecard_hole);
						if (hole != null)	{
							hole.setText("总计");
						}
						
						TextView	handicap	=	(TextView)getViewById(R.id.adapter_matchscorecard_handicap);
						if (handicap != null)	{
							if (member.getHandicap() != null)	{
								// Only a positive handicap gets an explicit plus sign: 3 shows
								// "+3", 0 shows "0", -2 shows "-2", and null shows "-".
								if (member.getHandicap() > 0)	{
									handicap.setText("+" + member.getHandicap());
								}	else	{
									handicap.setText(String.valueOf(member.getHandicap()));
								}
							}
							else	{
								handicap.setText("-");
							}
						}
						
						TextView	summary	=	(TextView)getViewById(R.id.adapter_matchscorecard_summary);
						if (summary != null)	{
							if (member.getTotal() != null)	{
								summary.setText(String.valueOf(member.getTotal()));
							}
							else	{
								summary.setText("-");
							}
						}
						
						TextView	putt	=	(TextView)getViewById(R.id.adapter_matchscorecard_putt);
						if (putt != null)	{
							// Putts are only shown when the total is present and not negative; a
							// null or negative total gives "-", and a valid total with null putts
							// gives "0".
							if (member.getTotal() == null || member.getTotal() < 0)	{
								putt.setText("-");
							}
							else	{
								if (member.getPutt() != null)	{
									putt.setText(String.valueOf(member.getPutt()));
								}
								else	{
									putt.setText("0");
								}
							}
						}
						
						// The adapter redraws its hole rows with the selected member's scores.
						mArrayAdapter.updateListView(member);
						
						LinearLayout	layout	=	getLayout();
						// The scorecard layout is set to GONE when a fetch fails or cannot be
						// parsed, so it is made visible again once a player is shown.
						if (layout != null && layout.getVisibility() != View.VISIBLE)	{
							layout.setVisibility(View.VISIBLE);
						}
						
						// Switching players scrolls the list back to the first hole.
						mListView.requestFocusFromTouch();
						mListView.setSelection(0);
					}
				}
			}
		}
	};
	
	@Override
	public	void		initToobar( CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context)	{
		if (leftbtn != null)	{
			RelativeLayout.LayoutParams		layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin	=	0;
			layoutParams.width		=	RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList 	csl	=	context.getResources().getColorStateList( R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable	drawable	=	DrawableUtil.getDrawable( context, R.drawable.compoundbutton_back );
			// setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
			// before the call or the icon has no size.
			drawable.setBounds( 1, 1, 15, 24 );
			leftbtn.setCompoundDrawables( drawable, null, null, null );
			leftbtn.setCompoundDrawablePadding( 0 );
			leftbtn.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
			leftbtn.setTextSize( 16 );
			leftbtn.setVisibility(View.VISIBLE);
		}
		
	    if(title!=null)	{
		    title.setText("成绩单");
		    title.setTextColor(Color.WHITE);
		    title.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}
	
	@Override
	public	Integer		getBackgroundColor() {
		return null;
	}

	@Override
	public void onClickAction(View v) {
		switch(v.getId())	{
			case	R.id.toobar_left_btn:
				// The back button removes this fragment by popping the back stack.
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case	R.id.team_scorecard_footerview_sconfirm_transcripts_button:
				// The confirm dialog only opens after Checker's network check passes; on failure
				// nothing is shown.
				new	Checker(getActivity()).setPassHandler(new Checker.PassHandler()	{
					@Override
					public void pass() {
						// Looks up the player by the checked tab id, which setData sets to 0 after
						// every load.
						Member	member = mScorecard.getMembers().get(mSegmentedRadioGroup.getCheckedRadioButtonId());
						if( member != null )	{
							Bundle	bundle	=	getArguments();
							if( bundle != null )	{
								CustomDialog.Builder		customBuilder = new CustomDialog.Builder(getActivity());
								customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("是否确认成绩?")
								.setNegativeButton("确认", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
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
												addupconfirmscore();
											}
										});
										dialog.dismiss();
									}
								})
								.setPositiveButton( R.string.lib_string_cancle, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								Dialog	dialog	=	customBuilder.create();
								dialog.show();
							}
						}
					}

					@Override
					public void onFailure(Checker.Resource resource) {
						
					}
				}).check(Checker.Resource.NETWORK);
				break;
		}
	}
	
	@Override
	public	void		pushMessage(Message msg) {
	}
	
	@Override
	public	View		initView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)	{
		// The view is inflated without a parent, so it is not attached here.
		View view = inflater.inflate(R.layout.team_scorecard, null);
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		mSegmentedRadioGroup = (SegmentedRadioGroup)view.findViewById(R.id.team_scorecard_segmentedradiogroup);
		mSegmentedRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		mListView = (ListView)view.findViewById(R.id.team_scorecard_listview);
		
		// Arguments must be present at this point. match_end decides whether the confirm footer is
		// added and whether the finish-hole line stays visible.
		boolean	match_end	=	getArguments().getBoolean("match_end");
		if( !match_end )	{
			// mFooterView stays null for an ended match, and setData uses that null to skip all
			// confirm-status work.
			mFooterView = (LinearLayout) inflater.inflate(R.layout.team_scorecard_footerview, null);
			mListView.addFooterView(mFooterView);
		}
		
		if( match_end )	{
			((TextView) view.findViewById(R.id.team_scorecard_finish_hole)).setVisibility(View.GONE);
		}
		
		mArrayAdapter = new ScorecardArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		
		setOnClickListeners(view, R.id.team_scorecard_footerview_sconfirm_transcripts_button);
		
		Bundle	bundle	=	getArguments();
		if (bundle != null)	{
			String	score_card_id	=	bundle.getString("score_card_id");
			// A missing round_id defaults to 1, so only an explicit -1 or an empty score_card_id
			// counts as bad data.
			String	round_id		=	String.valueOf(bundle.getInt("round_id", 1));
			if (!TextUtils.isEmpty(score_card_id) && !round_id.equals("-1"))	{
				// The fetch runs 600 ms later and is cancelled in onDestroyView.
				postDelayedInMillis(checker_scorecardid_runnable, 600);
			}
			else	{
				setLoadinfoText("数据错误！");
			}
		}
		return view;
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
	public	void 		onDestroyView()	{
    	// Removing the pending runnable stops a fetch from starting after this view is gone.
    	removeCallbacks(checker_scorecardid_runnable);
		super.onDestroyView();
	}
	
	private	SegmentedRadioGroup mSegmentedRadioGroup;
    private	ListView					mListView;
    private	ScorecardArrayAdapter		mArrayAdapter;
    private	LinearLayout				mFooterView;
    private	Scorecardinfo				mScorecard;
    
    /**
     * 设置选手
     * @param members
     */
    private	void	setMembers(ArrayList<Member> members)	{
    	// Each radio button gets its member's index as its id and the member as its tag, which is
    	// how the listener and confirm button find the player again.
    	if (members != null)	{
    		// Removing the old buttons and clearing the check lets a reload after confirming
    		// rebuild the tabs without duplicates.
    		mSegmentedRadioGroup.removeAllViews();
    		mSegmentedRadioGroup.clearCheck();
    		
        	// Weight 1 with width 0 splits the row evenly; for example, three players each get a
        	// third of the width.
        	RadioGroup.LayoutParams		rgParams 	= new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
            rgParams.weight	=	1;
        	rgParams.width		=	0;
        	
        	ColorStateList 		csl				=		getActivity().getResources().getColorStateList( R.color.radio_colors);
        	int		size = members.size();
    		for (int i = 0; i < size; i++) {
    			Member	member	= members.get(i);
    			RadioButton rb = (RadioButton)LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_radiobutton, null);
    			rb.setId(i);
    			rb.setTag(member);
    			rb.setText(member.getName());
    			rb.setTextColor(csl);
    			rb.setTextSize(14);
    			mSegmentedRadioGroup.addView(rb, i, rgParams);
    		}
    		// Button images are refreshed only after all buttons exist, because they depend on the
    		// final child count.
    		if(mSegmentedRadioGroup.getChildCount() > 0)	{
    			mSegmentedRadioGroup.setVisibility(View.VISIBLE);
    			mSegmentedRadioGroup.changeButtonsImages();
    		}
    	}	
    }
    
    private	LinearLayout	getLayout()	{
    	return (LinearLayout) getViewById(R.id.team_scorecard);
    }
    
    private	TextView	getFinishholeTextView()	{
    	return (TextView) getViewById(R.id.team_scorecard_finish_hole);
    }
    
    private	TextView	getIndexTextView()	{
    	return (TextView) getViewById(R.id.team_scorecard_headerview_index);
    }
    
    private	TextView	getTeamnameTextView()	{
    	return (TextView) getViewById(R.id.team_scorecard_headerview_team_name);
    }

    /**
     * fragment 的进入和退出的动画效果在这里设置
     */
  	@Override
  	public	Animator	onCreateAnimator(int transit, boolean enter, int nextAnim) {
  		// The fragment slides up on entry and slides out to the bottom on exit, both animated on
  		// getFrame().
  		Animator	animator =	null;
  		if ( enter ) {
  			animator =	Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame() );
  		} else {
  			animator =	Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame() );
  		}
  		return animator;
  	}

  	/**
  	 *  接收成绩单数据并刷新界面
  	 */
	private	void		setData(Scorecardinfo scorecardinfo)	{
		// Stores the scorecard, replaces the adapter's holes, rebuilds the tabs and, for
		// unfinished matches, the confirm footer; a null argument changes nothing.
		if (scorecardinfo != null)	{
			this.mScorecard = scorecardinfo;	
			ArrayList<Hole>	holes	= scorecardinfo.getHoles();
			mArrayAdapter.clear();
			if (holes != null && holes.size() > 0)	{
				mArrayAdapter.addAll(holes);
			}
			ArrayList<Member>	members	= scorecardinfo.getMembers();
			if (members != null && members.size() > 0)	{
				setMembers(members);
			}
			
			// score_id marks the viewing user's own entry, and only that member's confirm flag
			// sets the button state.
			int		score_id	=	getArguments().getInt("score_id");
			if( mFooterView != null )	{
				StringBuffer		info		=	new StringBuffer("比赛结束请尽快确认成绩单。当所有人确认完毕或管理员强行结束，成绩单生效。");
				StringBuffer		confirm_members	=	new StringBuffer("");
				StringBuffer		unconfirm_members	=	new StringBuffer("");
				for( Member member : members )	{
					//	有确认标记且不是 y 视为未确认
					if( !TextUtils.isEmpty(member.getConfirm_flag()) && !member.getConfirm_flag().equals("y") )	{
						// The first name gets the label prefix and later names are joined with
						// "、", so A and B give "未确认成绩:A、B".
						if(unconfirm_members.length() == 0)	{
							unconfirm_members.append("未确认成绩:");
							unconfirm_members.append(member.getName());
						}	else	{
							unconfirm_members.append("、" + member.getName());
						}
					}else	{
						if(confirm_members.length() == 0)	{
							confirm_members.append("已确认成绩:");
							confirm_members.append(member.getName());
						}	else	{
							confirm_members.append("、" + member.getName());
						}
					}
					
					if( score_id == member.getScore_id() )	{
						Button	button	= (Button) mFooterView.findViewById(R.id.team_scorecard_footerview_sconfirm_transcripts_button);
						if( !TextUtils.isEmpty(member.getConfirm_flag()) && !member.getConfirm_flag().equals("y") )	{
							if( button != null )	{
								button.setText("确认成绩表");
								// Full opacity and an enabled button invite confirming, while
								// alpha 100 and a disabled button show that the score is already
								// confirmed.
								button.getBackground().setAlpha(255);
								button.setEnabled(true);
							}
						}	else	{
							if( button != null )	{
								button.setText("已确认");
								button.getBackground().setAlpha(100);
								button.setEnabled(false);
							}
						}
					}
				}
				
				TextView	textView	=	(TextView)mFooterView.findViewById(R.id.team_scorecard_footerview_info);
				if( textView != null )	{
					SpannableStringBuilder style = new SpannableStringBuilder(info.toString());
					if(unconfirm_members.length() > 0)	{
						style.append("\n\n" + unconfirm_members.toString());
						// Locates the appended line so the colour span covers only that line,
						// after the fixed notice text.
						int fstart =	style.toString().indexOf(unconfirm_members.toString());  
						int fend = fstart + unconfirm_members.toString().length();  
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#c00000")), fstart, fend,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} else	{
						String		string = "\n\n本组队员都已经确认成绩。";
						style.append(string);
						int fstart =	style.toString().indexOf(string);  
						int fend = fstart + string.length();  
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#c00000")), fstart, fend,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					textView.setText(style);
				}
			}
			
    		// check(0) selects the first player and fires onCheckedChangeListener. Because
    		// setMembers cleared the check, this counts as a change even when tab 0 was checked
    		// before the reload.
    		if(mSegmentedRadioGroup.getChildCount() > 0)	{
    			mSegmentedRadioGroup.setVisibility(View.VISIBLE);
    			mSegmentedRadioGroup.changeButtonsImages();
    			mSegmentedRadioGroup.check(0);
    		}
    		
    		// Hides the overlay shown at load time or during a confirm post, including after the
    		// re-fetch that follows a confirm.
    		getLoadingViewController().hideLoadingView(null);
		}
	}

	/****** 后台服务处理 *******/
	private	Runnable	checker_scorecardid_runnable	=	new Runnable()	{
		@Override
		public void run() {
			Bundle	bundle	=	getArguments();
			if( bundle != null )	{
				final	String	score_card_id	=	bundle.getString("score_card_id");
				final	String	round_id		=	String.valueOf(bundle.getInt("round_id"));
				getScorecardFromServerByID(score_card_id, round_id);
			}
		}
	};	

	/**
	 * Builds the request on a pool thread from the shared public parameters plus round_id and
	 * score_card_id. This fragment is the handler, so the reply arrives in onSuccess or onFailure
	 * tagged NetRequestTagScorecard.
	 */
	private		void	getScorecardFromServerByID( final String score_card_id, final String round_id )	{
		final	IxroNexApplication application = IxroNexApplication.getApplication();
  		if (application != null)	{
  			final	IxronexNetInterfaces	uNetInterfaces	=	application.getNetInterfaces();
  			uNetInterfaces.getCachedThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					final	IxroNexApplication	application = IxroNexApplication.getApplication();
  		  			if( application != null)	{
  		  				final	IxronexNetInterfaces	uNetInterfaces	=	application.getNetInterfaces();
  		  				RequestParams	params		=	uNetInterfaces.publicParamsForRequest();
  		  				params.put("round_id", round_id);
  		  				params.put("score_card_id", score_card_id);
  		  				uNetInterfaces.scorecard( getActivity(), null, params, ScorecardNetFragment.this);
  		  			}
				}
  			});
  		}
	}
	
	/**
	 * Posts the confirmation for this scorecard, sending only score_card_id with the shared
	 * parameters; the reply comes back tagged NetRequestTagAddupconfirmscore.
	 */
	private		void	addupconfirmscore()	{
		final	IxroNexApplication		application	=	IxroNexApplication.getApplication();
  		if (application != null)	{
  			final	IxronexNetInterfaces	uNetInterfaces	=	application.getNetInterfaces();
  			uNetInterfaces.getCachedThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					final	IxroNexApplication		application	=	IxroNexApplication.getApplication();
		  			if( application != null)	{
		  				final	IxronexNetInterfaces		uNetInterfaces	=	application.getNetInterfaces();
		  				RequestParams	params		=	uNetInterfaces.publicParamsForRequest();
		  				params.put("score_card_id", getArguments().getString("score_card_id"));
		  				uNetInterfaces.addupconfirmscore( getActivity(), params, ScorecardNetFragment.this);
		  			}
				}
  			});
  		}
	}
	
	/**
	 * 请求开始
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}
	/**
	 * 请求成功
	 * * 统一处理服务器返回状态
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Replies are handled on the UI thread. If the fragment has no activity, the reply is
		// dropped.
		FragmentActivity		activity	=	getActivity();
		if( activity != null)	{
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if( uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagScorecard.value() )	{
						// A null parse result hides the scorecard layout and shows the request's
						// error text.
						Scorecardinfo	scorecardinfo	=	JSONParser.scorecard(JSONParser.decode(uRequest.getResponseString()));
						if( scorecardinfo == null )	{
							LinearLayout	layout	=	getLayout();
							if (layout != null)	{
								layout.setVisibility(View.GONE);
							}
							setLoadinfoText(uRequest.getErrorMessage());
						}	else	{
							mScorecard	=	scorecardinfo;
							// An error status with data code -1 returns without changing anything,
							// and any loading state is left as it is.
							if( scorecardinfo.getStatus().equals(LibJson.JSON_ERROR) && scorecardinfo.getInfo() != null ) {
								if( scorecardinfo.getData_code() == -1 ){
									return;
								}
							}
							
							// Code 200 loads the data, 401 opens login, and any other code hides
							// the list and shows the server's info. The default label coming
							// before 401 does not matter, since cases match by value.
							switch ( scorecardinfo.getData_code() ) {
								case 200:
									setData(scorecardinfo);
									break;
								default:
									mListView.setVisibility(View.GONE);
									setLoadinfoText( scorecardinfo.getInfo() );
									break;
								case 401:
								{
									
									Bundle		args = new Bundle();
									args.putBoolean("ifinout_setanimator", true);
									args.putBoolean("iflogin_setoutanimator", true);
									
									String		classname = LoginFragment.class.getName();
									// Login is added on top and put on the back stack under its
									// class name, so going back returns to this scorecard.
									FragmentTransaction	tx = 	getActivity().getSupportFragmentManager().beginTransaction() .addToBackStack(classname);
									LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
									fragment.setBackButtonVisibility(View.VISIBLE);
									tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
								}
									break;
							}
						}
					}	else if( uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupconfirmscore.value() )	{
						// Handles the confirm reply. A null parse result turns the loading overlay
						// into an error message.
						LibJson	libJson			=	JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
						if( libJson == null )	{
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}	else	{
							if( libJson.getStatus().equals(LibJson.JSON_ERROR) && libJson.getInfo() != null ) {
								if( libJson.getData_code() == -1 ){
									return;
								}
							}
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch ( libJson.getData_code() ) {
								case 200:
								{
									// On success the scorecard is fetched again so the footer and
									// button show the new confirm state. The overlay stays until
									// setData hides it.
									Bundle	bundle	=	getArguments();
									if( bundle != null )	{
										String	score_card_id	=	bundle.getString("score_card_id");
										String	round_id		=	String.valueOf(bundle.getInt("round_id"));
										getScorecardFromServerByID(score_card_id, round_id);
									}
								}
									break;
								default:
									// Any other code shows the server's info in the overlay once
									// its show animation ends.
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(libJson.getInfo());
									loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
										@Override
										public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
										}

										@Override
										public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
										}

										@Override
										public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
											loadManager.canHideLoadingView(true);
										}
									});
									break;
								case 401:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(libJson.getInfo());
									loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
										@Override
										public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
										}

										@Override
										public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
										}

										@Override
										public void onAnimationEnd(final LibLoadingViewManager loadManager, Animation animation) {
											// On 401 the message stays for 1500 ms, then login
											// opens with cleanallfragment set.
											loadManager.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
												}

												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
												}

												@Override
												public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
													Bundle		args = new Bundle();
													args.putBoolean("ifinout_setanimator", true);
													args.putBoolean("iflogin_setoutanimator", true);
													args.putBoolean("cleanallfragment", true);
													String		classname = LoginFragment.class.getName();
													FragmentTransaction	tx = 	getActivity().getSupportFragmentManager().beginTransaction() .addToBackStack(classname);
													LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
													fragment.setBackButtonVisibility(View.VISIBLE);
													tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
												}
											});
										}
									});
									break;
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Failures follow the same UI-thread pattern as onSuccess and are dropped when the
		// fragment has no activity.
		FragmentActivity		activity	=	getActivity();
		if( activity != null)	{
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if( uRequest != null )	{
					}
					// A failed scorecard fetch hides the layout and shows the error, while a
					// failed confirm shows the error in the loading overlay.
					if( uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagScorecard.value() )	{
						LinearLayout	layout	=	getLayout();
						if (layout != null)	{
							layout.setVisibility(View.GONE);
						}
						setLoadinfoText(uRequest.getErrorMessage());
					}	else	if( uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupconfirmscore.value() )	{
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}
	}

}
