/*
 * Shows one group's details: a header with its name, start time and starting hole, a list of its
 * members, and a footer button that opens an editing screen. onActivityCreated builds the list
 * with its header and footer, then fills them from the "group" Serializable in the arguments
 * through setData. The footer button pushes EditgroupFragment onto the back stack with a copy of
 * the arguments. It registers an observer that repaints this screen after an edit and, when one is
 * set, the outer observer as well. setData needs initView to have run first, because it reads
 * mHeaderView, mFooterView and mArrayAdapter.
 */
package com.ixronex.app.tab.team.match;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.tab.team.adapter.GroupdeatilArrayAdapter;
import com.ixronex.app.tab.team.match.EditgroupFragment.DataSetObserver;
import com.ixronex.app.tab.team.resource.Group;
import com.ixronex.app.util.DrawableUtil;

public class GroupdeatilFragment extends LibFragmentController{
	private LinearLayout mHeaderView;
	private ListView mListView;
	private LinearLayout mFooterView;
	private GroupdeatilArrayAdapter mArrayAdapter;
	
	/**
	 * Receives callbacks from EditgroupFragment: an edit repaints the header, footer button and
	 * member list with the group it carries, while a delete is ignored here.
	 */
	private DataSetObserver groupdataSetObserver = new DataSetObserver(){
		public void editgroupDataSetObserver(Boolean b, Group group) {
			setData(group);
		}
		public void deletegroupDataSetObserver(Boolean b) {
		}
	};
	/**
	 * Optional outer observer, set through setDataSetObserver and registered on each
	 * EditgroupFragment opened from the footer button, so the caller can receive the same
	 * callbacks.
	 */
	private DataSetObserver dataSetObserver;//回调接口
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,TextView title, Button rigthbtn,Context context) {
		if(null != leftbtn){
            // The cast assumes the left button sits in a RelativeLayout; a zero margin and
            // wrap-content width let the back text and icon fit.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);
            ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.toobar_buttontitle_back));
            // 设置返回图标
            Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(1, 1, 15, 24);
            leftbtn.setCompoundDrawables(drawable, null, null, null);
            leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }
		if (title != null)
		{
            title.setText("分组详情");
            title.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId())
		{
			// The back button pops the top back-stack entry, returning to the previous screen.
			case R.id.toobar_left_btn:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.team_groupdeatil_footerview_button:
				Bundle bundle = getArguments();
				// Without arguments there is no group to edit, so the click does nothing.
				if ( null == bundle ) return;
				
				// Cloning leaves this fragment's own arguments unchanged while the copy gains the
				// clear-top key naming this class.
				final Bundle args = (Bundle) bundle.clone();
				args.putString("FLAG_Fragment_CLEAR_TOP", GroupdeatilFragment.class.getName());
				
				String className = EditgroupFragment.class.getName();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.addToBackStack(className);
				
				final EditgroupFragment fragment = (EditgroupFragment) Fragment.instantiate(getActivity(), className, args);
				/*EditgroupFragment的回调接口*/
				fragment.registDataSetObserver(groupdataSetObserver);
				// The outer observer is registered after the local one, and only when it is set.
				if(getDataSetObserver()!=null){
					fragment.registDataSetObserver(getDataSetObserver());
				}
				// Using add rather than replace keeps this fragment under the editor, so its views
				// still exist when groupdataSetObserver calls setData.
				transaction.add(R.id.lib_app_viewcontroller, fragment, className).commit();
				break;
			default:
				break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
		
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup viewGroup,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_groupdeatil, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initView must run before setData, which returns early while mHeaderView is still null.
		initView();
		Bundle bundle = getArguments();
		if(bundle!=null){
			Group group = (Group)bundle.getSerializable("group");
			setData(group);
		}
		setOnClickListeners(R.id.team_groupdeatil_footerview_button);
	}
	
	
	
	
	/*-------------------------------------------------------------------------------------------------------*/
	/*每个界面独有的方法与函数等*/
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void  initView(){
		mListView = (ListView)getViewById(R.id.team_groupdeatil_listview);
		mHeaderView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.team_groupdeatil_headerview, null);
		// The header and footer are added before setAdapter, which ListView requires on older
		// platform versions.
		mListView.addHeaderView(mHeaderView);
		mFooterView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.team_groupdeatil_footerview, null);
		mListView.addFooterView(mFooterView);
		
		// The adapter starts with no data; setData supplies the members.
		mArrayAdapter = new GroupdeatilArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
	}
	
	private void setData(Group group){
		// A null group, or views not yet built, leaves the screen as it is.
		if(group==null) return;
		if (mHeaderView==null) return;
		
		/*组名*/
		TextView Gruop_Name_View = (TextView)mHeaderView.findViewById(R.id.team_groupdeatil_group_name_value);
		if (null!=Gruop_Name_View)
			Gruop_Name_View.setText(group.getName());
		
		/*开场时间*/
		TextView start_time_view = (TextView)mHeaderView.findViewById(R.id.team_groupdeatil_start_time_value);
		if (null!=start_time_view)
			start_time_view.setText(group.getStart_time());
		
		/*开球球洞*/
		TextView hole_name_view = (TextView)mHeaderView.findViewById(R.id.team_groupdeatil_hole_name_value);
		if (null!=hole_name_view)
			hole_name_view.setText(group.getHole_name());
		
		
		/*根据op_flag决定是否显示底部按钮*/
		String op_flag = null;
		Bundle bundle = getArguments();
		if(bundle!=null){
			op_flag = bundle.getString("op_flag");
		}
		Button button = (Button)mFooterView.findViewById(R.id.team_groupdeatil_footerview_button);
		// The button shows only when the op_flag argument is exactly "y"; a missing, empty or
		// other value hides it with GONE so it takes no space.
		if (button!=null && !TextUtils.isEmpty(op_flag) && op_flag.equals("y")){
			button.setVisibility(View.VISIBLE);
		}else{
			button.setVisibility(View.GONE);
		}
		
		/*组内成员*/
		mArrayAdapter.updateListView(group.getMembers());
		// The adapter is told its data changed after the member list is swapped, so the list
		// redraws with the new members.
		mArrayAdapter.notifyDataSetChanged();
	}
	
	
	/*------------------------------------------------------------------------------------------------------------------------*/
	/*自定义动画*/
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Entering slides up and leaving slides out toward the bottom, both measured against
		// getFrame().
		if(enter){
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	public DataSetObserver getDataSetObserver() {
		return dataSetObserver;
	}

	public void setDataSetObserver(DataSetObserver dataSetObserver) {
		this.dataSetObserver = dataSetObserver;
	}
}
