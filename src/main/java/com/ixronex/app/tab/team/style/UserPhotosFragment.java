/*
 * Shows device photos from the media store in a grid, filtered by a bucket picked in a spinner,
 * and lets the user collect a selection in the shared PhotoUploadController before moving on to
 * PostPhotoFragment. onCreate builds a MergeAdapter, with an optional camera tile ahead of the
 * photo cursor adapter, registers on EventBus and sets up a spring for a zoom overlay. After the
 * grid's first layout plus 500 ms, buckets load asynchronously; onBucketsLoaded restores the saved
 * bucket, the spinner selection restarts the cursor loader, and onLoadFinished swaps the result
 * into the grid. Selection events from the bus then update the checked state of visible cells and
 * the counter texts.
 */
package com.ixronex.app.tab.team.style;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.commonsware.cwac.merge.MergeAdapter;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.tab.team.TeamstyleFragment;
import com.ixronex.app.tab.team.adapter.CameraBaseAdapter;
import com.ixronex.app.tab.team.adapter.UsersPhotosCursorAdapter;
import com.ixronex.app.tab.team.events.OpenCameraEvents;
import com.ixronex.app.tab.team.events.PhotoSelectionAddedEvent;
import com.ixronex.app.tab.team.events.PhotoSelectionMaxEvent;
import com.ixronex.app.tab.team.events.PhotoSelectionRemovedEvent;
import com.ixronex.app.tab.team.model.MediaStoreBucket;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.task.MediaStoreBucketsAsyncTask;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.MediaStoreCursorHelper;
import com.ixronex.app.util.PhotupCursorLoader;
import com.ixronex.app.util.Utils;
import com.ixronex.app.widget.PhotoItemLayout;
import com.ixronex.app.widget.ScaleImageView;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserPhotosFragment extends LibFragmentController implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemSelectedListener, MediaStoreBucketsAsyncTask.MediaStoreBucketsResultListener {


    /**
     * While false, the right toolbar button refuses to continue when no photo is selected and
     * shows an alert instead.
     */
    private boolean isCanEmpty = false;

    /**
     * Styles the back button, the title and the right button. The right button is kept in
     * mRigthbtn so refreshSelectedPhotosTitle can later overwrite its text with the selection
     * count.
     */
    @Override
    public void initToobar(CustomToobar cToobar,Button leftbtn , TextView title , Button rigthbtn , Context ct) {
        if(leftbtn !=null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
            params.leftMargin=0;
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT; //修改之后再赋值。
            leftbtn.setLayoutParams(params);

            ColorStateList csl=getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.toobar_buttontitle_back));
            Drawable drawable= DrawableUtil.getDrawable(ct,R.drawable.compoundbutton_back);
            // setCompoundDrawables draws using the drawable's own bounds rather than its intrinsic
            // size, so the bounds must be set before the call or the arrow would not be drawn.
            drawable.setBounds(1,1,15,24);
            leftbtn.setCompoundDrawables(drawable, null, null, null);
            leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if(title!=null){
            title.setText("图片库");
            title.setVisibility(View.VISIBLE);
        }
        if(rigthbtn!=null){
            mRigthbtn=rigthbtn;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rigthbtn.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT; //修改之后再赋值。
            params.rightMargin=0;
            rigthbtn.setLayoutParams(params);
            ColorStateList csl=getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            rigthbtn.setTextColor(csl);
            // Placeholder text that refreshSelectedPhotosTitle replaces with the selected/maximum
            // count once the buckets have loaded.
            rigthbtn.setText("完成");
            rigthbtn.setTextSize(16);
            rigthbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean isBehindTheToobar() {
        return null;
    }

    @Override
    public Integer getBackgroundColor() {
        return null;
    }

    /**
     * The left button leaves through popBackStack. The right button is debounced with ClickUtil
     * and requires a selection unless isCanEmpty is true. If a PostPhotoFragment is already in the
     * manager, it pops back to it rather than stacking a second one. Otherwise it adds a new
     * PostPhotoFragment whose tag and back-stack name are both its class name, so the lookups here
     * and in popBackStack can find it.
     */
    @Override
    public void onClickAction(View v) {
        FragmentActivity faActivity =getActivity();
        if(faActivity != null){
            switch (v.getId()){
                case R.id.toobar_left_btn:
                    popBackStack();
                    break;
                case R.id.toobar_right_btn:
                    if(!ClickUtil.isFastDoubleClick()){
                        if(mPhotoController !=null){
                            if(!isCanEmpty&&mPhotoController.getSelectedCount() == 0){
                                showText("请选择相片！", de.keyboardsurfer.android.widget.crouton.Style.ALERT);
                                return;
                            }
                            FragmentManager fm = faActivity.getSupportFragmentManager();
                            Fragment expanded = (Fragment) fm.findFragmentByTag(PostPhotoFragment.class.getName());
                            if(expanded!=null && expanded instanceof PostPhotoFragment){
                                fm.popBackStack();
                                return;
                            }
                            // This fragment's own arguments bundle is reused when present, so the
                            // "data" entry is also written into this fragment's arguments.
                            Bundle mBundle =getArguments();
                            if(mBundle == null){
                                mBundle = new Bundle();
                            }
                            mBundle.putString("data", "text_photo");
                            String classname = PostPhotoFragment.class.getName();
                            FragmentTransaction ft =getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                            expanded = Fragment.instantiate(getActivity(), classname, mBundle);
                            ft.add(R.id.lib_app_viewcontroller, expanded, classname).commit();
                        }
                    }

                    break;
            }
        }

    }

    /**
     * If a PostPhotoFragment exists, only the top entry is popped, returning to it with the
     * selection kept. Otherwise the selection is cleared and the stack is popped back to the
     * TeamstyleFragment entry; flag 0 leaves that named entry in place.
     */
    public void popBackStack(){
        FragmentActivity faActivity =getActivity();
        if(faActivity != null){
            FragmentManager fm = faActivity.getSupportFragmentManager();
            final Fragment expanded = (Fragment) fm.findFragmentByTag(PostPhotoFragment.class.getName());
            if(expanded!=null && expanded instanceof PostPhotoFragment){
                fm.popBackStack();
            }else{
                if (mPhotoController !=null)
                    mPhotoController.clearSelected();
                fm.popBackStack(TeamstyleFragment.class.getName(),0);
            }
        }

    }

    @Override
    public void pushMessage(Message msg) {

    }


    /**
     * Bundle key under which onSaveInstanceState stores mPhotoFile's absolute path and
     * onActivityCreated reads it back.
     */
    static final String SAVE_PHOTO_URI = "camera_photo_uri";

    static final int LOADER_USER_PHOTOS_EXTERNAL = 1;
    /**
     * Loader argument key; when it is absent, onCreateLoader queries photos from all buckets.
     */
    static final String LOADER_PHOTOS_BUCKETS_PARAM = "bucket_id";
    static final int RESULT_CAMERA = 101;

    private View mRootview;

    private MergeAdapter mAdapter;
    private GridView mPhotoGrid;
    private UsersPhotosCursorAdapter mPhotoAdapter;

    private Spinner mBucketSpinner;
    private TextView mAllselect;
    private Button  mRigthbtn;
    /**
     * Backing list of mBucketAdapter, filled in place by onBucketsLoaded so the adapter keeps the
     * same list instance.
     */
    private final ArrayList<MediaStoreBucket> mBuckets = new ArrayList<MediaStoreBucket>();
    private ArrayAdapter<MediaStoreBucket> mBucketAdapter;
    /**
     * Upper bound shown in the right button's finish text next to the selected count.
     */
    private int mMaxnum = 9;
    private SharedPreferences mPrefs;

    private PhotoUploadController mPhotoController;
    /**
     * Non-null only when restored from saved state; while it is set, takePhoto does nothing.
     */
    private File mPhotoFile;



    /**
     * Origami-style spring with tension 40 and friction 7 that drives the zoom overlay in render.
     */
    private final SpringConfig ORIGAMI_SPRING_CONFIG =
            SpringConfig.fromOrigamiTensionAndFriction(40, 7);
    private Spring mSpring;
    private ScaleImageView mImageView;

    /**
     * frame is filled in onCreate with the window's visible display area. small_translation and
     * small_scale give the overlay's pose at spring value 0, from which render interpolates to
     * full size at value 1.
     */
    Rect frame = new Rect();
    Rect viewRect = new Rect();
    Rect translationRect = new Rect();
    Point small_translation = new Point();
    DisplayMetrics mVMetrics = new DisplayMetrics();

    float small_scale;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remembers the last chosen bucket across visits under the key
        // "selected_media_store_bucket".
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mAdapter = new MergeAdapter();

        // The camera tile is added first, so it takes the grid's leading position; onItemClick
        // subtracts that offset to get a cursor position.
        if (Utils.hasCamera(getActivity())) {
            mAdapter.addAdapter(new CameraBaseAdapter(getActivity()));
        }

        // Starts without a cursor; onLoadFinished supplies one once the loader returns.
        mPhotoAdapter = new UsersPhotosCursorAdapter(getActivity(), null);
        mAdapter.addAdapter(mPhotoAdapter);
        mBucketAdapter = new ArrayAdapter<MediaStoreBucket>(
                getActivity(), Utils.getSpinnerItemResId(),mBuckets);
        mBucketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The selection lives in this context-wide controller, so other screens can see the same
        // picked photos.
        mPhotoController = PhotoUploadController.getFromContext(getActivity());

        // Each spring update repaints through render. Coming to rest at end value 0 hides the
        // overlay so it stops covering the grid.
        mSpring = SpringSystem.create()
                .createSpring()
                .setSpringConfig(ORIGAMI_SPRING_CONFIG)
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        render(spring);
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        if (spring.getEndValue() == 0) {

                            mImageView.setVisibility(View.INVISIBLE);

                        }
                    }
                });

        // Registration pairs with the unregister in onDestroy; the onEvent methods below receive
        // the selection events.
        EventBus.getDefault().register(this);

    }

    /**
     * Maps the spring value from 0..1 onto the overlay and the grid. At 0 the image sits at
     * small_translation with scale small_scale, and the grid is fully opaque at scale 1. At 1 the
     * image is at the origin at full size, and the grid has alpha 0 and scale 0.95. At 0.5, for
     * example, the grid gets alpha 0.5 and scale 0.975.
     */
    private void render(Spring spring) {

        double value = mSpring.getCurrentValue();
        float xlatX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, small_translation.x, 0);
        float xlatY = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, small_translation.y, 0);
        // A top-left pivot makes scaling grow from the same corner that the translation moves, so
        // the two stay aligned.
        mImageView.setPivotX(0);
        mImageView.setPivotY(0);
        mImageView.setTranslationX(xlatX);
        mImageView.setTranslationY(xlatY);
        float mImageViewScale = (float) SpringUtil.mapValueFromRangeToRange(mSpring.getCurrentValue(), 0, 1, small_scale, 1);
        mImageViewScale = Math.max(mImageViewScale, 0);
        mImageView.setScaleX(mImageViewScale);
        mImageView.setScaleY(mImageViewScale);
        // Once the image has shrunk back to its small size while heading to 0, it is made
        // transparent before the spring settles.
        if (mImageViewScale <= small_scale && spring.getEndValue() == 0 && mImageView.getAlpha()!=0) {
            mImageView.setAlpha(0);
        }
        float gridAlpha = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1, 0);
        mRootview.setAlpha(gridAlpha);
        float gridScale = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1, .95);
        gridScale = Math.max(gridScale, 0);
        mRootview.setScaleX(gridScale);
        mRootview.setScaleY(gridScale);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated without a parent; the base controller places the returned view.
        mRootview =inflater.inflate(R.layout.fragment_user_photos, null);
        mPhotoGrid = (GridView)mRootview.findViewById(R.id.gv_photos);
        mPhotoGrid.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mPhotoGrid.setAdapter(mAdapter);
        mPhotoGrid.setOnItemClickListener(this);
        mBucketSpinner = (Spinner)mRootview.findViewById(R.id.sp_buckets);
        mBucketSpinner.setOnItemSelectedListener(this);
        mBucketSpinner.setAdapter(mBucketAdapter);

        mAllselect =(TextView)mRootview.findViewById(R.id.all_select);
        mAllselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtil.isFastDoubleClick()){
                    openAllSelectedPhoto();
                }
            }
        });


        // One-shot listener that removes itself on the first layout. The extra 500 ms delay lets
        // the grid settle, and the isAdded check stops the task from running with a null activity
        // if the fragment was detached in the meantime.
        mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPhotoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mPhotoGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // Need to load the buckets after the gridview has been measured
                        MediaStoreBucketsAsyncTask.execute(getActivity(), UserPhotosFragment.this);
                        refreshSelectedPhotosTitle();
                    }
                },500);
            }
        });

        return mRootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera file path stored by onSaveInstanceState, so takePhoto keeps its null
        // check after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_PHOTO_URI)) {
            String photoUri = savedInstanceState.getString(SAVE_PHOTO_URI);
            mPhotoFile = new File(photoUri);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels pending croutons first so alerts do not queue up, then shows the message inside
     * alternate_view_group rather than at the top of the window.
     */
    private void showText(String message,de.keyboardsurfer.android.widget.crouton.Style mystyle) {
        Crouton.cancelAllCroutons();
        Crouton.showText(getActivity(), message, mystyle, (ViewGroup) getViewById(R.id.alternate_view_group));
    }
    private void postEvent(final Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Only cells currently on screen are child views of the GridView, so only they are scanned.
     * The first cell holding an equal PhotoUpload is toggled and the counters refreshed. If the
     * photo is scrolled off screen, nothing is changed, and its cell is rebound from the adapter
     * later.
     */
    private void updateUploadView(PhotoUpload upload, boolean checked) {
        final int z = mPhotoGrid.getChildCount();
        for (int i = 0; i < z; i++) {
            View view = mPhotoGrid.getChildAt(i);
            if (view instanceof PhotoItemLayout) {
                PhotoItemLayout item = (PhotoItemLayout)view;
                PhotoUpload selection = item.getPhotoSelection();
                if (upload.equals(selection)) {
                    item.setChecked(checked);
                    refreshSelectedPhotosTitle();
                    return;
                }
            }
        }
    }

    /**
     * A single change touches only the matching visible cell. A bulk change rebinds every cell
     * through notifyDataSetChanged and then refreshes the counters.
     */
    public void onEvent(PhotoSelectionAddedEvent event) {
        if (event.isSingleChange()) {
            updateUploadView(event.getTarget(), true);
        } else {
            mPhotoAdapter.notifyDataSetChanged();
            refreshSelectedPhotosTitle();
        }
    }

    public void onEvent(PhotoSelectionRemovedEvent event) {
        if (event.isSingleChange()) {
            updateUploadView(event.getTarget(), false);
        } else {
            mPhotoAdapter.notifyDataSetChanged();
            refreshSelectedPhotosTitle();
        }
    }

    /**
     * Sent when the selection limit is hit. The target cell is shown unchecked again, and an alert
     * tells the user that at most 9 photos can be picked.
     */
    public void onEvent(PhotoSelectionMaxEvent event) {
        if (event.isSingleChange()) {
            updateUploadView(event.getTarget(), false);
        } else {
            mPhotoAdapter.notifyDataSetChanged();
        }
        showText("最多只能选择9张", de.keyboardsurfer.android.widget.crouton.Style.ALERT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The file path is written before super so it is part of the same saved bundle.
        if (mPhotoFile != null) {
            outState.putString(SAVE_PHOTO_URI, mPhotoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * commit writes synchronously. Nothing is stored while the spinner or its selection is
     * missing.
     */
    private void saveSelectedBucketToPrefs() {
        MediaStoreBucket bucket = getSelectedBucket();
        if (bucket != null && mPrefs != null) {
            mPrefs.edit()
                    .putString("selected_media_store_bucket", bucket.getId())
                    .commit();
        }
    }

    private MediaStoreBucket getSelectedBucket() {
        return mBucketSpinner != null ? (MediaStoreBucket)mBucketSpinner.getSelectedItem() : null;
    }

    /**
     * A null bucket id leaves the arguments empty, so the loader queries every photo.
     * restartLoader replaces any running loader with the same id. An IllegalStateException is
     * printed instead of thrown, and the grid keeps its previous cursor.
     */
    private void loadBucketId(String bucketId) {
        if (isAdded()) {
            Bundle args = new Bundle();
            if (bucketId != null) {
                args.putString(LOADER_PHOTOS_BUCKETS_PARAM, bucketId);
            }
            try {
                getLoaderManager().restartLoader(LOADER_USER_PHOTOS_EXTERNAL, args, this);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Formats the selected count into the all_select label, for example "3" for three picked
     * photos.
     */
    private CharSequence formatSelectedFragmentTitle() {

        return getString(R.string.selected_photos, mPhotoController.getSelectedCount());
    }
    /**
     * Formats count and limit for the right button, for example 3 and 9 when three of nine are
     * picked.
     */
    private CharSequence formatFinishSelectedFragmentTitle() {
        return getString(R.string.finish_selected_photos, mPhotoController.getSelectedCount(),mMaxnum);
    }

    private void refreshSelectedPhotosTitle() {
        if (mPhotoController != null) {
            if(mAllselect!=null){
                mAllselect.setText(formatSelectedFragmentTitle());
            }
            if(mRigthbtn!=null){
                mRigthbtn.setText(formatFinishSelectedFragmentTitle());
            }
        }
    }

    /**
     * Posts OpenCameraEvents for another subscriber to handle, then leaves this screen. With no
     * PostPhotoFragment present, popBackStack also clears the selection.
     */
    private void takePhoto() {
        if (mPhotoFile == null) {
            OpenCameraEvents event = new OpenCameraEvents();
            postEvent(event);
            popBackStack();
        }
    }

    /**
     * Opens the viewer on the selected photos, starting at the first, without a transition bundle.
     * With an empty selection it only shows an alert.
     */
    private void openAllSelectedPhoto(){
        if(mPhotoController.getSelectedCount()==0){
            showText("尚未选择相片，请选择！", de.keyboardsurfer.android.widget.crouton.Style.ALERT);
        }else{
            Intent intent = new Intent(getActivity(), PhotoViewerActivity.class);
            intent.putExtra("extra_position", 0);
            intent.putExtra("extra_mode", PhotoViewerActivity.MODE_SELECTED_VALUE);
            ActivityCompat.startActivity(getActivity(), intent, null);
        }
    }


    @Override
    public void onViewCreated(final View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older devices
                // need the deprecated removeGlobalOnLayoutListener.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
                mVMetrics.widthPixels = view.getWidth();
                mVMetrics.heightPixels = view.getHeight();
                mImageView = new ScaleImageView(getActivity());
                ((ViewGroup) view).addView(mImageView, mVMetrics.widthPixels, mVMetrics.heightPixels);
                mImageView.setVisibility(View.INVISIBLE);
                mImageView.setOnTouchListener(null);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the overlay toggles the spring target between 0 (small) and 1
                        // (full size), and render animates the change.
                        if (mSpring.getEndValue() == 0) {
                            mSpring.setEndValue(1);
                        } else {
                            mSpring.setEndValue(0);
                        }
                    }
                });
            }
        });
    }



    /**
     * The camera tile starts the camera flow. Any other cell opens the viewer in all-photos mode
     * for the current bucket. On API 16 and later, the viewer opens with a scale-up animation that
     * starts from a bitmap snapshot of the tapped cell.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3) {

        if (view.getId() == R.id.iv_camera_button_layout) {
            takePhoto();
            return;
        }
        Bundle animation = null;
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityOptionsCompat options =

                    ActivityOptionsCompat.makeThumbnailScaleUpAnimation(view,
                            Utils.drawViewOntoBitmap(view), 0, 0);
            animation = options.toBundle();
        }

        Intent intent = new Intent(getActivity(), PhotoViewerActivity.class);

        // Converts a grid position into a cursor position by removing the leading items from other
        // adapters. With the camera tile and 20 photos, the merge count is 21, so grid position 5
        // becomes photo 4. Without the camera the offset is 0.
        intent.putExtra("extra_position", position - (mAdapter.getCount() - mPhotoAdapter.getCount()));
        intent.putExtra("extra_mode", PhotoViewerActivity.MODE_ALL_VALUE);
        // Assumes the spinner has a selected bucket, which holds once buckets have loaded.
        intent.putExtra("extra_bucket_id",((MediaStoreBucket)mBucketSpinner.getSelectedItem()).getId());
        ActivityCompat.startActivity(getActivity(), intent, animation);
    }

    /**
     * Chooses a uniform scale from the bitmap's shorter side: the height ratio for landscape
     * images, the width ratio otherwise. A 2000x1000 bitmap in a 1000x1500 view gives 1000/1500 ≈
     * 0.667. dx and dy stay 0, so no offset is applied.
     */
    public void setImage(Bitmap parent) {
        if (parent != null) {
            int dwidth = parent.getWidth();
            int dheight = parent.getHeight();
            int vwidth = mImageView.getWidth();
            int vheight = mImageView.getHeight();
            float scale;
            float dx = 0;
            float dy = 0;

            if (dwidth > dheight) {
                scale = (float) dheight / vheight;
            } else {
                scale = (float) dwidth / vwidth;
            }

            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(dx, dy);

            mImageView.setImageMatrix(m);
        }
    }

    /**
     * Each bucket choice restarts the photo loader for that bucket and remembers it in
     * preferences.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View arg1, int position,
                               long arg3) {
        MediaStoreBucket bucket = (MediaStoreBucket)adapterView.getItemAtPosition(position);
        if (bucket != null) {
            loadBucketId(bucket.getId());
            saveSelectedBucketToPrefs();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * With a bucket id argument, the query is limited to that bucket through a bound selection
     * argument. Results are sorted newest first by date_added. An unknown loader id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_USER_PHOTOS_EXTERNAL :
                String selection = null;
                String[] selectionArgs = null;
                if (arg1 != null && arg1.containsKey(LOADER_PHOTOS_BUCKETS_PARAM)) {
                    selection = "bucket_id = ?";
                    selectionArgs = new String[] {
                            arg1.getString(LOADER_PHOTOS_BUCKETS_PARAM)
                    };
                }
                loader = new PhotupCursorLoader(getActivity(),
                        MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI, MediaStoreCursorHelper.PHOTOS_PROJECTION, selection,
                        selectionArgs, "date_added desc", false);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_USER_PHOTOS_EXTERNAL :
                // Shows the new cursor and scrolls back to the top, so a bucket switch does not
                // keep the old scroll position.
                mPhotoAdapter.swapCursor(cursor);
                mPhotoGrid.setSelection(0);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_USER_PHOTOS_EXTERNAL :
                // Drops the adapter's reference to a cursor the loader is about to release.
                mPhotoAdapter.swapCursor(null);
                break;
        }
    }

    /**
     * A null or empty result leaves the spinner untouched. In that case no bucket is selected, so
     * no photo loader is started.
     */
    @Override
    public void onBucketsLoaded(List<MediaStoreBucket> buckets) {
        if (buckets != null && !buckets.isEmpty()) {
            mBuckets.clear();
            mBuckets.addAll(buckets);
            mBucketAdapter.notifyDataSetChanged();
            setSelectedBucketFromPrefs();
        }
    }

    /**
     * Falls back to position 0 when no id was saved or the saved bucket is gone.
     */
    private void setSelectedBucketFromPrefs() {
        if (mBucketSpinner != null) {
            int newSelection = 0;
            if (mPrefs != null) {
                String lastBucketId =
                        mPrefs.getString("selected_media_store_bucket", null);
                if (lastBucketId != null) {
                    final int z = mBuckets.size();
                    for (int i = 0; i < z; i ++) {
                        if (lastBucketId.equals(
                                mBuckets.get(i).getId())) {
                            newSelection = i;
                            break;
                        }
                    }
                }
            }
            // The onItemSelected won't fire if newSelection == 0 on first run
            // so suppress and fire manually
            if (newSelection != mBucketSpinner.getSelectedItemPosition()) {
                mBucketSpinner.setSelection(newSelection);
            } else {
                onItemSelected(mBucketSpinner, null, newSelection, 0L);
            }
            // Stores the chosen bucket now, so the preference holds a valid id even when none
            // matched before.
            saveSelectedBucketToPrefs();
        }
    }

    /**
     * The fragment slides up from the bottom when it enters and slides down when it leaves, using
     * nineoldandroids animators built from this fragment and getFrame().
     */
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
