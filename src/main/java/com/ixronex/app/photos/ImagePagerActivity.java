/*
 * Builds its view in code: a black FrameLayout holding a ViewPager of ImagePagerAdapter pages,
 * with a white position line on top such as "2/5". onCreate reads the URL list before anything
 * else, so mCount is set before showTitle first runs. The page listener keeps the line in step
 * while swiping.
 */
package com.ixronex.app.photos;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronex.app.pictures.ImagePagerAdapter;
import com.ixronex.app.tab.team.resource.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through, opened at "image_index". "image_urls" is a list of image
 * URLs or of a post's Photos, shown full size. The top line shows the place in the row.
 */
public class ImagePagerActivity extends Activity {

	private TextView mTitle;
	private int mCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> urls = getImageUrls();
		mCount = urls.size();

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new ImagePagerAdapter(urls));
		root.addView(pager);
		mTitle = new TextView(this);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mTitle.setPadding(padding, padding, padding, padding);
		root.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		setContentView(root);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// Clamps the start index into 0..mCount-1: index 7 with 3 images gives 2, and -1 gives 0;
		// with no images min gives -1 and max brings it back to 0.
		int position = Math.max(0, Math.min(getStartIndex(), mCount - 1));
		pager.setCurrentItem(position);
		showTitle(position);
	}

	protected List<String> getImageUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		// Any List is accepted: Photo items give getPhoto(), anything else gives String.valueOf,
		// so a null item becomes "null". A missing extra gives an empty list.
		List<?> items = (List<?>) getIntent().getSerializableExtra("image_urls");
		if (items != null) {
			for (Object item : items) {
				urls.add(item instanceof Photo ? ((Photo) item).getPhoto() : String.valueOf(item));
			}
		}
		return urls;
	}

	protected int getStartIndex() {
		return getIntent().getIntExtra("image_index", 0);
	}

	private void showTitle(int position) {
		// One-based, so position 0 of 4 reads "1/4"; the line is blank when there are no images.
		mTitle.setText(mCount == 0 ? "" : (position + 1) + "/" + mCount);
	}
}
