/*
 * Shows the device's contacts as a sorted, searchable list with a letter sidebar, and lets the
 * user pick entries and hand them back through a callback. After the activity is created, init
 * looks up the views, attaches the listeners and starts an async load task. Its result becomes
 * both the adapter's data and mAllContactsList, the full list that the search box filters and
 * restores. Item clicks toggle selection in the adapter, show the confirm button while anything is
 * selected, and pass a flag to the adapter once the selection count reaches mMaxselectnum. Confirm
 * gives the selected list to the callback and pops the back stack.
 */
package com.ixronex.app.contacts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.contacts.task.ContactsLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.calralia.utils.activity.ContactsSortAdapter;
import com.calralia.utils.activity.SideBar;
import com.calralia.utils.activity.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录
 */
public class ContactsFragment extends LibFragmentController {

	private ListView mListView;
	private ContactsLoadTask mLoadTask = null;
	private SideBar sideBar;
	private TextView dialog;
	private ContactsSortAdapter adapter;
	private EditText etSearch;
	/**
	 * Full unfiltered result of the last non-empty load; search always filters from this, and
	 * clearing the search text restores it. It stays null until a load succeeds with data.
	 */
	private List<SortModel> mAllContactsList;
	private ImageView ivClearText;

	/** 确认按钮，有选中项时显示 */
	private Button mRigthbtn;
	/** 最多可选择个数 */
	private int mMaxselectnum = 1;

