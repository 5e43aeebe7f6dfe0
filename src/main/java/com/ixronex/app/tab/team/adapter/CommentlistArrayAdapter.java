/*
 * Binds comments to list rows, each a single clickable TextView whose text is built with
 * TextParser from the commenter's name and the comment body.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.resource.Comment;
import com.ixronex.app.util.TextParser;

import java.util.List;

public class CommentlistArrayAdapter extends ArrayAdapter<Comment>{
	private Context mContext = null;
	private int mPadding = 0;
	/**
	 * Passed in by the caller and attached only to the comment body's text piece.
	 */
	private View.OnClickListener huifu_OnClickListener;

	public CommentlistArrayAdapter(Context context, View.OnClickListener huifu_OnClickListener, List<Comment> list) {
		super(list);
		mContext = context;
		mPadding = AndroidConfig.dip2px(mContext, 10);
		this.huifu_OnClickListener = huifu_OnClickListener;
	}

	public void updateListView(List<Comment> list) {

		if (list != null) {

			// A null list keeps the current items; the list is refreshed either way.
			this.mItems = list;
		}

		notifyDataSetChanged();// 刷新UI
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_commentlist, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.adapter_commentlist_content);
			holder.content.setBackgroundResource(R.drawable.bg_comment_list_item);
			holder.content.setClickable(true);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Comment comment = this.getItem(position);
		// The comment is stored in the text view's tag, so a handler given that view can tell
		// which comment it belongs to.
		holder.content.setTag(comment);
		
		TextParser parser=new TextParser();
		// The name plus a trailing space comes first in one color, then the body in black, both at
		// size 20.
		parser.append(comment.getName()+" ", 20, Color.parseColor("#009865"));
		parser.append(comment.getContent(), 20, Color.BLACK, huifu_OnClickListener);
		parser.parse(holder.content);

		return convertView;

	}
	
	class ViewHolder{
		public TextView content;
	}
}
