/*
 * Shows a profile-editing screen that copies the application's cached user record into a form,
 * lets the user change fields, pick gender, ID type, province, city and a cropped photo, and
 * uploads only what changed. onActivityCreated clones the cached record into new_useritem and
 * fills the widgets through setData. Picker fragments report back through fragmentlistViewDelete,
 * and photo crops arrive through onResume and onActivityResult; both write into new_useritem. The
 * toolbar's right button validates the names, compares new_useritem with the cached record, asks
 * for confirmation, checks the network and calls updateuserinfo, which builds the request on a
 * pool thread. The server reply comes back through onSuccess or onFailure, which move to the UI
 * thread, drive the loading overlay and, on data code 200, replace the cached user record.
 */
package com.ixronex.app.tab.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.soundcloud.android.crop.Crop;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_Member.Gender;
import com.ixronex.app.configuration.Config_Member.ID_type;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.selectimage.SelectImageFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.util.FileUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.util.Util;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.GenderBaseAdapter;
import com.ixronex.app.widget.listviewfragment.adapter.IDTypeBaseAdapter;
import com.ixronex.app.widget.listviewfragment.adapter.RegionBaseAdapter;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;
import com.ixronex.app.widget.listviewfragment.task.ProvinceLoadTask;
import com.ixronex.app.widget.listviewfragment.task.RegionLoadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Acts as its own picker delegate, so ListViewFragment selections come back to
 * fragmentlistViewDelete, and as its own network handler, so the update request's outcome comes
 * back to onStart, onSuccess and onFailure.
 */
public class EditUserInfoFragment extends LibFragmentController implements ListViewFragment.Delegate,LibNetInterfaceHandler{
    /**
     * Filled with every Gender constant in onActivityCreated and handed to the gender picker as
     * its serializable data list.
     */
    private ArrayList<Gender> mGenders = new ArrayList<Gender>();
    /**
     * Filled with every ID_type constant, including the delete entry that fragmentlistViewDelete
     * treats as clearing the ID fields.
     */
    private ArrayList<ID_type> mIDtypes = new ArrayList<ID_type>();
    /**
     * Province chosen in the picker or found by the name or code lookups in setData; the city
     * picker refuses to open while this is null and loads cities with its code.
     */
    private Region mProvince;
    /**
     * City chosen in the picker or found by lookup; updateuserinfo sends its code as region_code,
     * and choosing a new province sets it back to null.
     */
    private Region mCity;
    /**
     * Working copy cloned from the cached record; every edit lands here and submit compares it
     * field by field with the cached record, which stays untouched. It stays null when the
     * application or its cached record is missing.
     */
    private Useritem new_useritem;
    /**
     * Masked ID number that setData puts into the field; an ID field whose text still equals this
     * value counts as unedited, so the masked form is not treated as a new number.
     */
    private String mMaskedIdNumber;
    
    /**
     * Listener type that receives a Useritem; an instance is kept in mCallback through setCallback
     * and read back through getCallback.
     */
    public interface Callback {
        void dditUserInfoFragmentCallback(Useritem userinfo);
    }

