/*
 * Loads a local scorecard together with its members, their holes, its course and its selected
 * holes, and packs the pieces into a SparseArray of soft references that serves as the task's
 * result. Key 0 holds the member list, with each member's hole map filled by hole id. Key 1 holds
 * the course list. Key 2 holds the holes named in the scorecard's comma-separated hole id string.
 * A key is absent when its query returns nothing, and the garbage collector may clear the soft
 * references, so callers must check each entry.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixronex.app.course.resource.Course;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载一个本地记分牌
 */
public class ScorecardLocalLoadTask extends BaseTask {

    private Context mContext = null;
    private String mScorecard_id = null;

    /**
     * The keys are fixed: 0 for members, 1 for courses and 2 for holes.
     */
    private SparseArray<SoftReference<Object>> sparseArray = new SparseArray<SoftReference<Object>>();

    public ScorecardLocalLoadTask(final Context context) {
        this.mContext = context;
        // With no scorecard id, doInBackground skips all loading and this result stays empty.
        this.result = sparseArray;
    }

    public ScorecardLocalLoadTask(final Context context, final String scorecard_id, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mScorecard_id = scorecard_id;
        this.result = sparseArray;
        this.setOnResultListener(onTaskResultListener);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // A null or empty id skips all loading and still returns true with an empty result.
        if (!TextUtils.isEmpty(mScorecard_id)) {
            final IxronexDBHelperManager mDBHelperManager = IxronexDBHelperManager.getInstance(mContext);
            mDBHelperManager.checkdbfirl();
            final SQLiteDatabase database = mDBHelperManager.openDatabase();
            database.beginTransaction();
            try {
            // 记分牌
            final List<?> scorecardList = mDBHelperManager.getScorecardForLocal(mScorecard_id);
            // Returning inside try still runs the finally block, so the transaction ends without
            // being marked successful and the database closes; the result stays empty and true is
            // returned.
            if (scorecardList == null || scorecardList.isEmpty()) {
                return true;
            }
            final Scorecardinfo scorecard = (Scorecardinfo) scorecardList.get(0);
            // 成员
            final ArrayList<Member> memberArray = mDBHelperManager.getMembersByLocalScorecardID(mScorecard_id);
            if (memberArray != null && memberArray.size() > 0) {
                for (final Member member : memberArray) {
                    //加载洞
                    final ArrayList<Scorehole> scoreholeArray = mDBHelperManager.getMemberScoreholesByScoreID(String.valueOf(member.getId()));
                    if (scoreholeArray != null) {
                        for (final Scorehole scorehole : scoreholeArray) {
                            if (scorehole == null) {
                                continue;
                            }
                            // The map is keyed by hole id, so when two rows share a hole id, only
                            // the later one stays in the map.
                            member.getScoreholes().put(scorehole.getHole_id(), scorehole);
                        }
                    }
                }
                sparseArray.put(0, new SoftReference<Object>(memberArray));
            }
            // 球场
            final ArrayList<Course> courseArray = mDBHelperManager.getCourseByID(String.valueOf(scorecard.getCourse_id()));
            if (courseArray != null && courseArray.size() > 0) {
                sparseArray.put(1, new SoftReference<Object>(courseArray));
            }
            // 球洞
            final String hole_ids = scorecard.getHole_ids();
            if (!TextUtils.isEmpty(hole_ids)) {
                // For example, "12,13,14" becomes ["12", "13", "14"]; split does not trim
                // surrounding spaces.
                final List<String> holeIdArray = Arrays.asList(hole_ids.split(","));
                final ArrayList<Hole> holeArray = mDBHelperManager.getHoles(String.valueOf(scorecard.getCourse_id()), holeIdArray);
                if (holeArray != null && holeArray.size() > 0) {
                    sparseArray.put(2, new SoftReference<Object>(holeArray));
                }
            }
            // Only reads happen in this block, so marking the transaction successful just lets
            // endTransaction commit instead of rolling back.
            database.setTransactionSuccessful();
            } finally {
                // Once the try block is entered, every exit path ends the transaction and closes
                // the database here.
                database.endTransaction();
                mDBHelperManager.closeDatabase();
            }
        }
        return true;
    }
}
