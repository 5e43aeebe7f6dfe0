/*
 * Binds a list of Teammember records to the rows of a team-management list, and opens an edit
 * screen when a row's edit button is tapped. getView inflates or recycles a row and caches its
 * child views in a ViewHolder. It then sets text, visibility and colours from the member and picks
 * a background by row position. The op_flag, read at bind time, decides whether the edit button
 * and handicap show. The button carries its member as a tag, which the shared click listener reads
 * to push EditMemberInformationFragment.
 */
package com.ixronex.app.tab.team.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.android.lib.utilities.ClickUtil;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.member.EditMemberInformationFragment;
import com.ixronex.app.tab.team.member.TeammanagementFragment;
import com.ixronex.app.tab.team.resource.Teammember;

import java.util.List;

public class TeammanagementAdapter extends ArrayAdapter<Teammember> {

    /**
     * Hosting list fragment: it supplies the activity for inflating and for the fragment manager,
     * and it is passed as the edit screen's callback.
     */
    private TeammanagementFragment mTeammanagementFragment = null;
    /**
     * Row padding in pixels, from AndroidConfig.dip2px on 10 for the fragment's activity. It is
     * computed once in the constructor, so the fragment must already have an activity when the
     * adapter is built.
     */
    private int mPadding = 0;
    /**
     * Only the exact value "y" enables editing; null, empty or any other value hides the edit
     * button and handicap.
     */
    private String op_flag;

    public TeammanagementAdapter(TeammanagementFragment teammanagementFragment, List<Teammember> mDataList) {
        super(mDataList);
        this.mTeammanagementFragment = teammanagementFragment;

        mPadding = AndroidConfig.dip2px(teammanagementFragment.getActivity(), 10);
    }

