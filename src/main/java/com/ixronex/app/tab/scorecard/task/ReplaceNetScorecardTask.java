/*
 * Writes every hole of every member of a networked scorecard into the local database in one
 * transaction. Unlike the add task, it does not touch the scorecard row or the member rows. Each
 * hole is passed unchanged to replaceIntoMember, so no handicap or total is recomputed here.
 * Members without a hole map are skipped. The method returns false when the scorecard is missing
 * or has no members, and exposes the constructor's scorecard as result.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

/**
 * 功能描述：保存一个联网记分牌到本地SQL
 */
public class ReplaceNetScorecardTask extends BaseTask {

    private Context mContext = null;
    private Scorecardinfo mScorecard = null;

    public ReplaceNetScorecardTask(final Context context) {
        this.mContext = context;
        // mScorecard is not set by this constructor, so result is null and doInBackground returns
        // false.
        this.result = mScorecard;
    }

    public ReplaceNetScorecardTask(final Context context, final Scorecardinfo scorecard) {
        this.mContext = context;
        this.mScorecard = scorecard;
        this.result = mScorecard;
    }

    public ReplaceNetScorecardTask(final Context context, final Scorecardinfo scorecard, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mScorecard = scorecard;
        this.result = mScorecard;
        this.setOnResultListener(onTaskResultListener);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // A scorecard with zero members never opens the database.
        if (mScorecard == null || mScorecard.getMembers().size() <= 0) {
            return false;
        }
        final IxronexDBHelperManager mDBHelperManager = IxronexDBHelperManager.getInstance(mContext);
        mDBHelperManager.checkdbfirl();
        final SQLiteDatabase database = mDBHelperManager.openDatabase();
        // Every hole write below stays pending until setTransactionSuccessful marks the
        // transaction for commit.
        database.beginTransaction();
        //保存洞
        final ArrayList<Member> mMemberArray = mScorecard.getMembers();
        final int memberArraySize = mMemberArray.size();
        for (int i = 0; i < memberArraySize; i++) {
            // net成员
            final Member member = mMemberArray.get(i);
            //洞
            final SparseArray<Scorehole> scoreholeSparseArray = member.getScoreholes();
            if (scoreholeSparseArray != null) {
                final int scoreholeArraySize = scoreholeSparseArray.size();
                for (int j = 0; j < scoreholeArraySize; j++) {
                    // Holes are visited in ascending key order of the SparseArray.
                    final Scorehole scorehole = scoreholeSparseArray.valueAt(j);
                    mDBHelperManager.replaceIntoMember(scorehole);
                }
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        mDBHelperManager.closeDatabase();
        return true;
    }
}
