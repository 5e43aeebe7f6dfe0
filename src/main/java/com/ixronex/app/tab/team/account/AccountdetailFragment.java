/*
 * Shows one team finance record passed in the fragment arguments under "account" and lets the user
 * delete it when "op_flag" is "y". A delete tap runs a network check, then a confirmation dialog,
 * then a loading view whose animation end starts the request. deleteteamaccount builds the
 * parameters and sends the request on a pooled thread with this fragment as the handler. onSuccess
 * and onFailure hop back to the UI thread to update the shared loading view. After a 200 reply
 * they refresh the feed list, tell the Callback, and pop this fragment; after a 401 reply they
 * push the login screen.
 */
package com.ixronex.app.tab.team.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.DateUtils;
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
import com.ixronex.app.configuration.Config_Account;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.ixronex.app.tab.team.resource.Account;
import com.ixronex.app.util.DrawableUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AccountdetailFragment extends LibFragmentController implements LibNetInterfaceHandler {
	/**
	 * Listener told after a successful delete; stays null unless setCallback is called, and the
	 * delete path checks for null before using it.
	 */
	public Callback callback = null;
	
	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Only invoked with true, 1000 ms after a 200 reply to the delete request, just before this
	 * fragment pops itself.
	 */
	public interface Callback {
		public void accountdetailFragmentCallback(boolean needflash);
	}

	@Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		do {
			if (leftbtn != null) {
				// The cast assumes the toolbar places its left button inside a RelativeLayout;
				// margin and width are reset so the button wraps the back icon plus text.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
				layoutParams.leftMargin = 0;
				layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				leftbtn.setLayoutParams(layoutParams);

				ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
				leftbtn.setTextColor(csl);
				leftbtn.setText(getString(R.string.toobar_buttontitle_back));
				Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
				// setCompoundDrawables draws with the bounds already set on the drawable, unlike
				// the WithIntrinsicBounds variant, so the icon is given a fixed 14x23 box here.
				drawable.setBounds(1, 1, 15, 24);
				leftbtn.setCompoundDrawables(drawable, null, null, null);
				leftbtn.setCompoundDrawablePadding(0);
				leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				leftbtn.setTextSize(16);
				leftbtn.setVisibility(View.VISIBLE);
			}

			if (title != null) {
				title.setText("财务记录详情");
				title.setVisibility(View.VISIBLE);
			}
		} while (false);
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
		// The left toolbar button pops the back stack. The delete button opens a chain: network
		// check, confirmation dialog, loading view, then the request.
		switch (v.getId()) {
		case R.id.toobar_left_btn: {
			getActivity().getSupportFragmentManager().popBackStack();
		}
			break;
		case R.id.team_accountdetail_delete: {
			
			/* 检查网络 */
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

				@Override
				public void pass() {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					// The negative button carries the delete label and starts the removal; the
					// positive button carries the cancel label and only dismisses.
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("您确定删除该条记录吗？")
					.setNegativeButton(R.string.lib_string_delete,new DialogInterface.OnClickListener() {
								/*
								 * 删除
								 */
								public void onClick(DialogInterface dialog, int which) {
									do {
										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.setPrompttextt(getString(R.string.lib_string_deleteing));
										loadingViewController.setHideInfoview(false);
										// The request is deferred to onAnimationEnd, so it starts
										// only after the loading view has finished appearing.
										loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
											
											@Override
											public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {
												
											}
											
											@Override
											public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {
												
											}
											
											@Override
											public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
												// The record id is read again from the arguments
												// rather than kept in a field; with no arguments
												// nothing is sent and the loading view stays up.
												Bundle bundle = getArguments();
												if (bundle != null) {
													
													Account account = (Account) bundle.getSerializable("account");

													deleteteamaccount(String.valueOf(account.getId()));
												}
											}
										});

										dialog.dismiss();
									} while (false);
								}

							}).setPositiveButton(R.string.lib_string_cancle,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									do {
										dialog.dismiss();
									} while (false);
								}
							});
					Dialog dialog = customBuilder.create();
					dialog.show();
				}

				@Override
				public void onFailure(Checker.Resource resource) {
					
				}
			}).check(Checker.Resource.NETWORK);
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
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout params are not applied;
		// the host container sizes the view.
		View view = inflater.inflate(R.layout.team_accountdetail, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		do {
			Bundle bundle = getArguments();
			if (bundle != null) {
				// setData tolerates a null account and leaves the fields as inflated.
				Account account = (Account) bundle.getSerializable("account");
				setData(account);
				
				String op_flag = bundle.getString("op_flag");

				Button deleteButton = getDeleteButton();
				if (deleteButton != null) {
					// Only the exact string "y" shows the delete button; a missing, empty or other
					// value hides it with GONE, so it takes no space.
					if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
						deleteButton.setVisibility(View.VISIBLE);
					}
					else {
						deleteButton.setVisibility(View.GONE);
					}
				}
			}

			// Registers the delete button's id for click handling; onClickAction holds the
			// matching case.
			setOnClickListeners(R.id.team_accountdetail_delete);
		} while (false);
	}

	@Override
    public void onResume() {
	    super.onResume();
    }

	private void setData(Account account) {
		do {
			if (account != null) {
				TextView textView = (TextView) getViewById(R.id.team_accountdetail_flow_value);
				if (textView != null) {
					
					// Enum valueOf needs the flow string to match a constant name exactly; any
					// other string throws IllegalArgumentException and null throws
					// NullPointerException.
					switch (Config_Account.Type.valueOf(account.getFlow())) {
					// Income records show the subject and member rows; expense records hide both
					// rows.
					case in: {
						{
							textView.setText(Config_Account.Type.in.value);

							TextView textView1 = (TextView)getViewById(R.id.team_accountdetail_subject_name);
							if(textView1 != null) {
								textView1.setVisibility(View.VISIBLE);
							}
							textView1 = (TextView)getViewById(R.id.team_accountdetail_subject_name_value);
							if(textView1 != null) {
								textView1.setText(account.getSubject_name());
								textView1.setVisibility(View.VISIBLE);
							}
							
							TextView textView3 = (TextView)getViewById(R.id.team_accountdetail_member_name);
							if(textView3 != null) {
								textView3.setVisibility(View.VISIBLE);
							}
							textView3 = (TextView)getViewById(R.id.team_accountdetail_member_name_value);
							if(textView3 != null) {
								textView3.setText(account.getMember_name());
								textView3.setVisibility(View.VISIBLE);
							}
							
							/* 金额 */
							textView = (TextView)getViewById(R.id.team_accountdetail_amount_value);
							if (textView != null) {
								BigDecimal num = new BigDecimal(account.getAmount());
								// The literal "+" prefix and integer pattern drop decimals with
								// half-even rounding, for example 12.5 becomes "+12" and 13.5
								// becomes "+14".
								DecimalFormat dFormat = new DecimalFormat("+0");
								textView.setText(dFormat.format(num));
							}
						} break;
					}
					case out: {
						{
							textView.setText(Config_Account.Type.out.value);	
							
							TextView textView2 = (TextView)getViewById(R.id.team_accountdetail_subject_name);
							if(textView2 != null) {
								textView2.setVisibility(View.GONE);
							}
							textView2 = (TextView)getViewById(R.id.team_accountdetail_subject_name_value);
							if(textView2 != null) {
								textView2.setVisibility(View.GONE);
							}

							TextView textView3 = (TextView)getViewById(R.id.team_accountdetail_member_name);
							if(textView3 != null) {
								textView3.setVisibility(View.GONE);
							}
							textView3 = (TextView)getViewById(R.id.team_accountdetail_member_name_value);
							if(textView3 != null) {
								textView3.setVisibility(View.GONE);
							}

							/* 金额 */
							TextView textView4 = (TextView)getViewById(R.id.team_accountdetail_amount_value);
							if (textView4 != null) {
								BigDecimal num = new BigDecimal(account.getAmount());
							
								// The "-" prefix is literal text, so a stored positive amount such
								// as 30 is shown as "-30".
								DecimalFormat dFormat = new DecimalFormat("-0");
								
								textView4.setText(dFormat.format(num));
							}
						} break;
					}
					default:
						break;
					}					
				}

				textView = (TextView) getViewById(R.id.team_accountdetail_date_value);
				if (textView != null) {
					// The deal time is parsed and then formatted again through DateUtils, so the
					// displayed text takes DateUtils' output format, not the raw stored string.
					String date = DateUtils.formatDD(DateUtils.parseDD(account.getDeal_time()));
					textView.setText(date);
				}
			
				textView = (TextView) getViewById(R.id.team_accountdetail_memo_value);
				if (textView != null) {
					
					textView.setText(account.getMemo());
				}
			}
		} while (false);
	}
	
	private Button getDeleteButton() {
		return (Button) getViewById(R.id.team_accountdetail_delete);
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
	    // 自定义窗体弹出方式
	    Animator animator = null;
	    // Entering slides this fragment up into its frame; leaving slides it out to the bottom.
	    if (enter) {
	        animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
	    } else {
	        animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
	    }
	    return animator;
	}
	
	/* 删除 */
	private void deleteteamaccount(final String account_id) {
		do {
			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				final IxronexNetInterfaces net = app.getNetInterfaces();
				// The request is built and sent on the shared cached pool so the UI thread never
				// blocks; the response arrives through onSuccess or onFailure on this fragment.
				net.getCachedThreadPool().execute(new Runnable() {

					@Override
					public void run() {
						do {
							IxroNexApplication app = IxroNexApplication.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app.getNetInterfaces();
								// Any pending request registered under this tag key is cancelled
								// before the delete request is sent.
								net.cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddteamaccountup.value());
								RequestParams params = net.publicParamsForRequest();
								/* 参数 */
								params.put("id", account_id);
								net.deleteteamaccount(getActivity(),params, AccountdetailFragment.this);
							}
						} while (false);
					}
				});
			}
		} while (false);
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		do {
			// If the fragment is detached, getActivity returns null and the response is dropped
			// without touching the views.
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						do {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							// Only the delete tag is handled; responses with other tags leave the
							// loading view unchanged.
							if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeleteteamaccount.value()) {
								/* 解析数据 */
								LibJson libJson = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
								// A body that decodes to null is shown with the request's error
								// message, and the loading view may then be dismissed.
								if (libJson == null) {
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(uRequest.getErrorMessage());
									loadingViewController.canHideLoadingView(true);
								} else if (!libJson.getStatus().equals(LibJson.JSON_ERROR) || libJson.getInfo() == null
										|| libJson.getData_code() != -1) {
									switch (libJson.getData_code()) {
									case 200: {
										do {

											// The feed list is found by its class-name tag and
											// told to reload before this screen closes, so the
											// deleted record disappears from it.
											Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(TeamfeedlistFragment.class.getName());	
											if (fragment != null) {
												if (fragment instanceof TeamfeedlistFragment) {
													TeamfeedlistFragment teamfeedlistFragment = (TeamfeedlistFragment) fragment;
													teamfeedlistFragment.updata();
												}
											}
											
											loadingViewController.setHideInfoview(true);
											loadingViewController.setPrompttextt(libJson.getInfo());
											// The success text stays visible for 1000 ms before
											// the callback runs, the back stack pops and the
											// loading view is hidden.
											postDelayedInMillis(new Runnable() {
												
												@Override
												public void run() {
													Callback callback = getCallback();
													if (callback != null) {
														callback.accountdetailFragmentCallback(true);
													}
													
													getActivity().getSupportFragmentManager().popBackStack();
													getLoadingViewController().hideLoadingView(null);
												}
											}, 1000L);
										} while (false);
									}
										break;
									case 401: {

										do {
											loadingViewController.setHideInfoview(true);
											loadingViewController.setPrompttextt(libJson.getInfo());
											// The 401 message stays for 1500 ms. When the loading
											// view's hide animation ends, a LoginFragment is added
											// over the current content with a back-stack entry, so
											// back returns here.
											loadingViewController.setHideLoadingInMillis(1500L,new LibAnimationDelegate() {
														
														@Override
														public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {}													
														@Override
														public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {}

														@Override
														public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
															Bundle args = new Bundle();
															args.putBoolean("ifinout_setanimator", true);
															args.putBoolean("iflogin_setoutanimator", true);
															String classname = LoginFragment.class.getName();
															FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
															LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
															fragment.setBackButtonVisibility(View.VISIBLE);
															tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
														}
													});
										} while (false);
									}
										break;
									// Any other data code shows the server's info text, and the
									// user may then dismiss the loading view.
									default: {
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(libJson.getInfo());
										loadingViewController.canHideLoadingView(true);
									}
										break;
									}
								} else {
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(libJson.getInfo());
									loadingViewController.canHideLoadingView(true);
								}
							}
						} while (false);
					}
				});
			}

		} while (false);
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		do {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				});
			}
		} while (false);
	}
}
