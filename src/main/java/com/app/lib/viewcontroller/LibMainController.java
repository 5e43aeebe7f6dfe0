/*
 * Shows a full-screen launch page whose background and center logo come from subclass resources,
 * runs the subclass's background work, and then hands control on after a minimum display time. It
 * fixes the base layout hooks: the toolbar is hidden, the launch layout is used and the default
 * background color is kept. init draws the images, and each onResume starts a LoaddataAsyncTask.
 * That task calls onDoinBackground off the main thread and then posts this controller, as a
 * Runnable, with whatever delay is left. onDestroy recycles the bitmaps that init loaded.
 */
package com.app.lib.viewcontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.ImageUtil;
import com.app.lib.R;
import com.app.lib.viewcontroller.delegate.LibMainControllerDelegate;

/******************************************************************************************************
 * 
 * @ClassName: LibMainController
 * @Description: 系统自带启动页，带自定义的图片内容
 ******************************************************************************************************/
public abstract class LibMainController extends LibViewController implements
		LibMainControllerDelegate, Runnable {

	@Override
	public void initToobar(Button left_btn, TextView centerTextView,
			Button right_btn, Context _this) {
	}

	@Override
	public int getToobarVisibility() {
		return View.GONE;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.lib_app_main;
	}

	@Override
	public Boolean isBehindTheToobar() {
		return true;
	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void buttonClickAction(View v) {
	}

	@Override
	public void FinishAction() {
	}

	/**
	 * Fullscreen must be set before the images are drawn so the page never shows a status bar.
	 * Both resource getters may return null, which leaves the matching view untouched.
	 */
	@Override
	public void init(Bundle bundle) {// 设置activity全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Object _back = getBackgroundResource();
		setBackground(_back);
		Integer _centerResource = getCenterResource();
		setCenterbitmap(_centerResource);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is built on every resume because an AsyncTask instance can run only once. Its
		// start time is taken here, so the wait is counted from the resume.
		LoaddataAsyncTask _lAsyncTask = new LoaddataAsyncTask(this);
		_lAsyncTask.execute();
	}

	@Override
	public void onDestroy() {
		// Each image is detached from its view before its bitmap is recycled, so the view never
		// tries to draw a recycled bitmap.
		ImageView imageView = (ImageView) findViewById(R.id.main_bg);
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap();
				imageView.setImageDrawable(null);
				if (oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
				}
			}
		}
		ImageView imageView1 = (ImageView) findViewById(R.id.main_logo);
		if (imageView1 != null) {
			Drawable drawable = imageView1.getDrawable();
			if (drawable != null) {
				Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap();
				imageView1.setImageDrawable(null);
				if (oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
				}
			}
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Keeps the launch page up for at least getdelayMillis, whether the work is quick or slow.
	 */
	public class LoaddataAsyncTask extends AsyncTask<String, Integer, Object> {
		long startTime;

		public LoaddataAsyncTask(Context context) {
			this.startTime = System.currentTimeMillis();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(String... params) {
			onDoinBackground();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Object result) {
			// Example: a delay of 2000 ms with work taking 500 ms posts after 1500 ms. Work taking
			// 2500 ms posts at once, with a delay of 0.
			long userMillis = getdelayMillis();
			long endTime = System.currentTimeMillis();
			long finishTime = endTime - startTime;
			if (finishTime < userMillis) {
				postDelayedInMillis(LibMainController.this, userMillis
						- finishTime);
			} else {
				postDelayedInMillis(LibMainController.this, 0);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * An Integer is read as a drawable resource and decoded into the background image. A non-empty
	 * String is parsed by Color.parseColor, which throws IllegalArgumentException on text it does
	 * not recognise. Any other type is ignored.
	 */
	protected void setBackground(Object object) {
		if (object != null) {
			ImageView bg = (ImageView) findViewById(R.id.main_bg);
			if (object instanceof Integer) {
				Integer bitmap = (Integer) object;
				Bitmap bg_bitmap = ImageUtil.readBitMap(this, bitmap);
				if (bg_bitmap != null && bg != null) {
					bg.setImageBitmap(bg_bitmap);
				}
			} else if (object instanceof String) {
				String string = (String) object;
				if (!TextUtils.isEmpty(string)) {
					bg.setBackgroundColor(Color.parseColor(string));
				}
			}
		}
	}

	/**
	 * A null resource id leaves the logo view as the layout defined it.
	 */
	protected void setCenterbitmap(Integer bitmap) {
		if (bitmap != null) {
			Bitmap center_bitmap = ImageUtil.readBitMap(this, bitmap);
			ImageView logo = (ImageView) findViewById(R.id.main_logo);
			if (center_bitmap != null && logo != null) {
				logo.setImageBitmap(center_bitmap);
			}
		}
	}
}
