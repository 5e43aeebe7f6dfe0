/*
 * Shows a list of courses loaded in the background and lets the user narrow it by typed text or by
 * a province and city chosen in a pushed ListViewFragment. initView builds the list and schedules
 * a delayed load. The load result is kept in mAllCourseList, and the text search, the region
 * search and the region pickers all filter that list. Picks come back through
 * fragmentlistViewDelete, which records mProvince and mCity and refills the adapter. Tapping a
 * course hands it to the Delegate and pops this fragment off the back stack.
 */
package com.ixronex.app.course;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.course.adapter.ChooseCourseAdapter;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.course.task.CourseLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.RegionBaseAdapter;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;
import com.ixronex.app.widget.listviewfragment.task.CountryLoadTask;
import com.ixronex.app.widget.listviewfragment.task.ProvinceLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles taps on course rows itself and acts as the ListViewFragment.Delegate that receives
 * region picks from the pushed pickers.
 */
public class ChooseCourtFragment extends LibFragmentController implements AdapterView.OnItemClickListener, ListViewFragment.Delegate {

	// MARK: - Properties

	private Delegate delegate;

	private ImageView ivClearText;
	private EditText etSearch;

	/**
	 * Null means no province is chosen; the city picker refuses to open while it is null, and
	 * fragmentlistViewDelete sets or clears it.
	 */
	private Region mProvince;
	private Region mCity;

	private ListView mListView = null;
	private ChooseCourseAdapter mChooseCourseAdapter = null;
	/**
	 * Reused by loadCourt only while it is RUNNING; it is cancelled and dropped in onDestroyView.
	 */
	private CourseLoadTask mLoadTask = null;
	/**
	 * Stays null until a load succeeds; onStart schedules another load while it is null, and both
	 * search overloads return null until then.
	 */
	private List<Course> mAllCourseList;

