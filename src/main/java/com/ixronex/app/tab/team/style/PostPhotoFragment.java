/*
 * Screen for composing a team post from text and up to a fixed number of photos, started with a
 * serialized "team" and an optional "data" argument. The photo grid shows the selected photos
 * first, then an add tile, and both come from a PhotoUploadController held by the activity.
 * EventBus events for photos added, removed or taken with the camera keep the add tile in step
 * with that selection. Sending hands the text and photos to the app service, and every way out
 * clears the selection before popping back to the team style screen.
 */
package com.ixronex.app.tab.team.style;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.commonsware.cwac.merge.MergeAdapter;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.team.TeamstyleFragment;
import com.ixronex.app.tab.team.adapter.AddphotoBaseAdapter;
import com.ixronex.app.tab.team.adapter.SelectedPhotosBaseAdapter;
import com.ixronex.app.tab.team.events.CameraTablephotoEvents;
import com.ixronex.app.tab.team.events.PhotoSelectionAddedEvent;
import com.ixronex.app.tab.team.events.PhotoSelectionRemovedEvent;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 发表图文
 */

public class PostPhotoFragment extends LibFragmentController implements AdapterView.OnItemClickListener {

	private EditText mEditText;

	/**
	 * Grid of photo tiles; it is hidden for text-only posts.
	 */
	private GridView mPhotoGrid;
	/**
	 * Joins the selected-photo adapter and the add-tile adapter, in that order, so grid positions
	 * index the selected photos first.
	 */
	private MergeAdapter mAdapter;
	private AddphotoBaseAdapter mAddAdapter;
	private SelectedPhotosBaseAdapter mSelectedAdapter;

	/**
	 * Selection shared through the activity, so photos picked on other screens show up here.
	 */
	private PhotoUploadController mPhotoController;

	/**
	 * Sets up a left "cancel" button and a right "发送" (send) button, each sized to fit its text.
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

			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText("发表图文");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);

			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);

			rigthbtn.setText("发送");
			rigthbtn.setTextSize(16);
			rigthbtn.setVisibility(View.VISIBLE);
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
			popBackStack();
			break;
		case R.id.toobar_right_btn:
			hiddensoftkeyboard();
			Bundle bundle = getArguments();
			if (bundle != null) {
				Team team = (Team) bundle.getSerializable("team");
				if (team != null) {
					String team_id = String.valueOf(team.getId());
					// A post is sent only when it has text or at least one photo; with no team, no
					// text and no photos, the screen still closes without sending.
					if (!TextUtils.isEmpty(team_id)
							&& (mEditText.getText().toString().length() > 0 || mPhotoController.getSelectedCount() > 0)) {
						IxroNexApplication app = IxroNexApplication.getApplication();
						if (app != null) {
							IxronexService service = (IxronexService) app.getService();
							if (service != null) {
								// The selection is copied into an array sized by getSelectedCount
								// before it is handed to the service.
								service.adduppost(team_id, mEditText.getText().toString(),
										mPhotoController.getSelected()
												.toArray(new PhotoUpload[mPhotoController.getSelectedCount()]));
							}
						}
					}
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Inflates the layout, builds the merged adapter and looks up the shared controller; "data"
	 * equal to "text" hides the grid, any other value shows it, and with no arguments the layout's
	 * own visibility stands.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_postphoto, null);

		try {
			mAdapter = new MergeAdapter();
			mSelectedAdapter = new SelectedPhotosBaseAdapter(getActivity(), false);
			mAdapter.addAdapter(mSelectedAdapter);
			mAddAdapter = new AddphotoBaseAdapter(getActivity());
			mAdapter.addAdapter(mAddAdapter);
			mPhotoController = PhotoUploadController.getFromContext(getActivity());
		} catch (Exception e) {
		}

		mEditText = (EditText) view.findViewById(R.id.team_postphoto_text);

		mPhotoGrid = (GridView) view.findViewById(R.id.team_postphoto_photos);
		mPhotoGrid.setAdapter(mAdapter);
		mPhotoGrid.setOnItemClickListener(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			String data = bundle.getString("data");
			if (!TextUtils.isEmpty(data) && data.equals("text")) {
				mPhotoGrid.setVisibility(View.GONE);
			} else {
				mPhotoGrid.setVisibility(View.VISIBLE);
			}

		}
		// Registers for the onEvent handlers below; onDestroy unregisters, so the two must stay
		// paired.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The add tile is dropped once the selection reaches MAX_SELECTED, so a full grid shows
		// only photos; below that limit exactly one add tile is shown.
		if (mPhotoController.getSelectedCount() == PhotoUploadController.MAX_SELECTED) {
			mAddAdapter.setCount(0);
		} else {
			mAddAdapter.setCount(1);
		}
		mSelectedAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Leaves at once when there is no text and no photo; otherwise a dialog asks first, and only
	 * "退出" discards the draft.
	 */
	public void popBackStack() {

		if (mEditText.getText().toString().length() <= 0 && mPhotoController.getSelectedCount() <= 0) {
			finish();
		} else {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
			customBuilder.setTitle(getString(R.string.lib_string_cancle)).setMessage("退出此次编辑？")

					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.lib_string_cancle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			Dialog dialog = customBuilder.create();
			// Touching outside the dialog does not close it, so the user must pick one of its
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

	}

	/**
	 * Clears the shared selection so the next post starts empty, then pops every entry above the
	 * TeamstyleFragment entry (flag 0 keeps that entry). It does nothing once the fragment is
	 * detached.
	 */
	private void finish() {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null) {
			if (mPhotoController != null) {
				mPhotoController.clearSelected();
			}
			fragmentActivity.getSupportFragmentManager().popBackStack(TeamstyleFragment.class.getName(), 0);
		}
	}

