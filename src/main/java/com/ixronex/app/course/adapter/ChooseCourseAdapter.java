/*
 * Shows courses in a list, one title row per course. Each row view is inflated once and its title
 * view is cached in a holder kept in the view's tag. updateListView swaps the backing list and
 * redraws.
 */
package com.ixronex.app.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.course.resource.Course;

import java.util.List;

public class ChooseCourseAdapter extends ArrayAdapter<Course> {
	private Context mContext = null;
	
	public ChooseCourseAdapter(Context context, List<Course> items) {
		super(items);
		mContext = context;
	}

	/**
	 * A null list keeps the current items, but the list is still redrawn.
	 */
	public void updateListView(List<Course> items){
		if(items != null){
			mItems = items;
		}
		
		notifyDataSetChanged();
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
    	ViewHolder holder;
    	
    	// A row is inflated only when no recycled view is passed in. A recycled view already
    	// carries its holder in the tag, so findViewById runs once per row view.
    	if(convertView == null){
    		holder = new ViewHolder();
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_for_choosecourt, null);
    		holder.mTitle = (TextView)convertView.findViewById(R.id.list_item_for_choosecourt_title);
    		convertView.setTag(holder);
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	
    	Course course = getItem(position);
    	
    	if(course != null){
    		holder.mTitle.setText(course.getName());
    	}
        
        return convertView;
    }
    
    class ViewHolder{
        public TextView mTitle;
    }
}
