/*
 * Shows the member list of the team whose team_id comes from the fragment arguments, and invites
 * contacts picked elsewhere as new members. initView posts a delayed teammemberlist call, which
 * sends the list request from a pooled thread; onSuccess and onFailure receive the reply and
 * update the adapter on the UI thread. Contacts picked in the screens opened from the right
 * toolbar button come back through ContactsFragmentDelete. They go into mSelectedList, and
 * inviteplayer sends them one at a time through addmemberup. Each reply calls inviteplayer again
 * until the list is empty. successfulequestlist and unsuccessfulequestlist collect the outcome of
 * each invitation round.
 */
package com.ixronex.app.tab.team.member;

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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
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
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.InviteplayersFragment;
import com.ixronex.app.tab.team.adapter.TeammanagementAdapter;
import com.ixronex.app.tab.team.resource.TeammemberList;
import com.ixronex.app.util.DrawableUtil;
import com.calralia.utils.activity.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the network handler for both request kinds, so onSuccess and onFailure tell them apart
 * by the request tag.
 */
public class TeammanagementFragment extends LibFragmentController implements
		LibNetInterfaceHandler, InviteplayersFragment.Callback, ContactsFragment.Callback, EditMemberInformationFragment.Callback {

	private ListView mListView;
	private TeammanagementAdapter mTeammanagementAdapter;
	/**
	 * Sent as "count" with "start" 0, so one request asks for up to 1000 members and the list is
	 * never paged.
	 */
	private int mMaxpagesize = 1000;
	/**
	 * Queue of contacts still to invite. inviteplayer takes entries from the end, so [A, B, C] is
	 * sent as C, then B, then A.
	 */
	private List<SortModel> mSelectedList = new ArrayList<>();
	/**
	 * Holds contacts whose add request returned code 200, with no duplicates. It is cleared only
	 * when a new selection arrives.
	 */
	private List<SortModel> successfulequestlist = new ArrayList<>();
	/**
	 * Holds contacts whose add request failed at the network level. The retry dialog moves them
	 * back into mSelectedList.
	 */
	private List<SortModel> unsuccessfulequestlist = new ArrayList<>();

	/**
	 * The left button becomes a back button and the right button an add-member button. Whether the
	 * right button is shown is decided later in onSuccess, from the arguments' flags.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = this.getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(this
					.getString(R.string.toobar_buttontitle_back));
			// setCompoundDrawables draws with the drawable's own bounds, so bounds must be set
			// first or the icon will not show at its intended size.
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);

		}

		if (title != null) {
			title.setText("队员名单");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}

		if (rigthbtn != null) {

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams2.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams2);

			ColorStateList csl = this.getActivity().getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(this
					.getString(R.string.add_member));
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
	 * Handles the toolbar buttons. Left pops the back stack. Right stacks an InviteplayersFragment
	 * over this one in lib_app_viewcontroller.
	 */
	@Override
	public void onClickAction(View v) {

		switch (v.getId()) {
		case R.id.toobar_left_btn:
			this.getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn: {
			Bundle args = null;
			// The arguments are cloned so that adding the selection cap does not change this
			// fragment's own Bundle. With no arguments, the invite screen gets null and no cap.
			Bundle bundle = getArguments();
			if (bundle != null) {
				args = (Bundle) bundle.clone();
				args.putInt("maxselectnum", 20);
			}
			String classname = InviteplayersFragment.class.getName();
			FragmentTransaction tx = this.getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname);
			InviteplayersFragment fragment = ((InviteplayersFragment) Fragment
					.instantiate(this.getActivity(), classname, args));
			// This fragment is registered for both callbacks, so a finished invite reloads the
			// list and picked contacts arrive in ContactsFragmentDelete.
			fragment.setCallback(this);
			fragment.setSelectInContactsCallback(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
		}
			break;

		default:
			break;
		}

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Creates the list and adapter, then shows the loading text and defers the first load by
		// 600 ms.
		View view = inflater.inflate(R.layout.team_teammanagement, null);

		mListView = (ListView) view
				.findViewById(R.id.team_teammanagement_listview);
		mListView.setOnItemClickListener(onItemClickListener);
		mTeammanagementAdapter = new TeammanagementAdapter(
				TeammanagementFragment.this, null);
		mListView.setAdapter(mTeammanagementAdapter);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		postDelayedInMillis(getteammemberlistRunnable, 600);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Removes the pending delayed load from _mHandler, if it is still queued, so it does not run
	 * after the fragment has paused.
	 */
	@Override
	public void onPause() {

		_mHandler.removeCallbacks(getteammemberlistRunnable);
		super.onPause();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
		}
	};

	/**
	 * Slides up on entering and slides out toward the bottom on leaving, both built from this
	 * fragment's frame.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

		Animator animator;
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
	 * Sends one invitation per call and is called again from the response handlers, so invitations
	 * go out one after another rather than in parallel. With entries left, it checks the network,
	 * needs a non-empty team_id, and removes the last entry. If the loading view is not yet shown,
	 * the first request starts only after its show animation ends. Once the queue is empty, it
	 * reloads the member list and reports success or offers a retry.
	 */
	private void inviteplayer() {

		if (mSelectedList.size() > 0) {

			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {

				@Override
				public void pass() {

					Bundle bundle = getArguments();
					if (bundle != null) {
						final String team_id = bundle.getString("team_id");
						if (!TextUtils.isEmpty(team_id)) {

							LibLoadingViewManager loadingViewController = (LibLoadingViewManager) getLoadingViewController();
							if (!loadingViewController.isLoading()) {

								loadingViewController
										.setPrompttextt(getString(R.string.lib_string_inviteing));
								loadingViewController.setHideInfoview(false);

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

												SortModel sortModel = mSelectedList
														.remove(mSelectedList
																.size() - 1);
												addmemberup(
														team_id,
														sortModel.name,
														sortModel.number,
														sortModel);
											}
										});

							} else {
								// Loading view already shown: send the next invitation directly
								SortModel sortModel = mSelectedList
										.remove(mSelectedList.size() - 1);
								addmemberup(team_id, sortModel.name,
										sortModel.number, sortModel);
							}

						}
					}

				}

				// When the network check fails, nothing is sent and the queue stays as it is.
				@Override
				public void onFailure(Checker.Resource errorCode) {

				}

			}).check(Checker.Resource.NETWORK);
		} else if (mSelectedList.size() == 0) {
			// An empty queue with no failures counts as full success. Entries that ended with a
			// non-200 code are not in unsuccessfulequestlist, because the chain stops at that
			// reply instead of returning here.
			if (unsuccessfulequestlist.size() == 0) {
				teammemberlist();
				LibLoadingViewManager loadingViewController = (LibLoadingViewManager) getLoadingViewController();
				loadingViewController.setPrompttextt("操作成功");
				loadingViewController.setHideInfoview(true);
				loadingViewController.canHideLoadingView(true);
			} else if (unsuccessfulequestlist.size() > 0) {
				teammemberlist();
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				// The message is built from the failure count. For example, 2 failed of 5 shows 2.
				customBuilder.setTitle("邀请队员").setMessage(unsuccessfulequestlist.size()+"人邀请失败")
						.setNegativeButton("重新邀请",new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The retry puts the failed contacts back in the
												// queue and clears the failure list before
												// restarting, so each contact is counted again only
												// if it fails again.
												mSelectedList
														.addAll(unsuccessfulequestlist);
												unsuccessfulequestlist.clear();
												inviteplayer();
												dialog.dismiss();
											}
										})
						.setPositiveButton(R.string.lib_string_cancle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			}
		}
	}

	/**
	 * Reloads the member list only when the invite screen reports that an invitation was made.
	 */
	@Override
	public void InviteplayersCallback(boolean isinvite) {

		if (isinvite) {
			if (mTeammanagementAdapter != null) {
				teammemberlist();
			}
		}
	}

	/**
	 * Receives the contacts picked in the contacts screen and starts a new invitation round. All
	 * three lists are reset first, so counts from an earlier round are never mixed in. Nothing is
	 * sent until the dialog's invite button is pressed. On cancel, the selection stays in
	 * mSelectedList until the next call clears it.
	 */
	@Override
	public void ContactsFragmentDelete(List<SortModel> selectedList) {

		if(selectedList!=null&&selectedList.size()>0){
			successfulequestlist.clear();
			unsuccessfulequestlist.clear();
			mSelectedList.clear();
			mSelectedList.addAll(selectedList);
			if (mSelectedList.size() != 0) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder.setTitle("邀请队员").setMessage("您当前选择了"+mSelectedList.size()+"人")
						.setNegativeButton(mSelectedList.size()==1?"邀请":"全部邀请",new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								inviteplayer();
								dialog.dismiss();

							}
						})
						.setPositiveButton(R.string.lib_string_cancle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}




	// 编辑队员成功后的返回
	@Override
	public void EditMemberInformationCallback(boolean isUpdated) {

		if (isUpdated) {
			if (mTeammanagementAdapter != null) {
				teammemberlist();
			}
		}

	}

	/**
	 * Deferred from initView so the first load starts 600 ms after the view is built. onPause
	 * removes it if it is still pending.
	 */
	private Runnable getteammemberlistRunnable = new Runnable() {
		public void run() {
			teammemberlist();
		}
	};

	/**
	 * Loads the whole member list. It does nothing until initView has created the adapter. An
	 * empty team_id or a missing network shows a message and hides the list. Otherwise the adapter
	 * is cleared and the list hidden before the request is sent from the application's cached
	 * thread pool, and the reply arrives in onSuccess or onFailure.
	 */
	private void teammemberlist() {
		
		if (mTeammanagementAdapter != null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				final String team_id = bundle.getString("team_id");
				if (TextUtils.isEmpty(team_id)) {
					setLoadinfoText(getActivity().getResources().getString(
							R.string.lib_string_loadingFailed));
					mListView.setVisibility(View.GONE);
				} else {
					Checker checker = new Checker(getActivity());
					if (checker.isNetworkActivated(getActivity())) {
						setLoadinfoText(getActivity().getResources().getString(
								R.string.lib_string_loading));
						mTeammanagementAdapter.clear();
						mTeammanagementAdapter.notifyDataSetChanged();
						mListView.setVisibility(View.GONE);
						final IxroNexApplication app = IxroNexApplication
								.getApplication();
						if (app != null) {
							final IxronexNetInterfaces net = app
									.getNetInterfaces();
							net.getCachedThreadPool().execute(new Runnable() {
								@Override
								public void run() {

									// The application is fetched again inside the task so the
									// request uses the instance current at run time, with the same
									// null check.
									final IxroNexApplication app = IxroNexApplication
											.getApplication();
									if (app != null) {
										final IxronexNetInterfaces net = app
												.getNetInterfaces();
										RequestParams params = net
												.publicParamsForRequest();
										params.put("team_id", team_id);
										params.put("start",
												String.valueOf(0));
										params.put("count",
												String.valueOf(mMaxpagesize));
										net.teammemberlist(
												getActivity(),
												params,
												TeammanagementFragment.this);
									}
								}
							});
						}
					} else {
						setLoadinfoText(getResources()
								.getString(
										R.string.lib_string_there_is_no_network_could_not_be_updated));
						mListView.setVisibility(View.GONE);
					}

				}
			}
		}
	}

	/**
	 * Sends one add-member request on a fresh single-thread executor. shutdown lets the submitted
	 * task finish and then ends that thread. Any earlier request with the add-member tag is
	 * cancelled first. sortModel is passed with the request, and the reply handlers read a
	 * SortModel from userInfos under "sortModel" to record the outcome.
	 */
	private void addmemberup(final String team_id,
			final String teammember_name, final String teammember_mobile,
			final SortModel sortModel) {

		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {
			@Override
			public void run() {

				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					net.cancelRequestClientwithKey(getActivity(),
							IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddmemberup
									.value());
					RequestParams params = net.publicParamsForRequest();
					params.put("team_id", team_id);
					params.put("teammember_name", teammember_name);
					params.put("teammember_mobile", teammember_mobile);
					app.getNetInterfaces().addmemberup(getActivity(), params,
							sortModel, TeammanagementFragment.this);
				}

			}
		});
		executor.shutdown();

	}

	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * Both branches proceed unless the reply has error status and a non-null info and a data code
	 * of -1. Other replies are handled by their data code on the UI thread.
	 */
	@Override
	public void onSuccess(UDHttpRequest uRequest) {

		if (uRequest != null) {
			if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeammemberlist
					.value()) {
				final TeammemberList item = JSONParser
						.teammemberlist(JSONParser.decode(uRequest
								.getResponseString()));
				if (!item.getStatus().equals(LibJson.JSON_ERROR)
						|| item.getInfo() == null
						|| item.getData_code() != -1) {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								int code = item.getData_code();
								switch (code) {
								// Code 200 shows the add button only when join_flag and op_flag
								// are both "y". The list rows then replace the adapter contents,
								// and op_flag is passed on, or "n" when there are no arguments.
								case 200: {
									CustomToobar toobar = getToobar();
									Bundle bundle = getArguments();
									if (bundle != null && toobar != null) {
										String join_flag = bundle
												.getString("join_flag");
										String op_flag = bundle
												.getString("op_flag");
										if (!TextUtils.isEmpty(join_flag)
												&& join_flag.equals("y")&&
												!TextUtils.isEmpty(op_flag)
												&&op_flag.equals("y")) {
											toobar.getRightButton().setVisibility(View.VISIBLE);
										}else {
											toobar.getRightButton().setVisibility(View.GONE);
										}
									}

									mTeammanagementAdapter.clear();
									mTeammanagementAdapter
											.setOp_flag(bundle == null ? "n"
													: bundle.getString("op_flag"));
									mTeammanagementAdapter.addAll(item.getRows());
									// An empty team shows the no-players text instead of an empty
									// list.
									if (mTeammanagementAdapter.size() == 0) {
										setLoadinfoText(getResources()
												.getString(
														R.string.there_are_currently_no_players));
										mListView
												.setVisibility(View.GONE);
									} else {
										setLoadinfovisibility(View.GONE);
										mListView
												.setVisibility(View.VISIBLE);
										mTeammanagementAdapter
												.notifyDataSetChanged();
									}

								}
								break;
								// Code 401 opens the login screen on top of this one, with flags
								// that ask it to animate in and out.
								case 401: {
									Bundle args = new Bundle();
									args.putBoolean("ifinout_setanimator", true);
									args.putBoolean("iflogin_setoutanimator",
											true);
									String classname = LoginFragment.class
											.getName();
									FragmentTransaction tx = getActivity()
											.getSupportFragmentManager()
											.beginTransaction().addToBackStack(classname);
									LoginFragment fragment = (LoginFragment) Fragment
											.instantiate(getActivity(),
													classname, args);
									fragment.setBackButtonVisibility(View.VISIBLE);
									tx.add(R.id.lib_app_viewcontroller,
											fragment, classname)
											.commit();
								}
								break;
								// Any other code hides the list and shows the server's info text.
								default: {
									mListView.setVisibility(View.GONE);
									setLoadinfoText(item.getInfo());
								}
								break;
								}

							}
						});
					}
				}
			} else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddmemberup
					.value()) {

				final LibJson item = JSONParser.getContent(JSONParser
						.decode(uRequest.getResponseString()));
				if (!item.getStatus().equals(LibJson.JSON_ERROR)
						|| item.getInfo() == null
						|| item.getData_code() != -1) {
					// The success is recorded on the network callback thread, before the UI-thread
					// step continues the chain.
					if (item.getData_code() == 200) {
						SortModel sortModel = (SortModel) uRequest.userInfos
								.get("sortModel");
						if (!successfulequestlist.contains(sortModel)) {
							successfulequestlist.add(sortModel);
						}
					}

					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								LibLoadingViewManager loadingViewController = (LibLoadingViewManager) getLoadingViewController();

								int code = item.getData_code();
								switch (code) {
								// Code 200 moves on to the next queued contact, or finishes the
								// round if the queue is empty.
								case 200:
									inviteplayer();
									break;
								// Code 401 shows the server's info and hides the loading view
								// after 1500 ms, then opens the login screen. The remaining queue
								// is left unsent.
								case 401:
									loadingViewController
											.setHideInfoview(true);
									loadingViewController
											.setPrompttextt(item.getInfo());
									loadingViewController
											.setHideLoadingInMillis(
													1500L,
													new LibAnimationDelegate() {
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
															// 不是正常用户
															String classname = LoginFragment.class
																	.getName();
															FragmentTransaction tx = getActivity()
																	.getSupportFragmentManager()
																	.beginTransaction()
																	.addToBackStack(
																			classname);
															LoginFragment fragment = (LoginFragment) Fragment
																	.instantiate(
																			getActivity(),
																			classname,
																			null);
															fragment.setBackButtonVisibility(View.VISIBLE);
															tx.add(R.id.lib_app_viewcontroller,
																	fragment,
																	classname)
																	.commit();

														}
													});
									break;
								// Any other code shows the server's info and lets the loading view
								// be hidden. inviteplayer is not called, so the remaining queue is
								// left unsent.
								default:
									loadingViewController
											.setHideInfoview(true);
									loadingViewController
											.setPrompttextt(item.getInfo());
									loadingViewController
											.canHideLoadingView(true);
									break;
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * For the list request, the error message replaces the loading text. For an add request, the
	 * contact is recorded as failed and the chain continues, so one network failure does not stop
	 * the remaining invitations.
	 */
	@Override
	public void onFailure(UDHttpRequest uRequest) {

		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeammemberlist
							.value()) {
						setLoadinfoText(uRequest.getErrorMessage());
					} else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddmemberup
							.value()) {


						SortModel sortModel = (SortModel) uRequest.userInfos.get("sortModel");
						// The contains check keeps a contact from being listed twice if it fails
						// more than once.
						if (!unsuccessfulequestlist.contains(sortModel)) {
							unsuccessfulequestlist.add(sortModel);
						}
						inviteplayer();

					}
				}
			});
		}

	}


}