	public Delegate getDelegate() {
		return delegate;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// The cast assumes the toolbar's left button sits inside a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = (ColorStateList) getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));

			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);// 在边缘显示图标
			// setCompoundDrawables draws with the bounds already on the drawable, so the icon gets
			// a fixed 14 by 23 box here.
			drawable.setBounds(1, 1, 15, 24); // 依次为左、上、右、下边界
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0); // 设置图片和text之间的间距
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getString(R.string.choose_court));
			title.setTextColor(Color.WHITE);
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
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Pops the top back stack entry, which removes this fragment when it was the last one
			// added.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		case R.id.scorecard_choosecourt_country:
			v.requestFocusFromTouch();
			Bundle args = new Bundle();
			// Each picker gets its loader task and adapter as class names plus a type string;
			// select_province and select_city are the values fragmentlistViewDelete branches on.
			args.putString("type", "select_country");
			args.putString("level", "1");
			args.putString("task", CountryLoadTask.class.getName());
			args.putString("adapter", RegionBaseAdapter.class.getName());

			String classname = ListViewFragment.class.getName();
			// The picker is added over this fragment, not swapped in, so this fragment and its
			// loaded list stay in place and popping the picker returns to them.
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ListViewFragment compoment = (ListViewFragment) Fragment.instantiate(getActivity(), classname, args);
			// Registers this fragment so the picker's selection reaches fragmentlistViewDelete.
			compoment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, compoment).commit();
			break;
		case R.id.scorecard_choosecourt_province:
			v.requestFocusFromTouch();
			Region region = new Region();
			region.setName("全部省份");

			args = new Bundle();
			args.putString("type", "select_province");
			args.putString("level", "2");
			args.putSerializable("region", region);
			// Provinces are always requested with the fixed code "CN", whatever country is shown.
			args.putString("code", "CN");
			args.putString("task", ProvinceLoadTask.class.getName());
			args.putString("adapter", RegionBaseAdapter.class.getName());
			classname = ListViewFragment.class.getName();
			tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			compoment = (ListViewFragment) Fragment.instantiate(getActivity(), classname, args);
			compoment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, compoment).commit();
			break;
		case R.id.scorecard_choosecourt_city:
			v.requestFocusFromTouch();
			// The city picker needs the province code, so without a province a dialog asks for
			// one, and its button shakes the province box to point the user at it.
			if (mProvince == null) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请先选择省份！")
						.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.scorecard_choosecourt_province));
								dialog.dismiss();
							}
						});

				Dialog dialog = customBuilder.create();
				dialog.show();
			} else {
				region = new Region();
				region.setName("全部城市");

				args = new Bundle();
				args.putString("type", "select_city");
				args.putSerializable("region", region);
				args.putString("task", CityLoadTask.class.getName());
				// The chosen province's code is passed as the parent code for the city list.
				args.putString("code", mProvince.getCode());
				args.putString("adapter", RegionBaseAdapter.class.getName());

				classname = ListViewFragment.class.getName();
				tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				compoment = (ListViewFragment) Fragment.instantiate(getActivity(), classname, args);
				compoment.setDelegate(this);
				tx.add(R.id.lib_app_viewcontroller, compoment).commit();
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
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scorecard_choosecourt, null);

		ivClearText = (ImageView) view.findViewById(R.id.scorecard_choosecourt_ivClearText);
		etSearch = (EditText) view.findViewById(R.id.scorecard_choosecourt_et_search);

		mListView = (ListView) view.findViewById(R.id.scorecard_choosecourt_listview);
		mListView.setOnItemClickListener(this);
		// The adapter starts with no list; loadCourt's callback fills it once courses arrive.
		mChooseCourseAdapter = new ChooseCourseAdapter(getActivity(), null);
		mListView.setAdapter(mChooseCourseAdapter);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.scorecard_choosecourt_country);
		if (layout != null) {
			TextView title = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
			if (title != null) {
				title.setText("全部国家");
			}
		}
		layout = (RelativeLayout) view.findViewById(R.id.scorecard_choosecourt_province);
		if (layout != null) {
			TextView title = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
			if (title != null) {
				title.setText("全部省份");
			}
		}
		layout = (RelativeLayout) view.findViewById(R.id.scorecard_choosecourt_city);
		if (layout != null) {
			TextView title = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
			if (title != null) {
				title.setText("全部城市");
			}
		}

		initListener();

		// These three dropdown ids are the ones onClickAction switches on.
		setOnClickListeners(view, R.id.scorecard_choosecourt_country, R.id.scorecard_choosecourt_province, R.id.scorecard_choosecourt_city);

		// The first load is delayed by 600 ms. onStop removes it and onStart posts it again while
		// no courses are loaded.
		postDelayedInMillis(loadCourt_runnable, 600);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// On the first start this replaces the post made in initView, so only one load is pending.
		// Later starts only reload if no list has arrived yet, for example after a failed load.
		if (mAllCourseList == null) {
			removeCallbacks(loadCourt_runnable);
			postDelayedInMillis(loadCourt_runnable, 600);
		}
	}

	@Override
	public void onStop() {
		// Removes any pending load before stopping so it cannot fire while the fragment is not
		// visible.
		removeCallbacks(loadCourt_runnable);

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Clearing the field lets a later loadCourt create a new task instead of checking a
		// cancelled one.
		if (mLoadTask != null && mLoadTask.isCancelled() == false) {
			mLoadTask.cancel();
			mLoadTask = null;
		}

		super.onDestroyView();
	}

	private void initListener() {
		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				String content = etSearch.getText().toString();
				if ("".equals(content)) {
					ivClearText.setVisibility(View.INVISIBLE);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}

				// Typed text filters the full course list by name, ignoring any province or city
				// filter. Clearing the text restores the full list even if a region filter was
				// shown. Before the load finishes, search returns null and the list is left as it
				// is.
				if (content.length() > 0) {
					List<Course> fileterList = search(content);
					if (fileterList != null) {
						mChooseCourseAdapter.updateListView(fileterList);
					}
				} else {
					mChooseCourseAdapter.updateListView(mAllCourseList);
				}

				// Scrolls back to the first row after every change so the top match is visible.
				mListView.setSelection(0);
			}
		});
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
			// Entering slides the fragment up into view, and leaving slides it back out to the
			// bottom.
			animator = Config_FragmentAnimator.getSlideInUpAnimator(ChooseCourtFragment.this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(ChooseCourtFragment.this, getFrame());
		}
		return animator;
	}

	// MARK: - Data loader

	private Runnable loadCourt_runnable = new Runnable() {
		@Override
		public void run() {
			loadCourt();
		}
	};

	private void loadCourt() {
		// A new task is created only when none exists or the existing one is not RUNNING, so
		// repeated posts cannot start parallel loads.
		if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLoadTask = new CourseLoadTask(getActivity(), new OnTaskResultListener() {

				@Override
				public void onResult(boolean bTaskRet, String msg, Object obj) {
					// Only a successful ArrayList result is kept; anything else leaves
					// mAllCourseList null, so the next onStart tries again.
					if (bTaskRet && obj != null && obj instanceof ArrayList<?>) {
						mAllCourseList = (ArrayList<Course>) obj;
						mChooseCourseAdapter.updateListView(mAllCourseList);
					}
				}
			});
			TaskUtil.execute(mLoadTask);
		}
	}

	// MARK: - ListView Item click

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The fast double click guard stops a second tap from reporting another course and popping
		// the back stack twice.
		if (ClickUtil.isFastDoubleClick() == false) {
			Delegate delegate = getDelegate();
			if (mChooseCourseAdapter != null && delegate != null) {
				Course course = mChooseCourseAdapter.getItem(position);
				// The course goes to the delegate before the pop. With no delegate nothing happens
				// and the fragment stays open.
				delegate.chooseCourtFragmentDelete(course);
				// 弹出当前fragment
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	}

	// MARK: - Search

	private List<Course> search(String str) {
		if (mAllCourseList == null) {
			return null;
		}

		List<Course> filterList = new ArrayList<Course>();
		// Example: "park" matches a course named "Green Park" because both sides are lowercased
		// with the Chinese locale before the substring test. Courses with a null name never match.
		for (Course contact : mAllCourseList) {
			if (contact.getName() != null && contact.getName().toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))) {
				// The contains check keeps repeated entries out, at the cost of a linear scan for
				// each match.
				if (filterList.contains(contact) == false) {
					filterList.add(contact);
				}
			}
		}

		return filterList;
	}

	private List<Course> search(int regionid) {
		if (mAllCourseList == null) {
			return null;
		}

		List<Course> filterList = new ArrayList<Course>();
		for (Course contact : mAllCourseList) {
			// Matches on the text of the ids: the course's region id as a string must equal
			// regionid as a string.
			if (String.valueOf(contact.getRegion_id()).equals(String.valueOf(regionid))) {
				// Example: regionid 12 matches each course whose region id prints as "12".
				if (filterList.contains(contact) == false) {
					filterList.add(contact);
				}
			}
		}

		return filterList;
	}

	// MARK: - ListViewFragment.Delegate

	private void autoLoadAllCityInProvince(String code) {
		Bundle args = new Bundle();
		args.putString("code", code);

		// This local task shadows the field, so onDestroyView does not cancel it and loadCourt's
		// RUNNING check does not see it.
		CityLoadTask mLoadTask = new CityLoadTask(getActivity(), args, new OnTaskResultListener() {

			@Override
			public void onResult(boolean bTaskRet, String msg, Object obj) {
				if (bTaskRet && obj != null && obj instanceof ArrayList<?>) {
					ArrayList<Region> regions = (ArrayList<Region>) obj;
					if (regions != null && regions.size() > 0) {
						// Joins the courses of every returned region. Example: regions A with 3
						// courses and B with 2 give 5 rows. Courses whose region id matches none
						// of them are hidden. An empty region list leaves the adapter unchanged,
						// and a null course list yields an empty result.
						List<Course> all_filterList = new ArrayList<Course>();
						int size = regions.size();
						for (int i = 0; i < size; i++) {
							Region region = regions.get(i);
							if (region != null) {
								List<Course> filterList = search(region.getId());
								if (filterList != null) {
									all_filterList.addAll(filterList);
								}
							}
						}

						mChooseCourseAdapter.updateListView(all_filterList);
					}
				}
			}
		});

		TaskUtil.execute(mLoadTask);
	}

	@Override
	public void fragmentlistViewDelete(Bundle bundle, Object selectObject, int position) {
		// Only Region picks are handled; any other payload or a missing bundle is ignored.
		if (bundle == null || selectObject == null || (selectObject instanceof Region) == false) {
			return;
		}

		String type = bundle.getString("type");
		Region region = (Region) selectObject;
		if (TextUtils.isEmpty(type) == false && region != null) {
			RelativeLayout layout = (RelativeLayout) getViewById(R.id.scorecard_choosecourt_province);
			if (type.equals("select_province")) {
				if (layout != null) {
					TextView title = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
					if (title != null) {
						title.setText(region.getName());

						// Position 0 clears the province and shows all courses. Any other position
						// records the province and filters by all of its cities.
						if (position == 0) {
							mProvince = null;
							mChooseCourseAdapter.updateListView(mAllCourseList);
						} else {
							mProvince = region;
							autoLoadAllCityInProvince(mProvince.getCode());
						}
					}
					// reset the city title，
					layout = (RelativeLayout) getViewById(R.id.scorecard_choosecourt_city);
					// The city box is emptied and mCity reset on every province pick, because the
					// old city may not belong to the new province.
					if (layout != null) {
						title = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
						if (title != null) {
							title.setText("");
							title.setHint("全部城市");
							mCity = null;
						}
					}
				}
			}
			// A province pick cannot also equal select_city, so only one of the two branches runs
			// for each pick.
			layout = (RelativeLayout) getViewById(R.id.scorecard_choosecourt_city);
			if (type.equals("select_city")) {
				if (layout != null) {
					TextView title = (TextView) layout.findViewById(R.id.controls_dropdownbox_title);
					if (title != null) {
						title.setText(region.getName());

						// Position 0 clears mCity and shows the province filter's list again.
						if (position == 0) {
							mCity = null;
							// mProvince is expected to be set here, since the city picker only
							// opens after a province has been chosen.
							autoLoadAllCityInProvince(mProvince.getCode());
						} else {
							mCity = region;
							// A chosen city filters by its own region id alone, replacing the
							// province-wide list.
							List<Course> filterList = search(mCity.getId());
							if (filterList != null) {
								mChooseCourseAdapter.updateListView(filterList);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The host implements this to receive the chosen Course, passed as an Object.
	 */
	public interface Delegate {
		void chooseCourtFragmentDelete(Object selected);
	}
}