    /**
     * One listener shared by every row's edit button; the member to edit comes from the button's
     * tag, not from a captured position.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps that ClickUtil reports as a fast double click are dropped, so one tap cannot
            // stack two edit screens.
            if (!ClickUtil.isFastDoubleClick()) {

                // The tag is set in getView only when editing is enabled; a missing tag or
                // fragment makes the click do nothing.
                Teammember teammember = (Teammember) v.getTag();
                if (teammember != null && mTeammanagementFragment != null) {

                    Bundle bundle = new Bundle();
                    // The edit fragment reads its member from its arguments under this key, so the
                    // key must match on both sides.
                    bundle.putSerializable("teammember", teammember);

                    String classname = EditMemberInformationFragment.class.getName();
                    // The class name serves as both the back-stack entry name and the fragment
                    // tag, so Back pops the edit screen off again.
                    FragmentTransaction ft = mTeammanagementFragment.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                    EditMemberInformationFragment editMemberFragment = (EditMemberInformationFragment) EditMemberInformationFragment
                            .instantiate(mTeammanagementFragment.getActivity(), classname, bundle);
                    // The list fragment is registered as the edit fragment's callback, so it can
                    // be told about the result of the edit.
                    editMemberFragment.setCallback(mTeammanagementFragment);

                    // add rather than replace keeps the list fragment in the container beneath the
                    // edit screen.
                    ft.add(R.id.lib_app_viewcontroller, editMemberFragment, classname).commit();
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their children are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mTeammanagementFragment.getActivity()).inflate(R.layout.adapter_teammanagement, parent, false);

            holder.mTeammember_name = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_name);
            holder.mTeammember_title = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_title);
            holder.mTeammember_operator = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_operator);
            holder.mTeammember_handicap = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_handicap);
            holder.mTeammember_mobile = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_mobile);
            holder.mTeammember_valid_day = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_valid_day);
            holder.mTeammember_valid_day_daoqi = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_valid_day_daoqi);
            holder.mTeammember_linksman_id_null = (TextView) convertView.findViewById(R.id.adapter_teammanagement_teammember_linksman_id_null);

            holder.mTeammanagement_edit_btn = (Button) convertView.findViewById(R.id.adapter_teammanagement_edit_btn);
            // The listener is attached only on inflation; recycled rows keep it, and just the
            // button's tag is updated per bind.
            holder.mTeammanagement_edit_btn.setOnClickListener(OnClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Teammember team = getItem(position);
        if (team != null) {

            holder.mTeammember_name.setText(team.getName());

            // Every optional view is set to both VISIBLE and GONE across the branches, because a
            // recycled row may still show a previous member's state.
            if (!TextUtils.isEmpty(team.getTitle())) {
                holder.mTeammember_title.setText(team.getTitle());
                holder.mTeammember_title.setVisibility(View.VISIBLE);
            } else {
                holder.mTeammember_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(team.getOperator())) {
                holder.mTeammember_operator.setText(team.getOperator());
                holder.mTeammember_operator.setVisibility(View.VISIBLE);
            } else {
                holder.mTeammember_operator.setVisibility(View.GONE);
            }

            // Edit button and handicap visibility follow op_flag alone. The handicap text is
            // written further down whatever the flag.
            if (!TextUtils.isEmpty(getOp_flag()) && getOp_flag().equals("y")) {
                holder.mTeammanagement_edit_btn.setTag(team);
                holder.mTeammanagement_edit_btn.setVisibility(View.VISIBLE);

                holder.mTeammember_handicap.setVisibility(View.VISIBLE);
            } else {
                holder.mTeammanagement_edit_btn.setVisibility(View.GONE);

                holder.mTeammember_handicap.setVisibility(View.GONE);
            }

            // The number is shown only when show_mobile is exactly "y"; the text is cleared when
            // it is hidden.
            if (!TextUtils.isEmpty(team.getShow_mobile()) && team.getShow_mobile().equals("y")) {
                holder.mTeammember_mobile.setText("手机：" + team.getMobile());
                holder.mTeammember_mobile.setVisibility(View.VISIBLE);
            } else {
                holder.mTeammember_mobile.setText("");
                holder.mTeammember_mobile.setVisibility(View.GONE);
            }

            // A missing handicap is shown as a dash after the label rather than an empty value.
            if (!TextUtils.isEmpty(team.getHandicap())) {
                holder.mTeammember_handicap.setText("差点：" + team.getHandicap());
            } else {
                holder.mTeammember_handicap.setText("差点：-");
            }

            holder.mTeammember_valid_day.setText("会籍有效期：" + team.getValid_day());

            // The value "n" marks the membership as lapsed: the name and validity date turn red
            // and the expiry label appears.
            if (!TextUtils.isEmpty(team.getValid()) && team.getValid().equals("n")) {
                holder.mTeammember_name.setTextColor(Color.parseColor("#e57373"));
                holder.mTeammember_valid_day.setTextColor(Color.parseColor("#e57373"));
                holder.mTeammember_valid_day_daoqi.setVisibility(View.VISIBLE);
            } else {
                holder.mTeammember_name.setTextColor(Color.parseColor("#333333"));
                holder.mTeammember_valid_day.setTextColor(Color.parseColor("#999999"));
                holder.mTeammember_valid_day_daoqi.setVisibility(View.GONE);
            }

            // This block runs after the validity check. Its colours for the name and date are the
            // ones finally shown, while the expiry label's visibility from the previous block
            // stays.
            if (!TextUtils.isEmpty(team.getLinksman_id())) {
                holder.mTeammember_name.setTextColor(Color.parseColor("#e57373"));
                holder.mTeammember_valid_day.setTextColor(Color.parseColor("#e57373"));
                holder.mTeammember_linksman_id_null.setVisibility(View.GONE);
            } else {
                holder.mTeammember_name.setTextColor(Color.parseColor("#333333"));
                holder.mTeammember_valid_day.setTextColor(Color.parseColor("#999999"));
                holder.mTeammember_linksman_id_null.setVisibility(View.VISIBLE);
            }
        }

        // The background is chosen by position. With 3 items, position 0 gets the first-item
        // drawable, 1 the middle and 2 the last; with 0 or 1 items, the single-item drawable is
        // used.
        if (getCount() <= 1) {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_single_item_normal);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_first_item_normal);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_last_item_normal);
        } else {
            convertView.setBackgroundResource(R.drawable.layerlistbg_me_list_middle_item_normal);
        }
        // Setting a background resource can replace the view's padding with the drawable's own, so
        // the padding is applied again after it.
        convertView.setPadding(mPadding, mPadding, mPadding, mPadding);

        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag, so getView avoids findViewById on recycled
     * rows.
     */
    static class ViewHolder {

        public TextView mTeammember_name;
        public TextView mTeammember_title;
        public TextView mTeammember_operator;
        public TextView mTeammember_handicap;
        public Button mTeammanagement_edit_btn;
        public TextView mTeammember_mobile;
        public TextView mTeammember_valid_day;
        public TextView mTeammember_valid_day_daoqi;
        public TextView mTeammember_linksman_id_null;
    }

    public String getOp_flag() {
        return op_flag;
    }

    /**
     * The new flag only takes effect when rows are next bound, for example after the list is
     * refreshed.
     */
    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
