/*
 * Turns a list of image URLs into ViewPager pages. Each page is a new ImageView, added to the
 * container and filled by the universal image loader singleton, and destroyItem removes it again.
 */
package com.ixronex.app.pictures;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of whole pictures, one per image URL (http, file:// or content://), loaded by the image
 * loader.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final List<String> mUrls;

	public ImagePagerAdapter(String url) {
		this(Collections.singletonList(url));
	}

	public ImagePagerAdapter(List<String> urls) {
		// Copies the list, so later changes to the caller's list cannot change the page count the
		// pager already has.
		mUrls = new ArrayList<String>(urls);
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, so identity is the whole check.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(view);
		ImageLoader.getInstance().displayImage(mUrls.get(position), view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