    private Callback mCallback = null;

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Styles the left button as cancel and the right one as finish, both wrap-content with zero
     * outer margin, text size 16 and the toolbar color state list, and sets a white title. Each
     * widget is null-checked, and the layout-params casts need both buttons to sit in a
     * RelativeLayout.
     */
    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,Button rigthbtn, Context context) {
        if (null != leftbtn) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            leftbtn.setLayoutParams(layoutParams);
            ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.lib_string_cancle));
            leftbtn.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
            leftbtn.setTextSize(16);
            leftbtn.setVisibility(View.VISIBLE);
        }

        if (null != title) {
            title.setText("管理我的资料");
            title.setTextColor(Color.WHITE);
            title.setVisibility(View.VISIBLE);
        }

        if (null != rigthbtn) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = 0;
            rigthbtn.setLayoutParams(layoutParams);
           
            Resources resource = getActivity().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.toobar_button_colorstatelist);
            rigthbtn.setTextColor(csl);
            rigthbtn.setText(getString(R.string.lib_string_finish));
            rigthbtn.setTextSize(16);
            rigthbtn.setVisibility(View.VISIBLE);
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

    /**
     * Routes clicks by view id. Cancel pops the back stack, finish validates and submits, and
     * every picker row adds its fragment over lib_app_viewcontroller on the back stack, so
     * pressing back returns to this screen.
     */
    @Override
    public void onClickAction(View v) {
        switch (v.getId()) {
        case R.id.toobar_left_btn: {
            // Leaves without saving; the cached record was never modified, so discarding
            // new_useritem loses the edits.
            getActivity().getSupportFragmentManager().popBackStack();
        }
            break;
        case R.id.toobar_right_btn:{
            // Real name is checked before nickname; each empty field shows a one-button reminder
            // dialog and the break leaves the switch before anything is copied or sent.
            EditText realname = getRealname();
            Boolean rname = TextUtils.isEmpty(realname.getText().toString());
            if (rname) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请输入姓名!").setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                Dialog dialog = customBuilder.create();
                dialog.show();
                break;
            }
            
            EditText nickname = getNickname();
            Boolean nname = TextUtils.isEmpty(nickname.getText().toString());
            if (nname) {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请输入昵称!").setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog dialog = customBuilder.create();
                dialog.show();
                break;
            }
            
            // Only text fields are copied here; gender, ID type, region and head image were
            // already written into new_useritem when they were picked or cropped.
            if (new_useritem != null) {
                new_useritem.setRealname(getRealname().getText().toString());
                new_useritem.setNickname(getNickname().getText().toString());
                try {
                    // Float.valueOf parses text such as "12.5" into 12.5; blank or non-numeric
                    // text throws NumberFormatException.
                    new_useritem.setHandicap(Float.valueOf(getHandicap().getText().toString()));
                } catch (NumberFormatException e) {
                    // Empty or unreadable text keeps the stored handicap.
                }
                new_useritem.setMobile(getMobile().getText().toString());
                new_useritem.setEmail(getEmail().getText().toString());
                // The field may still show the masked number from setData; the checks below and
                // updateuserinfo ignore that text when it equals mMaskedIdNumber.
                new_useritem.setId_number(getIDNumber().getText().toString());
            }

            IxroNexApplication app = IxroNexApplication.getApplication();
            if (app != null) {
                // The cached record is the baseline for the comparison and is captured as final so
                // the confirm callbacks can hand it to updateuserinfo.
                final Useritem oldinfo = (Useritem)app.getUserinfo();
                if (oldinfo != null) {
                    // The else-if chain stops at the first differing field, since one difference
                    // is enough to allow submitting. Each equals call is made on the cached value,
                    // so those cached fields are expected to be non-null.
                    boolean modify = false;// 是否修改过资料,默认是没有改过
                    if (!oldinfo.getRealname().equals(new_useritem.getRealname())) {
                        modify = true;
                    } else if (!oldinfo.getNickname().equals(new_useritem.getNickname())) {
                        modify = true;
                    } else if (!oldinfo.getGender().equals(new_useritem.getGender())) {
                        modify = true;
                    } else if (!oldinfo.getHeadimg().equals(new_useritem.getHeadimg())) {
                        modify = true;
                    } else if (!(oldinfo.getHandicap() == new_useritem.getHandicap())) {
                        modify = true;
                    } else if (!oldinfo.getMobile().equals(new_useritem.getMobile())) {
                        modify = true;
                    } else if (!oldinfo.getEmail().equals(new_useritem.getEmail())) {
                        modify = true;
                    } else if (!oldinfo.getRegion_id().equals(new_useritem.getRegion_id())) {
                        modify = true;
                    } else if (!oldinfo.getId_type().equals(new_useritem.getId_type())) {
                        modify = true;
                    } else if (oldinfo.getId_number() != null && oldinfo.getId_number().equals("n") && !TextUtils.isEmpty(new_useritem.getId_number())) {
                        modify = true;
                    } else if (oldinfo.getId_number() != null && !oldinfo.getId_number().equals("n") && !oldinfo.getId_number().equals(new_useritem.getId_number()) && !new_useritem.getId_number().equals(mMaskedIdNumber)) {
                        modify = true;
                    } else if (TextUtils.isEmpty(oldinfo.getId_number()) && !TextUtils.isEmpty(new_useritem.getId_number())) {
                        modify = true;
                    }
                    if (modify) {// 修改过资料
                        // pass runs only when the network check succeeds; the empty onFailure
                        // means nothing more happens here when it fails.
                        new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

                                    @Override
                                    public void pass() {

                                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                                        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("您确认修改资料吗！").setNegativeButton(R.string. lib_string_confirm, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                       
                                                        LibLoadingViewManager loadingViewController = getLoadingViewController();
                                                        loadingViewController.setPrompttextt(getString(R.string. lib_string_posting));
                                                        loadingViewController.setHideInfoview(false);
                                                        // The upload starts from onAnimationEnd, so the
                                                        // request is built only after the loading overlay
                                                        // has finished appearing; the confirm dialog is
                                                        // dismissed right after the animation is started.
                                                        loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

                                                                    @Override
                                                                    public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
                                                                    }

                                                                    @Override
                                                                    public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
                                                                    }                       

                                                                    @Override
                                                                    public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                                                        // new_useritem is passed as newinfo, so any edits
                                                                        // made to it before the animation ends are included.
                                                                        updateuserinfo(oldinfo,new_useritem);
                                                                    }
                                                                });

                                                        dialog.dismiss();
                                                    }

                                                });
                                        Dialog dialog = customBuilder.create();
                                        dialog.show();

                                    }

                                    @Override
                                    public void onFailure(Checker.Resource resource) {
                                    }
                                }).check(Checker.Resource.NETWORK);

                    } else {// 没有修改资料
                        // Nothing differs from the cached record, so only a notice is shown and no
                        // request is made.
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("您当前没有修改资料！").setNegativeButton(R.string. lib_string_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });
                        Dialog dialog = customBuilder.create();
                        dialog.show();
                    }
                }
            }
        }
            break;
        // The "type" string travels in the arguments and comes back in the bundle given to
        // fragmentlistViewDelete, which uses it to route the selection. requestFocusFromTouch
        // moves focus to the tapped row.
        case R.id.my_edituserinfo_gender_choose: {
            v.requestFocusFromTouch();
            Bundle args = new Bundle();
            args.putString("type", "select_gender");
            args.putSerializable("datalist", mGenders);
           
            args.putString("adapter", GenderBaseAdapter.class.getName());
           
            String classname = ListViewFragment.class.getName();
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
            ListViewFragment fragment = (ListViewFragment) ListViewFragment.instantiate(getActivity(), classname, args);
            fragment.setDelegate(this);
            tx.add(R.id.lib_app_viewcontroller, fragment).commit();
        }
            break;
        // The image picker is added with its class name as tag and without a delegate; its choice
        // is read back in onResume through Util.getSeletedImages.
        case R.id.my_edituserinfo_photo_value: {
            String classname = SelectImageFragment.class.getName();
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
            Fragment fragment = Fragment.instantiate(getActivity(),classname, null);
            tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
        }
            break;
        // No data list is passed, so the picker loads its rows with the named ProvinceLoadTask,
        // using the code and level strings given here.
        case R.id.my_edituserinfo_province: {
            v.requestFocusFromTouch();
            Bundle args = new Bundle();
            args.putString("type", "select_province");
            args.putString("code", "cn");
            args.putString("level", "2");// 找省级
            args.putString("task", ProvinceLoadTask.class.getName());
            args.putString("adapter", RegionBaseAdapter.class.getName());
            String classname = ListViewFragment.class.getName();
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
            ListViewFragment fragment = (ListViewFragment) ListViewFragment.instantiate(getActivity(), classname, args);
            fragment.setDelegate(this);
            tx.add(R.id.lib_app_viewcontroller, fragment).commit();
        }
            break;
        case R.id.my_edituserinfo_city: {
            v.requestFocusFromTouch();
            // A city list depends on a province code, so without a province a dialog appears whose
            // confirm button shakes the province row for 500 ms after a 100 ms delay.
            if (null == mProvince)// 没选择省
            {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("请先选择省份！").setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getViewById(R.id.my_edituserinfo_province));
                                dialog.dismiss();
                            }
                        });
                
                Dialog dialog = customBuilder.create();
                dialog.show();
            } else {
                Bundle args = new Bundle();
                args.putString("type", "select_city");
                args.putString("task", CityLoadTask.class.getName());
                // The chosen province's code selects which cities CityLoadTask loads.
                args.putString("code", mProvince.getCode());
                args.putString("adapter", RegionBaseAdapter.class.getName());
                String classname = ListViewFragment.class.getName();
                FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                ListViewFragment fragment = (ListViewFragment) ListViewFragment.instantiate(getActivity(),classname, args);
                fragment.setDelegate(this);
                tx.add(R.id.lib_app_viewcontroller, fragment).commit();
            }
        }
            break;
        // The ID type list includes the delete constant, which fragmentlistViewDelete handles by
        // clearing both the type and the number.
        case R.id.my_edituserinfo_id_type_list: {
            v.requestFocusFromTouch();
            Bundle args = new Bundle();
            args.putString("type", "select_id_type");
            args.putSerializable("datalist", mIDtypes);
            args.putString("adapter", IDTypeBaseAdapter.class.getName());
            
            String classname = ListViewFragment.class.getName();
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
            ListViewFragment fragment = (ListViewFragment) ListViewFragment.instantiate(getActivity(), classname, args);
            fragment.setDelegate(this);
            tx.add(R.id.lib_app_viewcontroller, fragment).commit();
        }
            break;
        default:
            break;
        }
    }

    /**
     * No pushed messages are handled by this screen.
     */
    @Override
    public void pushMessage(Message msg) {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout attributes are not applied
        // against a container; the base controller places the returned view.
        View view = inflater.inflate(R.layout.my_edituserinfo, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared before refilling so a second activity creation does not append duplicate
        // constants.
        mGenders.clear();
        mGenders.addAll(Arrays.asList(Gender.values()));
        
        mIDtypes.clear();
        mIDtypes.addAll(Arrays.asList(ID_type.values()));
        
        IxroNexApplication app = IxroNexApplication.getApplication();
        if (app != null) {
            Useritem useritem = (Useritem)app.getUserinfo();
            if (useritem != null) {
                // The clone is taken before setData so the cached record stays the unmodified
                // baseline while lookups and pickers write into new_useritem.
                new_useritem = (Useritem)useritem.clone();
                setData(useritem);
            } 
        }
        // Only the five picker rows get listeners here; the toolbar buttons reach onClickAction
        // through their own ids.
        setOnClickListeners(R.id.my_edituserinfo_gender_choose, R.id.my_edituserinfo_photo_value, R.id.my_edituserinfo_province, R.id.my_edituserinfo_city,R.id.my_edituserinfo_id_type_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first selected path is used; Util.remove clears the stored selection so a later
        // resume does not reopen the cropper for the same image.
        ArrayList<String> selectedList = Util.getSeletedImages(getActivity());
        if (selectedList != null && selectedList.size() > 0) {
            final String path = selectedList.get(0);
            Util.remove(getActivity());
            if (!TextUtils.isEmpty(path)) {
                // After 600 ms, starts a square crop whose output always goes to the same
                // "cropped" file in the cache directory; the result returns to this fragment's
                // onActivityResult as Crop.REQUEST_CROP.
                postDelayedInMillis(new Runnable() {
                            public void run() {
                                Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
                                Crop.of(Uri.parse(FileUtil.getFormatFilePath(path)), destination).asSquare().start(getActivity(), EditUserInfoFragment.this);
                            }
                        }, 600);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the photo drawable before the base teardown so the destroyed view no longer holds
        // the bitmap.
        ImageView imageView = getPhoto();
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The pick result branch is empty; only crop results are acted on.
        if (requestCode == Crop.REQUEST_PICK && resultCode == getActivity().RESULT_OK) {
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    /**
     * On success the crop's local path is stored both as the view tag and as the head image, and
     * updateuserinfo uploads any path that does not start with "http" as a file. On
     * Crop.RESULT_ERROR a toast shows the error message.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == getActivity().RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            ImageView imageView = getPhoto();
            if (imageView != null) {
                // Clearing first matters because every crop writes the same output URI, and
                // ImageView.setImageURI skips reloading when given the URI it already shows.
                imageView.setImageDrawable(null);
                imageView.setTag(uri.getPath());
                new_useritem.setHeadimg(uri.getPath());
                imageView.setImageURI(uri);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills only widgets that exist; real name, nickname, gender, photo, region, ID type and ID
     * number are skipped when their stored value is empty, leaving the layout's defaults.
     */
    private void setData(Useritem useritem) {
        if (useritem != null) {
            EditText editText = (EditText)getViewById(R.id.my_edituserinfo_realnameedit);
            if (editText != null && !TextUtils.isEmpty(useritem.getRealname())) {
                editText.setText(useritem.getRealname());
            }

            editText = (EditText)getViewById(R.id.my_edituserinfo_nicknameedit);
            if (editText != null && !TextUtils.isEmpty(useritem.getNickname())) {
                editText.setText(useritem.getNickname());
            }

            RelativeLayout relativeLayout = (RelativeLayout)getViewById(R.id.my_edituserinfo_gender_choose);
            if (relativeLayout != null && !TextUtils.isEmpty(useritem.getGender())) {
                TextView textView = (TextView)relativeLayout.findViewById(R.id.controls_dropdownbox_title);
                if (textView != null) {
                    // Gender.valueOf throws IllegalArgumentException unless the stored gender is
                    // exactly a constant name; only male and female change the text.
                    Gender gender = Gender.valueOf(useritem.getGender());
                    switch (gender) {
                    case male: {
                        textView.setText(Gender.male.value);
                    }
                    break;
                    case female: {
                        textView.setText(Gender.female.value);
                    }
                    break;
                    }
                }
            }

            ImageView imageView = (ImageView)getViewById(R.id.my_edituserinfo_photo_value);
            if (imageView != null && !TextUtils.isEmpty(useritem.getHeadimg())) {
                // The shared options show the team logo while loading, for an empty URI and on
                // failure.
                ImageLoader.getInstance().displayImage(useritem.getHeadimg(), imageView, options);
            }

            editText = (EditText)getViewById(R.id.my_edituserinfo_handicapedit);
            if (editText != null) {
                editText.setText(String.valueOf(useritem.getHandicap()));
            }

            editText = (EditText)getViewById(R.id.my_edituserinfo_mobileedit);
            if (editText != null) {
                // The mobile field is dimmed to alpha 100 of 255 and disabled so it cannot be
                // edited, yet its text is still copied into new_useritem on submit.
                editText.getBackground().setAlpha(100);
                editText.setText(useritem.getMobile());// 电话不能改
                editText.setEnabled(false);
            }

            editText = (EditText)getViewById(R.id.my_edituserinfo_emailedit);
            if (editText != null) {
                editText.setText(useritem.getEmail());
            }
            
            if (!TextUtils.isEmpty(useritem.getRegion_name())) {
                // The stored region name is split on single spaces: "A B" yields a province "A"
                // and a city "B" looked up separately, and a single word is treated as a city
                // only. Any other part count, such as "A  B" with two spaces giving three parts,
                // triggers no lookup.
                String[] region_name = useritem.getRegion_name().split(" ");
                if (region_name.length == 2) {
                    if (!TextUtils.isEmpty(region_name[0])) {
                        Bundle bundle = new Bundle();
                        bundle.putString("level", "2");// 查找省级
                        bundle.putString("name", region_name[0]);
                        // Looks up the province by name at level "2" in the background; the first
                        // match becomes mProvince and its short name fills the province row.
                        RegionLoadTask provinceregionLoadTask = new RegionLoadTask(getActivity(), bundle,
                                new OnTaskResultListener() {
                                    public void onResult(boolean success, String error, Object result) {
                                        if (success && result != null) {
                                            if (result instanceof ArrayList) {
                                                @SuppressWarnings("unchecked")
                                                ArrayList<Region> data = (ArrayList<Region>) result;
                                                if (data.size() > 0) {
                                                    mProvince = data.get(0);
                                                    TextView title = getProvinceTextView();
                                                    if (mProvince != null && title != null) {
                                                        title.setText(mProvince.getName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                        TaskUtil.execute(provinceregionLoadTask, new Void[] {});
                    }

                    if (!TextUtils.isEmpty(region_name[1])) {
                        Bundle bundle = new Bundle();
                        bundle.putString("level", "3");// 查找城市级
                        bundle.putString("name", region_name[1]);
                        // The city lookup also writes the found id and full name into
                        // new_useritem; if the found id differs from the cached region id, submit
                        // counts the region as changed.
                        RegionLoadTask cityregionLoadTask = new RegionLoadTask(getActivity(), bundle,
                                new OnTaskResultListener() {
                                    public void onResult(boolean success, String error, Object result) {
                                        if (success && result != null) {
                                            if (result instanceof ArrayList) {
                                                @SuppressWarnings("unchecked")
                                                ArrayList<Region> data = (ArrayList<Region>) result;
                                                if (data.size() > 0) {
                                                    mCity = data.get(0);
                                                    TextView title = getCityTextView();
                                                    if (mCity != null && title != null) {
                                                        title.setText(mCity.getName());
                                                        new_useritem.setRegion_id(String.valueOf(mCity.getId()));
                                                        new_useritem.setRegion_name(mCity.getFull_name());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                        TaskUtil.execute(cityregionLoadTask, new Void[] {});
                    }
                }

                // With only a city name, the city is looked up first and the province is then
                // found from the city code.
                if (region_name.length == 1) {// 只有市级
                    if (!TextUtils.isEmpty(region_name[0])) {
                        Bundle bundle = new Bundle();
                        bundle.putString("level", "3");// 查找城市级
                        bundle.putString("name", region_name[0]);
                        RegionLoadTask cityregionLoadTask = new RegionLoadTask(getActivity(), bundle,
                                new OnTaskResultListener() {
                                    public void onResult(boolean success, String error, Object result) {
                                        if (success && result != null) {
                                            if (result instanceof ArrayList) {
                                                @SuppressWarnings("unchecked")
                                                ArrayList<Region> data = (ArrayList<Region>) result;
                                                if (data.size() > 0) {
                                                    mCity = data.get(0);
                                                    TextView title = getCityTextView();
                                                    if (mCity != null && title != null) {
                                                        title.setText(mCity.getName());
                                                    }
                                                    if (mCity != null) {
                                                        new_useritem.setRegion_id(String.valueOf(mCity.getId()));
                                                        new_useritem.setRegion_name(mCity.getFull_name());
                                                        
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("level", "2");// 查找省级
                                                        // The first four characters of the city code are the
                                                        // province lookup code; for example a city code of
                                                        // "12345678" gives "1234". substring needs the code
                                                        // to be at least four characters long.
                                                        bundle.putString("code", mCity.getCode().substring(0, 4));
                                                        RegionLoadTask cityregionLoadTask = new RegionLoadTask(getActivity(), bundle,
                                                                new OnTaskResultListener() {
                                                                    public void onResult(boolean success, String error, Object result) {
                                                                        if (success && result != null) {
                                                                            if (result instanceof ArrayList) {
                                                                                @SuppressWarnings("unchecked")
                                                                                ArrayList<Region> data = (ArrayList<Region>) result;
                                                                                if (data.size() > 0) {
                                                                                    mProvince = data.get(0);
                                                                                    TextView title = getProvinceTextView();
                                                                                    if (mProvince != null && title != null) {
                                                                                        title.setText(mProvince.getName());
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                        TaskUtil.execute(cityregionLoadTask, new Void[] {});
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                        TaskUtil.execute(cityregionLoadTask, new Void[] {});
                    }
                }
            }
            
            // The stored ID type must be a constant name for valueOf; each listed case shows its
            // constant's value text, and any other constant leaves the row unchanged.
            RelativeLayout idtypeLayout = (RelativeLayout)getViewById(R.id.my_edituserinfo_id_type_list);
            if (idtypeLayout != null && !TextUtils.isEmpty(useritem.getId_type())) {
                TextView textView = (TextView)idtypeLayout.findViewById(R.id.controls_dropdownbox_title);
                if (textView != null) {
                    ID_type id_type = ID_type.valueOf(useritem.getId_type());
                    switch (id_type) {
                    case idnumber: {
                        textView.setText(ID_type.idnumber.value);
                    }
                        break;
                    case driving: {
                        textView.setText(ID_type.driving.value);
                    }
                        break;
                    case passport: {
                        textView.setText(ID_type.passport.value);
                    }
                        break;
                    case hmpassport: {
                        textView.setText(ID_type.hmpassport.value);
                    }
                        break;
                    case sergeant: {
                        textView.setText(ID_type.sergeant.value);
                    }
                        break;
                    case student: {
                        textView.setText(ID_type.student.value);
                    }
                        break;
                    }
                }
            }   
            
            EditText idnumberEditText = (EditText)getViewById(R.id.my_edituserinfo_id_number);
            if (idnumberEditText != null && !TextUtils.isEmpty(useritem.getIdnumbers())) {
                // Masks the four characters around the middle: it keeps the first length/2-2
                // characters and everything from length/2+2. For an 18-character number that keeps
                // 7 characters, adds "****" and keeps the last 7, so the length stays 18.
                String id_number = useritem.getIdnumbers().substring(0, useritem.getIdnumbers().length() / 2 - 2) + "****" + useritem.getIdnumbers().substring(useritem.getIdnumbers().length() / 2 + 2);
                idnumberEditText.setText(id_number);
                mMaskedIdNumber = id_number;
            }
        } 
    }

    /**
     * These getters look each view up again on every call. The row-title getters call findViewById
     * on the row layout directly, so that row must be present in the inflated layout.
     */
    private EditText getRealname() {
        return (EditText)getViewById(R.id.my_edituserinfo_realnameedit);
    }

    private EditText getNickname() {
        return (EditText)getViewById(R.id.my_edituserinfo_nicknameedit);
    }

    private TextView getGenderTextView() {
        RelativeLayout relativeLayout = (RelativeLayout)getViewById(R.id.my_edituserinfo_gender_choose);
        return (TextView)relativeLayout.findViewById(R.id.controls_dropdownbox_title);
    }

    private ImageView getPhoto() {
        return (ImageView)getViewById(R.id.my_edituserinfo_photo_value);
    }

    private EditText getHandicap() {
        return (EditText)getViewById(R.id.my_edituserinfo_handicapedit);
    }

    private EditText getMobile() {
        return (EditText)getViewById(R.id.my_edituserinfo_mobileedit);
    }

    private EditText getEmail() {
        return (EditText)getViewById(R.id.my_edituserinfo_emailedit);
    }
    
    private TextView getProvinceTextView() {
        RelativeLayout relativeLayout = (RelativeLayout)getViewById(R.id.my_edituserinfo_province);
        return (TextView)relativeLayout.findViewById(R.id.controls_dropdownbox_title);
    }
    
    private TextView getCityTextView() {
        RelativeLayout relativeLayout = (RelativeLayout)getViewById(R.id.my_edituserinfo_city);
        return (TextView)relativeLayout.findViewById(R.id.controls_dropdownbox_title);
    }

    private TextView getIDtypeTextView() {
        RelativeLayout relativeLayout = (RelativeLayout)getViewById(R.id.my_edituserinfo_id_type_list);
        return (TextView)relativeLayout.findViewById(R.id.controls_dropdownbox_title);
    }
    
    private EditText getIDNumber() {
        return (EditText)getViewById(R.id.my_edituserinfo_id_number);
    }
    
    /**
     * Handles picker selections. The bundle's "type" is the value the picker was opened with, and
     * the instanceof checks stop a mismatched selection from being cast.
     */
    @Override
    public void fragmentlistViewDelete(Bundle bundle, Object selectObject, int position) {
        if (bundle == null || selectObject == null) {
            return;
        }
        String type = bundle.getString("type");
        
        if (!TextUtils.isEmpty(type) && type.equals("select_gender") && selectObject instanceof Gender) {
            Gender gender = (Gender) selectObject;
            TextView title = getGenderTextView();
            if (title != null && gender != null) {
                title.setText(gender.value);
                new_useritem.setGender(gender.name());
            }
        }
        
        else if (!TextUtils.isEmpty(type) && type.equals("select_province") && selectObject instanceof Region) {
            Region region = (Region) selectObject;
            TextView title = getProvinceTextView();
            if (title != null && region != null) {
                title.setText(region.getFull_name());
                mProvince = region;
                
                title = getCityTextView();
                if (title != null) {
                    title.setText("");// 省份改变了，城市必须重新选
                    mCity = null;
                }
            }
        } else if (!TextUtils.isEmpty(type) && type.equals("select_city") && selectObject instanceof Region) {
            Region region = (Region) selectObject;
            TextView title = getCityTextView();
            if (title != null && region != null) {
                title.setText(region.getFull_name());
                // The region id is stored as the city's id in string form; updateuserinfo later
                // sends mCity's code rather than this id.
                new_useritem.setRegion_id(String.valueOf(region.getId()));
                new_useritem.setRegion_name(region.getFull_name());
                mCity = region;
            } 
        } else if (!TextUtils.isEmpty(type) && type.equals("select_id_type") && selectObject instanceof ID_type) {
            ID_type id_type = (ID_type) selectObject;
            TextView title = getIDtypeTextView();
            switch (id_type) {
            // The delete entry clears the ID type to an empty string and empties the number field,
            // so nothing is selected any more.
            case delete: {
               if (title != null) {
                   title.setText("");
                   new_useritem.setId_type("");
               }
               EditText editText =  getIDNumber();
               if (editText != null) {
                   editText.setText("");
               }
            }
            break;
            default:
                if (title != null && id_type != null) {
                    title.setText(id_type.value);
                    new_useritem.setId_type(id_type.name());
                }
                break;
            }
        } 
    }

    /**
     * Builds and sends the update on the network's cached thread pool. Only fields that differ
     * between the cached record and the working copy are added to the public parameters, and the
     * reply reaches this fragment through its handler methods.
     */
    private void updateuserinfo(final Useritem oldinfo, final Useritem newinfo) {
        IxroNexApplication app = IxroNexApplication.getApplication();
        if (app != null) {
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if (app != null) {
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        
                        if (!oldinfo.getEmail().equals(newinfo.getEmail())) {
                            params.put("linksman_email", newinfo.getEmail());
                        }
                        if (!oldinfo.getRealname().equals(newinfo.getRealname())) {
                            params.put("linksman_realname", newinfo.getRealname());
                        }
                        if (!oldinfo.getNickname().equals(newinfo.getNickname())) {
                            params.put("linksman_nickname", newinfo.getNickname());
                        }
                        if (!oldinfo.getGender().equals(newinfo.getGender())) {
                            params.put("linksman_gender", newinfo.getGender());
                        }
                        if (!(oldinfo.getHandicap() == newinfo.getHandicap())) {
                            params.put("linksman_handicap", String.valueOf(newinfo.getHandicap()));
                        }
                        // An ID type is sent only together with a non-empty number; the number can
                        // then be put again with the same value by the checks below.
                        if (!oldinfo.getId_type().equals(newinfo.getId_type()) && !TextUtils.isEmpty(newinfo.getId_type()) && !TextUtils.isEmpty(newinfo.getId_number())) {// 证件类型有选过了
                            params.put("linksman_idtype", newinfo.getId_type());
                            params.put("linksman_idnumber", newinfo.getId_number());
                        }
                        // A changed number is sent unless the field still holds the masked display
                        // text.
                        if (oldinfo.getId_number() != null && newinfo.getId_number() != null && !oldinfo.getId_number().equals(newinfo.getId_number()) && !newinfo.getId_number().equals(mMaskedIdNumber)) {
                            params.put("linksman_idnumber", newinfo.getId_number());
                        }
                        if (TextUtils.isEmpty(oldinfo.getId_number()) && !TextUtils.isEmpty(newinfo.getId_number())) {
                            params.put("linksman_idnumber", newinfo.getId_number());
                        }
                        // TextUtils.equals handles a null region id on either side; the region is
                        // sent only when a city object is known, because region_code comes from
                        // its code.
                        if (!TextUtils.equals(oldinfo.getRegion_id(), newinfo.getRegion_id()) && mCity != null) {
                            params.put("region_code", mCity.getCode());
                        }
                        
                        try {
                            // An empty head image sends an empty string, a local path is attached
                            // as a file, and an unchanged "http" URL sends nothing. A missing
                            // local file is only logged, so the request goes out without the
                            // image.
                            if (TextUtils.isEmpty(newinfo.getHeadimg())) {
                                params.put("headimg[]", "");
                            } else if (!newinfo.getHeadimg().startsWith("http")) {
                                params.put("headimg[]", new File(newinfo.getHeadimg()));
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Passing this fragment as handler routes the result to onStart, onSuccess
                        // and onFailure.
                        net.updateUserInfo(getActivity(), params, null, EditUserInfoFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Shared by every photo load: the team logo stands in while loading, for empty URIs and on
     * failure, with memory and disk caching and integer subsampling to cut decode size.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.teamlogo)
            .showImageForEmptyUri(R.drawable.teamlogo)
            .showImageOnFail(R.drawable.teamlogo).cacheInMemory(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    @Override
    public void onStart(UDHttpRequest uRequest) {

    }

    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
        // The callback can arrive off the UI thread, so the work is posted to it; with no attached
        // activity the reply is dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Only replies whose tag equals the ordinal of the user-info upload tag are
                    // handled.
                    if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagUserInfoUp.ordinal()) {
                        JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
                        Useritem item = JSONParser.Useritem(jsonObject);
                        // A reply that cannot be parsed into a user item shows the request's error
                        // message and lets the user close the overlay.
                        if (item == null) {
                            LibLoadingViewManager loadingViewController = getLoadingViewController();
                            loadingViewController.setHideInfoview(true);
                            loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                            loadingViewController.canHideLoadingView(true);
                        } else {
                            // An error status with data code -1 and an info text shows that
                            // info and lets the user close the overlay.
                            if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
                                LibLoadingViewManager loadingViewController = getLoadingViewController();
                                loadingViewController.setHideInfoview(true);
                                loadingViewController.setPrompttextt(item.getInfo());
                                loadingViewController.canHideLoadingView(true);
                            } else {
                                // On 200 the old cached JSON and object are removed before the new
                                // JSON string and parsed item are stored, so later screens read
                                // the updated record.
                                if (item.getData_code() == 200) {
                                    IxroNexApplication app = IxroNexApplication.getApplication();
                                    if (app != null) {
                                        Useritem useritem = (Useritem)app.getUserinfo();
                                        if (useritem != null) {// 将之前的缓存移除
                                            app.removeUserInfoWithJson();
                                            app.removeUserinfo();
                                        }
                                        app.setUserInfoWithJson(jsonObject.toString());
                                        app.setUserinfo(item);
                                    }
                                }

                                LibLoadingViewManager loadingViewController = getLoadingViewController();
                                switch (item.getData_code()) {
                                    case 200:
                                    {
                                        // Shows a success prompt, then hides the overlay and
                                        // leaves this screen after 1000 ms.
                                        loadingViewController.setPrompttextt("修改成功");
                                        loadingViewController.setHideInfoview(true);
                                        postDelayedInMillis(new Runnable() {
                                            public void run() {
                                                getLoadingViewController().hideLoadingView(null);
                                                getActivity().getSupportFragmentManager().popBackStack();
                                            }
                                        }, 1000);
                                        break;
                                    }
                                    case 401:
                                    {
                                        // For 401 the info text shows for 1500 ms, then a
                                        // LoginFragment is added on the back stack with its back
                                        // button visible.
                                        loadingViewController.setHideInfoview(true);
                                        loadingViewController.setPrompttextt(item.getInfo());
                                        loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

                                            @Override
                                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
                                            }                       
                          
                                            @Override
                                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                                Bundle args = new Bundle();
                                                args.putBoolean("ifinout_setanimator", true);
                                                args.putBoolean("iflogin_setoutanimator", true);
                                                 
                                                String classname = LoginFragment.class.getName();
                                                FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                                                LoginFragment fragment = (LoginFragment) LoginFragment.instantiate(getActivity(), classname, args);
                                                fragment.setBackButtonVisibility(View.VISIBLE);
                                                tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
                                            }
                                        });
                                        break;
                                    }
                                    case 405:
                                    {
                                        // For 405 the info text shows for 1500 ms, then the mobile
                                        // field gets a visible cursor and the soft keyboard.
                                        loadingViewController.setHideInfoview(true);
                                        loadingViewController.setPrompttextt(item.getInfo());
                                        loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

                                            @Override
                                            public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
                                            }                       
                          
                                            @Override
                                            public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
                                                EditText account = getMobile();
                                                if (account != null) {
                                                    account.setCursorVisible(true);
                                                    displaysoftkeyboard(account);
                                                }
                                            }
                                        });
                                        break;
                                    }
                                    default:
                                    {
                                        // Any other code shows the server's info text and lets the
                                        // user close the overlay.
                                        loadingViewController.setHideInfoview(true);
                                        loadingViewController.setPrompttextt(item.getInfo());
                                        loadingViewController.canHideLoadingView(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(final UDHttpRequest uRequest) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    LibLoadingViewManager loadingViewController = getLoadingViewController();
                    loadingViewController.setHideInfoview(true);
                    loadingViewController.setPrompttextt(uRequest.getErrorMessage());
                    loadingViewController.canHideLoadingView(true);
                }
            });
        }
    }
}
