package com.ixronex.app.tab.team.style;

import android.content.Context;

import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.tab.team.events.PhotoSelectionAddedEvent;
import com.ixronex.app.tab.team.events.PhotoSelectionMaxEvent;
import com.ixronex.app.tab.team.events.PhotoSelectionRemovedEvent;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.util.PhotoUploadDatabaseHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for the next post, in the order they were picked, at most MAX_SELECTED, kept
 * in the photo database too (PhotoUploadDatabaseHelper) so a new start finds them again. The
 * application holds the one instance; every change is posted on the EventBus (added, removed, or
 * refused at the limit) so the open screens update.
 */
public class PhotoUploadController {

	public static final int MAX_SELECTED = 9;

	private final ArrayList<PhotoUpload> mSelectedPhotoList = new ArrayList<PhotoUpload>();

	private final Context mContext;

	/**
	 * The application builds it once with itself as the context, starting with the selection the
	 * database holds; screens reach it through getFromContext.
	 */
	public PhotoUploadController(Context context) {
		mContext = context;
		List<PhotoUpload> saved = PhotoUploadDatabaseHelper.getSelected(context);
		if (saved != null) {
			mSelectedPhotoList.addAll(saved);
		}
	}

	public static PhotoUploadController getFromContext(Context context) {
		return ((IxroNexApplication) context.getApplicationContext()).getPhotoUploadController();
	}

	/**
	 * A photo already selected is left as it is; at the limit the photo is refused with a
	 * PhotoSelectionMaxEvent.
	 */
	public void addSelection(PhotoUpload upload) {
		Object event;
		synchronized (this) {
			if (mSelectedPhotoList.contains(upload))
				return;
			if (mSelectedPhotoList.size() >= MAX_SELECTED) {
				event = new PhotoSelectionMaxEvent(upload);
			} else {
				mSelectedPhotoList.add(upload);
				upload.setState(PhotoUpload.STATE_SELECTED);
				PhotoUploadDatabaseHelper.saveToDatabase(mContext, upload);
				event = new PhotoSelectionAddedEvent(upload);
			}
		}
		EventBus.getDefault().post(event);
	}

	public void removeSelection(PhotoUpload upload) {
		synchronized (this) {
			if (!mSelectedPhotoList.remove(upload))
				return;
		}
		PhotoUploadDatabaseHelper.deleteFromDatabase(mContext, upload);
		EventBus.getDefault().post(new PhotoSelectionRemovedEvent(upload));
	}

	public void clearSelected() {
		ArrayList<PhotoUpload> removed;
		synchronized (this) {
			if (mSelectedPhotoList.isEmpty())
				return;
			removed = new ArrayList<PhotoUpload>(mSelectedPhotoList);
			mSelectedPhotoList.clear();
		}
		PhotoUploadDatabaseHelper.deleteFromDatabase(mContext, removed);
		EventBus.getDefault().post(new PhotoSelectionRemovedEvent(removed));
	}

	/**
	 * A copy, in selection order.
	 */
	public synchronized List<PhotoUpload> getSelected() {
		return new ArrayList<PhotoUpload>(mSelectedPhotoList);
	}

	public synchronized int getSelectedCount() {
		return mSelectedPhotoList.size();
	}

	public synchronized boolean isSelected(PhotoUpload upload) {
		return mSelectedPhotoList.contains(upload);
	}
}
