package com.ixronex.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.style.PhotoUploadController;

/**
 * A square grid cell: a picture (its first child) and, for a photo of the picker, a check box in
 * the corner that adds the photo to the post's selection or takes it out again.
 */
public class PhotoItemLayout extends FrameLayout implements Checkable, View.OnClickListener {

	private final ImageView mImageView;
	private final CheckBox mCheckBox;
	private PhotoUpload mSelection;

	public PhotoItemLayout(Context context) {
		super(context);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mCheckBox = new CheckBox(context);
		// Not focusable, so a tap beside the box still reaches the grid as an item click.
		mCheckBox.setFocusable(false);
		mCheckBox.setOnClickListener(this);
		mCheckBox.setVisibility(View.GONE);
		addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public PhotoUpload getPhotoSelection() {
		return mSelection;
	}

	/**
	 * Binds the cell to a photo; with a check box its state follows the photo's selection.
	 */
	public void setPhotoSelection(PhotoUpload selection, boolean showCheckbox) {
		mSelection = selection;
		mCheckBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
		mCheckBox.setChecked(PhotoUploadController.getFromContext(getContext()).isSelected(selection));
	}

	@Override
	public void onClick(View v) {
		PhotoUploadController controller = PhotoUploadController.getFromContext(getContext());
		if (mCheckBox.isChecked()) {
			controller.addSelection(mSelection);
		} else {
			controller.removeSelection(mSelection);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		mCheckBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return mCheckBox.isChecked();
	}

	@Override
	public void toggle() {
		mCheckBox.toggle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
