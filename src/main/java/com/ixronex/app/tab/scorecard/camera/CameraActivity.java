/*
 * Builds its UI in code: a SurfaceView preview, a hidden ImageView for the taken photo, and a bar
 * of three buttons. onResume opens the camera and onPause releases it, while the surface callbacks
 * set mSurfaceReady; both sides call startPreview, so the preview starts once the second of the
 * two is ready. The shutter calls takePicture, and onPictureTaken saves through savePhoto into
 * mPhotoFile. It then either shows the photo or calls usePhoto at once. A non-null mPhotoFile
 * means a photo is on screen, and it keeps the preview off.
 */
package com.ixronex.app.tab.scorecard.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixronex.app.R;
import com.ixronex.app.resource.Share;
import com.ixronex.app.tab.team.events.CameraTablephotoEvents;
import com.ixronex.app.util.UMengShareUtil;
import com.ixronex.app.util.Util;
import com.ixronex.app.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Takes one photo with the back camera and saves it as a JPEG in the pictures folder, upright.
 * Extras: "preference_customstamp" draws the "watermark" (course, hole, player and score against
 * par, the other players) on the photo; "preference_pause_preview" keeps the photo on screen with
 * retake and use buttons instead of using it at once; "preference_share" offers the photo to the
 * share board instead of handing it on. Handed on, the photo goes to the screen waiting for it:
 * as a CameraTablephotoEvents to the post screens, else as the picked image that the image-picking
 * callers read on resume.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {

	private static final String TAG = "CameraActivity";

	/**
	 * Keeps the last toast, so showToast can cancel it first and messages do not queue up.
	 */
	private final ToastBoxer mToastBoxer = new ToastBoxer();
	private Camera mCamera;
	private SurfaceView mPreview;
	/**
	 * True between surfaceCreated and surfaceDestroyed; setPreviewDisplay needs a created surface.
	 */
	private boolean mSurfaceReady;
	private ImageView mResultView;
	private Button mShutterButton;
	private Button mRetakeButton;
	private Button mUseButton;

	private boolean mPausePreview;
	private boolean mCustomStamp;
	private boolean mShare;
	private Watermark mWatermark;
	/**
	 * Set only after a photo is saved and cleared by retake; while it is set, startPreview does
	 * nothing.
	 */
	private File mPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is called at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mPausePreview = getIntent().getBooleanExtra("preference_pause_preview", false);
		mCustomStamp = getIntent().getBooleanExtra("preference_customstamp", false);
		mShare = getIntent().getBooleanExtra("preference_share", false);
		// Null when the extra is missing; savePhoto then draws no watermark and usePhoto leaves
		// the share title and text null.
		mWatermark = (Watermark) getIntent().getSerializableExtra("watermark");

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mPreview = new SurfaceView(this);
		mPreview.getHolder().addCallback(this);
		root.addView(mPreview);
		mResultView = new ImageView(this);
		mResultView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mResultView.setBackgroundColor(Color.BLACK);
		mResultView.setVisibility(View.GONE);
		root.addView(mResultView);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		// The bar holds the buttons in order retake, shutter, use, each one taking an equal share
		// of the width.
		mRetakeButton = addButton(buttons, "重拍");
		mShutterButton = addButton(buttons, "拍照");
		mUseButton = addButton(buttons, mShare ? "分享" : "使用");
		root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Starts in shooting mode, with only the shutter visible.
		showPreview();
		setContentView(root);
	}

	private Button addButton(LinearLayout bar, String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(mOnClickListener);
		bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mShutterButton) {
				if (mCamera != null) {
					// Stays disabled until the photo is handled, so a second press cannot call
					// takePicture while one is running; showPreview or a failed save enables it
					// again.
					mShutterButton.setEnabled(false);
					mCamera.takePicture(null, null, CameraActivity.this);
				}
			} else if (v == mRetakeButton) {
				// Retake is visible only after a successful save, so mPhotoFile is set here;
				// clearing it after deleting the file lets startPreview run again.
				mPhotoFile.delete();
				mPhotoFile = null;
				showPreview();
				startPreview();
			} else if (v == mUseButton) {
				usePhoto();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() with no argument opens the first back-facing camera; it returns null
			// when there is none and throws RuntimeException when the camera cannot be opened, for
			// example when it is in use. Either way the activity ends with a toast.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			showToast("无法打开相机");
			finish();
			return;
		}
		// Turns the preview by the sensor orientation; savePhoto turns the saved picture by the
		// same angle.
		mCamera.setDisplayOrientation(getCameraRotation());
		// Does nothing while the surface is not ready; surfaceCreated starts the preview then.
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// Released on every pause so other apps can open the camera, and reopened in onResume.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null) {
			// The preview must stop before the surface goes away; the camera stays open until
			// onPause.
			mCamera.stopPreview();
		}
	}

	/**
	 * Runs once both the camera and the preview surface are there, and while no photo is shown.
	 */
	private void startPreview() {
		if (mCamera == null || !mSurfaceReady || mPhotoFile != null)
			return;
		try {
			mCamera.setPreviewDisplay(mPreview.getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			if (MyDebug.LOG)
				Log.d(TAG, "preview failed", e);
		}
	}

	/**
	 * Sensor rotation of the back camera, which turns the preview and the photo upright in the
	 * portrait screen.
	 */
	private int getCameraRotation() {
		if (Camera.getNumberOfCameras() == 0)
			return 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Reads camera id 0's orientation, the clockwise angle, such as 90, that turns its image
		// upright in the natural screen orientation.
		Camera.getCameraInfo(0, info);
		return info.orientation;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// takePicture stops the preview, so on a failed write the shutter is enabled and the
		// preview restarted, with mPhotoFile left null.
		File file = Utils.getCameraPhotoFile();
		try {
			savePhoto(data, file);
		} catch (IOException e) {
			if (MyDebug.LOG)
				Log.d(TAG, "saving the photo failed", e);
			showToast("保存照片失败");
			mShutterButton.setEnabled(true);
			startPreview();
			return;
		}
		mPhotoFile = file;
		// Tells the media scanner about the new file, so MediaStore queries such as
		// ImageLoadTask's list it.
		MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, null, null);
		if (mPausePreview) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each side, so 1/16 of the pixels: a 4000x3000 photo shows as
			// 1000x750.
			options.inSampleSize = 4;
			mResultView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
			mResultView.setVisibility(View.VISIBLE);
			mShutterButton.setVisibility(View.GONE);
			mRetakeButton.setVisibility(View.VISIBLE);
			mUseButton.setVisibility(View.VISIBLE);
		} else {
			usePhoto();
		}
	}

	/**
	 * Writes the photo turned upright, with the watermark when asked for; camera data that does not
	 * decode is written as it came.
	 */
	private void savePhoto(byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (picture == null) {
				out.write(data);
				return;
			}
			int rotation = getCameraRotation();
			// True for 90 or 270, where width and height swap: a 4000x3000 picture turned 90 needs
			// a 3000x4000 result.
			boolean quarter = rotation % 180 != 0;
			Bitmap result = Bitmap.createBitmap(quarter ? picture.getHeight() : picture.getWidth(),
					quarter ? picture.getWidth() : picture.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Matrix matrix = new Matrix();
			// Rotating about the picture's centre keeps that point fixed; the translation then
			// moves it onto the result's centre. For 4000x3000 at 90 it shifts by (-500, 500),
			// from (2000,1500) to (1500,2000).
			matrix.postRotate(rotation, picture.getWidth() / 2f, picture.getHeight() / 2f);
			matrix.postTranslate((result.getWidth() - picture.getWidth()) / 2f, (result.getHeight() - picture.getHeight()) / 2f);
			canvas.drawBitmap(picture, matrix, null);
			// Freed at once because the full picture and the result are in memory together;
			// ARGB_8888 uses 4 bytes a pixel, 48 MB each at 4000x3000.
			picture.recycle();
			if (mCustomStamp && mWatermark != null) {
				drawWatermark(canvas, result.getWidth(), result.getHeight());
			}
			// The turn is now in the pixels themselves, so the file needs no EXIF rotation tag.
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			result.recycle();
		} finally {
			// Closes the stream on every path, including the early return for undecodable data.
			out.close();
		}
	}

	/**
	 * The watermark's lines at the bottom left on a dark band: the course; the hole, the player and
	 * the strokes against par; the other players.
	 */
	private void drawWatermark(Canvas canvas, int width, int height) {
		// Printed as the score against par with a plus sign when positive: 2 shows "+2", 0 shows
		// "0", -1 shows "-1".
		int score = mWatermark.getHandicap();
		ArrayList<String> lines = new ArrayList<String>();
		if (!TextUtils.isEmpty(mWatermark.getCourse_name()))
			lines.add(mWatermark.getCourse_name());
		// join drops empty parts, so a missing hole or player name leaves no double gap.
		lines.add(join(mWatermark.getHolename(), mWatermark.getMembername(), (score > 0 ? "+" : "") + score));
		if (!TextUtils.isEmpty(mWatermark.getTeamname()))
			lines.add(mWatermark.getTeamname());

		// Text scales with the photo width, never below 12 px: 3000 px wide gives 125 px text,
		// 162.5 px lines and a 62.5 px margin.
		float textSize = Math.max(12, width / 24f);
		float lineHeight = textSize * 1.3f;
		float margin = textSize / 2;
		Paint band = new Paint();
		band.setColor(0x88000000);
		// The band covers all the lines plus a margin above and below: three lines at those sizes
		// make 3*162.5 + 125 = 612.5 px.
		canvas.drawRect(0, height - lines.size() * lineHeight - 2 * margin, width, height, band);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.WHITE);
		text.setTextSize(textSize);
		// Baseline of the first line, set so the last line's descent ends one margin above the
		// bottom edge; each following line sits lineHeight lower.
		float y = height - margin - (lines.size() - 1) * lineHeight - text.descent();
		for (String line : lines) {
			canvas.drawText(line, margin, y, text);
			y += lineHeight;
		}
	}

	/**
	 * Joins the non-empty parts with two spaces; if every part is empty or null the result is
	 * empty.
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (TextUtils.isEmpty(part))
				continue;
			if (sb.length() > 0)
				sb.append("  ");
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Needs mPhotoFile set: it is called right after a save, or from the use button, which is
	 * shown only then.
	 */
	private void usePhoto() {
		String path = mPhotoFile.getAbsolutePath();
		if (mShare) {
			Share share = new Share();
			share.setTitle(mWatermark == null ? null : mWatermark.getCourse_name());
			share.setDesc(mWatermark == null ? null : join(mWatermark.getHolename(), mWatermark.getMembername()));
			share.setImg(path);
			// The share branch leaves the activity open under the share board, while the other
			// branch finishes it.
			UMengShareUtil.setShare(this, share);
			UMengShareUtil.openShare(this);
			return;
		}
		// The event is posted only when something has subscribed to CameraTablephotoEvents, so the
		// path is never posted with no one to receive it; otherwise it is stored as a one-item
		// selection.
		if (EventBus.getDefault().hasSubscriberForEvent(CameraTablephotoEvents.class)) {
			EventBus.getDefault().post(new CameraTablephotoEvents(path));
		} else {
			ArrayList<String> selected = new ArrayList<String>();
			selected.add(path);
			Util.saveSelectedImags(this, selected);
		}
		finish();
	}

	private void showPreview() {
		// Drops the shown bitmap so it can be freed before the next shot.
		mResultView.setImageDrawable(null);
		mResultView.setVisibility(View.GONE);
		mRetakeButton.setVisibility(View.GONE);
		mUseButton.setVisibility(View.GONE);
		mShutterButton.setVisibility(View.VISIBLE);
		mShutterButton.setEnabled(true);
	}

	private void showToast(String message) {
		if (mToastBoxer.toast != null)
			mToastBoxer.toast.cancel();
		mToastBoxer.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		mToastBoxer.toast.show();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs right after super.finish, so every close, including the one after a camera failure,
		// uses these animations.
		overridePendingTransition(R.anim.activity_push_not, R.anim.activity_push_bottom_out);
	}
}
