/*
 * Binds team posts into list rows: each row shows the poster's avatar, name, text and time, a
 * three-column photo grid, a like marker with its count, and the loaded comments as styled text
 * lines. A "more comments" bar appears when the post reports more comments than are loaded. Grid
 * adapters are cached per list position through soft references, so a rebound row reuses its grid
 * adapter until the garbage collector drops it. Tapping the comment icon shows one shared
 * TitlePopup set up for that row's post, and tapping a photo opens ImagePagerActivity with a
 * scale-up animation. setUp and updataCommentpost change post models in place by id, and the
 * caller must refresh the list for the change to show.
 */
package com.ixronex.app.tab.team.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.utilities.ClickUtil;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.photos.ImagePagerActivity;
import com.ixronex.app.tab.team.resource.Comment;
import com.ixronex.app.tab.team.resource.Commentpost;
import com.ixronex.app.tab.team.resource.Photo;
import com.ixronex.app.tab.team.resource.Teampost;
import com.ixronex.app.util.TextParser;
import com.ixronex.app.util.Utils;
import com.ixronex.app.widget.NoScrollGridView;
import com.ixronex.app.widget.TitlePopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StyleArrayAdapter extends ArrayAdapter<Teampost> {

	/**
	 * Shared by all instances: the team logo is shown while loading, for an empty URL and on
	 * failure, and RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo)
			.showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	/**
	 * Filled in the constructor with the metrics of the activity's default display.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	
	/**
	 * Held weakly so the adapter does not keep the activity alive; getView and the helpers call
	 * get() and expect the activity to still exist while rows are bound.
	 */
	protected WeakReference<Context> mContext;
	/**
	 * Keyed by list position; once the collector clears a soft reference, getView builds a new
	 * grid adapter for that position and stores it again.
	 */
	public SparseArray<SoftReference<NoScrollGridAdapter>> mSparseArray = new SparseArray<SoftReference<NoScrollGridAdapter>>();
	private TitlePopup titlePopup;
	private View.OnClickListener head_OnClickListener;
	private View.OnClickListener comment_list_other_OnClickListener;
	private View.OnClickListener huifu_OnClickListener;


	/**
	 * Comment text size in pixels, converted once from 14sp; at a scaled density of 3.0 this is 42
	 * px.
	 */
	private int comment_list_text_size;
	
	/**
	 * @return the titlePopup
	 */
	public TitlePopup getTitlePopup() {
		return titlePopup;
	}
	
	protected WeakReference<Fragment> mFragment;


	/**
	 * The activity supplies the context, display metrics and resources; the fragment is kept only
	 * to reach the activity that starts the photo pager with animation options.
	 */
	public StyleArrayAdapter(Activity activity, Fragment fragment,TitlePopup.OnItemOnClickListener onItemOnClickListener,
			View.OnClickListener head_OnClickListener,
			View.OnClickListener comment_list_other_OnClickListener,
			View.OnClickListener huifu_OnClickListener,
			List<Teampost> objects) {
		super(objects);
		mContext = new WeakReference<Context>(activity);
		mFragment = new WeakReference<Fragment>(fragment);
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.head_OnClickListener = head_OnClickListener;
		this.comment_list_other_OnClickListener = comment_list_other_OnClickListener;
		this.huifu_OnClickListener = huifu_OnClickListener;
		
		// One popup, 120 by 28 dp converted to pixels, serves every row; commentOnclick re-targets
		// it with the row's position and post before each show.
		titlePopup = new TitlePopup(activity, Utils.dip2px(activity, 120),Utils.dip2px(activity, 28));
		titlePopup.setItemOnClickListener(onItemOnClickListener);
		
		comment_list_text_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, activity.getResources().getDisplayMetrics());
		
	}

	/**
	 * The id is the position itself, so an id does not follow a post when the list contents shift.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		private CircleImageView mHead;
		private TextView mName;
		private TextView mContent;
		private TextView mCreated;
		private NoScrollGridView mGridview;
		private android.widget.ImageView mComment;
		private TextView mUpcount;
		private android.widget.ImageView mCollect;
		private LinearLayout comment_list;
		private android.widget.RelativeLayout comment_list_other;
		private TextView comment_list_other_num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Listeners that do not depend on the post are attached only at inflation; which post
			// a click refers to is passed through the tags set on every bind below.
			convertView = View.inflate(mContext.get(), R.layout.item_list, null);
			holder.mHead = (CircleImageView)convertView.findViewById(R.id.head);		
			holder.mHead.setOnClickListener(head_OnClickListener);
			holder.mName = (TextView)convertView.findViewById(R.id.name);
			holder.mContent = (TextView)convertView.findViewById(R.id.content);			
			holder.mCreated = (TextView)convertView.findViewById(R.id.created);
			
			holder.mGridview = (NoScrollGridView)convertView.findViewById(R.id.gridview);
			holder.mGridview.setNumColumns(3);
			
			holder.mComment = (android.widget.ImageView)convertView.findViewById(R.id.comment);
			holder.mComment.setOnClickListener(commentOnclick);
			holder.mUpcount = (TextView)convertView.findViewById(R.id.upcount);
			holder.mCollect = (android.widget.ImageView)convertView.findViewById(R.id.collect);

			holder.comment_list = (LinearLayout)convertView.findViewById(R.id.comment_list);
		
			holder.comment_list_other = (android.widget.RelativeLayout)convertView.findViewById(R.id.comment_list_other);
			holder.comment_list_other.setBackgroundResource(R.drawable.bg_comment_list_other_item);
			holder.comment_list_other.setOnClickListener(comment_list_other_OnClickListener);
			
			holder.comment_list_other_num = (TextView)convertView.findViewById(R.id.comment_list_other_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Teampost item = get(position);
		
		// The view id and the style_id tag are rewritten on each bind because a recycled row may
		// have shown a different post before.
		convertView.setId(position);
		convertView.setTag(R.id.style_id, item.getId());

		// commentOnclick reads this position back to look up the post; the row view is stored
		// beside it for the popup's handler.
		holder.mComment.setTag(R.id.list_item_position, position);
		holder.mComment.setTag(R.id.list_item,convertView);
		holder.mHead.setTag(item);
		holder.comment_list_other.setTag(item);

		ImageLoader.getInstance().displayImage(item.getHead_url(), holder.mHead, options);
		
		holder.mName.setText(item.getName());	
		holder.mContent.setText(item.getContent());
		holder.mCreated.setText(item.getCreated());
		
		updataCollect(holder.mCollect,holder.mUpcount,item.getIs_up(),String.valueOf(item.getUp_count()));
		
		// The cast requires getPhotos to return an ArrayList, since the same list is handed to the
		// photo pager intent.
		final ArrayList<Photo> imageUrls = (ArrayList<Photo>) item.getPhotos();

		if (imageUrls == null || imageUrls.size() == 0) {
			holder.mGridview.setVisibility(View.GONE);
		
		} else {

			NoScrollGridAdapter listAdapter = null;

			// reuse the cached grid adapter for this position while it is still alive
			if (mSparseArray.indexOfKey(position) >= 0
					&& mSparseArray.get(position).get() != null) {
				listAdapter = mSparseArray.get(position).get();
			} else {
				listAdapter = new NoScrollGridAdapter(mContext.get(),
						imageUrls);
				// A cleared entry is removed before the new adapter is stored under the same
				// position.
				mSparseArray.remove(position);
				mSparseArray.put(position,new SoftReference<NoScrollGridAdapter>(listAdapter));				
			}
			holder.mGridview.setVisibility(View.VISIBLE);
			holder.mGridview.setAdapter(listAdapter);
		}

		holder.comment_list.setTag(R.id.style_id, item.getId());
		holder.comment_list.setTag(R.id.list_item_position, position);
		// A recycled row still holds the previous post's comment views, so they are cleared before
		// this post's comments are added.
		holder.comment_list.removeAllViews();
		holder.comment_list.requestLayout();
		
		// commentSize is the last index, and each new view is inserted at index 0, so walking
		// backwards keeps list order: for [a, b, c] the views are added c, then b above it, then a
		// on top. An empty list gives -1 and adds nothing.
		final int commentSize = item.getComments().size() - 1;
		for (int i = commentSize; i >= 0; i--) {
			addComment(holder.comment_list, (Comment)item.getComments().get(i));			
		}
		
		
		// The bar shows only when the server count exceeds the loaded comments: with a count of 12
		// and 3 loaded, 12 > 3, so it shows the total-of-12 text; with 3 and 3 it is hidden.
		if (item.getComment_count() > 0 && item.getComment_count() > commentSize+1 ) {
			holder.comment_list_other.setVisibility(View.VISIBLE);

			holder.comment_list_other_num.setText(mContext.get().getString(R.string.a_total_of_x_comments, item.getComment_count()));
		} else {
			holder.comment_list_other.setVisibility(View.GONE);
		}
		
		
		// A new listener is set on every bind so it captures this row's photo list; its position
		// parameter is the grid cell index, not the row position, and the cell's first child is
		// used as the animation source.
		holder.mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks that ClickUtil reports as a fast double click are ignored.
				if (!ClickUtil.isFastDoubleClick()) {
					ViewGroup vg = (ViewGroup) view;
					scaleUpAnimation(vg.getChildAt(0), position, imageUrls);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * An empty value or exactly "n" shows the hollow praise background; any other value, such as
	 * "y", shows the filled one. The count is shown as given.
	 */
	public void updataCollect(View collectview , TextView upcountview, String is_up , String up_count){
    	
    	if(TextUtils.isEmpty(is_up) || is_up.equals("n")){
    		collectview.setBackgroundResource(R.drawable.bg_praise_hollow);
    	}else{
    		collectview.setBackgroundResource(R.drawable.bg_raise);
    	}
    	
    	upcountview.setText(up_count);  
    	
    }
	
	/**
	 * The public form always creates a new line and inserts it at the top of the container.
	 */
	public void addComment(LinearLayout container, Comment comment) {
		addComment(container, comment,null);
	}
	
	/**
	 * When t is given, its text is rewritten in place, and it is neither re-tagged nor added to
	 * the container.
	 */
	private void addComment(LinearLayout container, Comment comment ,TextView t) {
		
		TextView textview = null;

		if (t != null){
			textview = t;
		}else{
			textview = new TextView(mContext.get());	
			textview.setTag(comment);
			textview.setBackgroundResource(R.drawable.bg_comment_list_item);
			textview.setClickable(true);
			textview.setGravity(Gravity.CENTER_VERTICAL);
			container.addView(textview,0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		}	

		TextParser parser = new TextParser();		
		
    	// The name with a trailing space is drawn in a fixed colour, and the content in black with
    	// huifu_OnClickListener attached; parse then writes both parts into the text view.
    	parser.append(comment.getName()+" ", comment_list_text_size, Color.parseColor("#009865"));
    	parser.append(comment.getContent(), comment_list_text_size, Color.BLACK, huifu_OnClickListener);

		parser.parse(textview);
	}
	
	/**
	 * Does nothing once the context is gone. From API 16 it opens the pager with a thumbnail
	 * scale-up from a snapshot of the view, started from the fragment's activity; earlier versions
	 * start it from the context without animation.
	 */
	protected void imageBrower(View view , int position, ArrayList<String> urls2) {

		if (mContext.get() != null) {
			Intent intent = new Intent(mContext.get(), ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);

			if (Build.VERSION.SDK_INT >= 16) {
				ActivityOptionsCompat options = ActivityOptionsCompat
						.makeThumbnailScaleUpAnimation(view,drawViewOntoBitmap(view), 0, 0);
				Bundle b = options.toBundle();
				ActivityCompat.startActivity(mFragment.get().getActivity(), intent, b);
						
			} else {
				mContext.get().startActivity(intent);
			}

		}

	}
	
	/**
	 * The snapshot matches the view's current size, so the view must already be laid out, since
	 * Bitmap.createBitmap rejects a width or height of zero.
	 */
	public  Bitmap drawViewOntoBitmap(View view) {
		Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(image);
		view.draw(canvas);
		return image;
	}

	/**
	 * Sends the photo list and the tapped index under the keys the pager reads, and starts it from
	 * the fragment's activity so the animation options apply.
	 */
	private void startNewAcitivity(ActivityOptionsCompat options , int position, ArrayList<Photo> urls2){
		
		Intent intent = new Intent(mFragment.get().getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		ActivityCompat.startActivity(mFragment.get().getActivity(), intent, options.toBundle());	
		
	}

	private void scaleUpAnimation(View vg,int position, ArrayList<Photo> urls2) {
		// The scale-up starts at the view's centre with zero size; for a 300 by 300 cell it grows
		// from (150, 150).
		ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(vg, vg.getWidth() / 2, vg.getHeight() / 2, 0, 0);
		
		startNewAcitivity(options, position, urls2);

	}

	
	
	/**
	 * Shared by every row's comment icon; the post is found through the position tag set in
	 * getView.
	 */
	private View.OnClickListener commentOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {	
			if (!ClickUtil.isFastDoubleClick()) {
				final int position_item = (int) v.getTag(R.id.list_item_position);
				final Teampost item = getItem(position_item);
				// Posts with no like state get no popup, so is_up is known to be non-empty below.
				if (item == null || TextUtils.isEmpty(item.getIs_up()))
					return;
				
                String is_up = item.getIs_up();
                
                titlePopup.setPosition(position_item);
                titlePopup.setTag(item);
                
                // Delete appears only when delete_enable is exactly "y", and this comparison is
                // case-sensitive.
                if(!TextUtils.isEmpty(item.getDelete_enable()) && item.getDelete_enable().equals("y")){
                	titlePopup.setDeleteVisibility(View.VISIBLE);
                }else{
                	titlePopup.setDeleteVisibility(View.GONE);
                }
                
                // is_up is compared lowercased: "n" or "N" gives the label for liking, and any
                // other value gives the label for withdrawing the like.
                if (is_up.toLowerCase().equals("n")) {
                	titlePopup.setPopupraisetitle("点赞");
				} else {
					titlePopup.setPopupraisetitle("取消赞");
				}
                
			    titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
			    titlePopup.show(v);
			        
	        }   
			
		}
	};
	
	/**
	 * Changes only the first post with this id. "y" adds one to the count; any other value
	 * subtracts one, never going below zero, so a count of 0 stays 0.
	 */
	public void setUp(int id , String up){
		for (int i = 0, c = getCount(); i < c; i++) {
			Teampost item = getItem(i);
			if(item.getId() != id)continue;
			item.setIs_up(up);
			if(up.equals("y")){
				item.setUp_count(item.getUp_count() + 1);
			}else{
				item.setUp_count(Math.max(item.getUp_count() -1 , 0));
			}
			break;	

		}
	}
	
	/**
	 * Replaces the loaded comments of the first post with this id, which the next getView draws
	 * along with the more-comments bar.
	 */
	public void updataCommentpost(int id , Commentpost commentpost){
		for (int i = 0, c = getCount(); i < c; i++) {
			Teampost item = getItem(i);
			if(item.getId() == id){
				item.setComments(commentpost.getComments());
				break;
			}
		}	
	}
	
}