	/**
	 * Runs after a photo is added elsewhere and recomputes the add tile as onResume does.
	 */
	public void onEvent(PhotoSelectionAddedEvent event) {
		if (mPhotoController.getSelectedCount() == PhotoUploadController.MAX_SELECTED) {
			mAddAdapter.setCount(0);
		} else {
			mAddAdapter.setCount(1);
		}
		mSelectedAdapter.notifyDataSetChanged();
	}

	public void onEvent(PhotoSelectionRemovedEvent event) {
		if (mPhotoController.getSelectedCount() == PhotoUploadController.MAX_SELECTED) {
			mAddAdapter.setCount(0);
		} else {
			mAddAdapter.setCount(1);
		}
		mSelectedAdapter.notifyDataSetChanged();
	}

	/**
	 * Wraps the camera file path in a file URI, adds it to the shared selection and refreshes the
	 * grid.
	 */
	public void onEvent(CameraTablephotoEvents event) {
		if (event != null) {
			Uri uri = Uri.fromFile(new File(event.getUrl()));

			PhotoUpload item = PhotoUpload.getSelection(uri);
			mPhotoController.addSelection(item);
			if (mPhotoController.getSelectedCount() == PhotoUploadController.MAX_SELECTED) {
				mAddAdapter.setCount(0);
			} else {
				mAddAdapter.setCount(1);
			}
			mSelectedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view.getId() == R.id.iv_add_button) {
			hiddensoftkeyboard();
			Bundle args = new Bundle();
			String classname = UserPhotosFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment newfragment = Fragment.instantiate(getActivity(), classname, args);
			tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			tx.add(R.id.lib_app_viewcontroller, newfragment, classname).commit();

		} else {
			Bundle b = null;
			// The thumbnail scale-up needs API 16 or later; on older versions the options bundle
			// stays null and the activity opens with its default transition.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ActivityOptionsCompat options = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(view,
						Utils.drawViewOntoBitmap(view), 0, 0);
				b = options.toBundle();
			}
			final Intent intent = new Intent(getActivity(), PhotoViewerActivity.class);
			intent.putExtra("extra_position", position);
			intent.putExtra("extra_mode", PhotoViewerActivity.MODE_SELECTED_VALUE);
			ActivityCompat.startActivity(getActivity(), intent, b);
		}
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
}