	/**
	 * Receives the adapter's selected list when confirm is tapped; may be left null, in which case
	 * confirm only pops the back stack.
	 */
	private Callback callback;

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void ContactsFragmentDelete(List<SortModel> selectionList);
	}

	/**
	 * Styles the toolbar as a back button, a fixed title and a confirm button. The right button is
	 * kept in mRigthbtn so the item click listener can show or hide it as the selection changes;
	 * its visibility is not set here.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			lp.leftMargin = 0;
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(lp);
			ColorStateList en_colors = context.getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(en_colors);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables uses the bounds exactly as set, so this gives the arrow a 14 by
			// 23 pixel box offset one pixel from the corner.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16.0f);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText("通讯录");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}

		if (rigthbtn != null) {
			mRigthbtn = rigthbtn;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.rightMargin = 0;
			rigthbtn.setLayoutParams(lp);

			ColorStateList en_colors = getActivity().getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(en_colors);
			rigthbtn.setText(getString(R.string.lib_string_confirm));
			rigthbtn.setTextSize(16.0f);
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
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
			
		// The callback runs before popping. If the FLAG_Fragment_CLEAR_TOP argument names a
		// back-stack entry, everything down to and including that entry is popped; otherwise only
		// the top entry is popped.
		case R.id.toobar_right_btn:
			Callback callback = getCallback();
			if (callback != null) {
				callback.ContactsFragmentDelete(adapter.getSelectedList());
			}
			Bundle bundle = getArguments();
			if (bundle == null
					|| TextUtils.isEmpty(bundle
							.getString("FLAG_Fragment_CLEAR_TOP"))) {
				getActivity().getSupportFragmentManager().popBackStack();
			} else {
				getActivity()
						.getSupportFragmentManager()
						.popBackStack(
								bundle.getString("FLAG_Fragment_CLEAR_TOP"),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without arguments or without the maxselectnum key, the limit stays at 1.
		Bundle bud = getArguments();
		if (bud != null) {
			this.mMaxselectnum = bud.getInt("maxselectnum", 1);
		}

		View view = inflater.inflate(R.layout.layout_contacts, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init must run after the view exists, because it finds its widgets through getViewById.
		init();
	}

	/**
	 * Slides up from the bottom when entering and slides back down when leaving, both relative to
	 * the frame returned by getFrame.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

		Animator anim = null;

		if (enter) {
			anim = Config_FragmentAnimator.getSlideInUpAnimator(this,
					getFrame());
		} else {

			anim = Config_FragmentAnimator
					.getSlideOutBottomAnimator(this, getFrame());

		}
		return anim;
	}

	private void init() {
		initView();
		initListener();
		// Views must be found before listeners are attached, and the load comes last because its
		// result sets the adapter on mListView.
		loadContacts();
	}

	private void initView() {
		sideBar = (SideBar) getViewById(R.id.sidrbar);
		dialog = (TextView) getViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		ivClearText = (ImageView) getViewById(R.id.ivClearText);
		etSearch = (EditText) getViewById(R.id.et_search);

		mListView = (ListView) getViewById(R.id.lv_contacts);
	}

	private void initListener() {
		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = etSearch.getText().toString();
				if ("".equals(content)) {
					ivClearText.setVisibility(View.INVISIBLE);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}

				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				if (content.length() > 0) {
					// The cast holds because search builds an ArrayList; null means the contacts
					// have not loaded yet, and the list is left as it is.
					ArrayList<SortModel> fileterList = (ArrayList<SortModel>) search(content);
					if (fileterList != null) {
						adapter.updateListView(fileterList);
					}
				} else {
					if (adapter != null) {
						adapter.updateListView(mAllContactsList);
					}
				}
				// Scrolls back to the top after every edit, so a shorter filtered list is not
				// shown part-way down.
				mListView.setSelection(0);
			}
		});

		// 设置右侧SideBar触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Only the first character of the touched letter is used; -1 means no contact
					// is filed under it, so the list does not move.
					int position = adapter.getPositionForSection(
							s.charAt(0));
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Disabled rows are not toggled, but the button and limit state below are still
				// recalculated.
				if (view.isEnabled()) {
					ContactsSortAdapter.ViewHolder holder = (ContactsSortAdapter.ViewHolder) view
							.getTag();
					// The checkbox click updates the row's visible state, while toggleChecked
					// records the selection in the adapter.
					holder.cbChecked.performClick();
					adapter.toggleChecked(position);
				}
				if (adapter != null && adapter.getSelectedList().size() > 0) {
					mRigthbtn.setVisibility(View.VISIBLE);
				} else {
					mRigthbtn.setVisibility(View.GONE);
				}

				// With mMaxselectnum of 3, the third selection gives a count of 3, so true is
				// passed; deselecting one leaves 2, so false is passed.
				if (adapter != null && adapter.getSelectedList().size() >= mMaxselectnum) {
					adapter.updataEnabled(true);
				} else {
					adapter.updataEnabled(false);
				}
			}
		});
	}

	private void loadContacts() {
		// A new task is only created when none is running, so repeated calls cannot start two
		// loads at once; a finished task is replaced.
		if (mLoadTask == null
				|| mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLoadTask = new ContactsLoadTask(getActivity(),
					new OnTaskResultListener() {
						@Override
						public void onResult(boolean success, String errorText,
								Object result) {
							// Failed or non-list results are dropped silently and errorText is not
							// shown, so the list stays empty.
							if (success && result != null
									&& (result instanceof ArrayList<?>)) {
								@SuppressWarnings("unchecked")
								ArrayList<SortModel> contactsList = (ArrayList<SortModel>) result;
								setChooseCourseAdapter(contactsList);
							}
						}
					});
			TaskUtil.execute(mLoadTask);
		}
	}

	/**
	 * Null or empty data leaves the previous list and adapter untouched. The adapter is built only
	 * from the first non-empty result.
	 */
	private void setChooseCourseAdapter(ArrayList<SortModel> data) {
		if (data == null || data.size() == 0) {
			return;
		}

		mAllContactsList = data;
		if (adapter == null) {
			adapter = new ContactsSortAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
		}

		mListView.setAdapter(adapter);
	}

	/**
	 * Returns null before contacts load; otherwise returns a new list of matches, possibly empty,
	 * which then empties the list view.
	 */
	private List<SortModel> search(String text) {

		if (mAllContactsList == null) {
			return null;
		}

		List<SortModel> filterList = new ArrayList<SortModel>();
		// 正则表达式，验证是否为电话号码，验证过程为 数字、+或/开头
		if (text.matches("^([0-9]|[/+]).*")) {
			String tempStr = text.replaceAll("\\-|\\s", "");
			for (SortModel citySortModel : mAllContactsList) {
				// Entries lacking a number or a name are skipped in both branches.
				if (citySortModel.number == null || citySortModel.name == null) {
					continue;
				}
				if (citySortModel.simpleNumber.contains(tempStr)
						|| citySortModel.name.contains(text)) {
					// The contains check, which uses equals, stops the same model being added
					// twice if it appears twice in the source list.
					if (!filterList.contains(citySortModel)) {
						filterList.add(citySortModel);
					}
				}
			}
		} else {// 汉字或者字母
			// For other text, the match ignores case and checks the name, the sortKey with spaces
			// removed, and both spellings held in sortToken. For example, typing "ZhangS" would
			// match a sortKey of "Zhang San", since both sides become "zhangsan".
			for (SortModel citySortModel : mAllContactsList) {
				if (citySortModel.number == null || citySortModel.name == null) {
					continue;
				}
				if (citySortModel.name.toLowerCase(Locale.CHINESE).contains(
						text.toLowerCase(Locale.CHINESE))
						|| citySortModel.sortKey.toLowerCase(Locale.CHINESE)
								.replace(" ", "")
								.contains(text.toLowerCase(Locale.CHINESE))
						|| citySortModel.sortToken.simpleSpell.toLowerCase(
								Locale.CHINESE).contains(
								text.toLowerCase(Locale.CHINESE))
						|| citySortModel.sortToken.wholeSpell.toLowerCase(
								Locale.CHINESE).contains(
								text.toLowerCase(Locale.CHINESE))) {
					if (!filterList.contains(citySortModel)) {
						filterList.add(citySortModel);
					}
				}
			}
		}

		return filterList;
	}

}
