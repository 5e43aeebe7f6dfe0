/*
 * Recomputes and saves a networked member's hole scores and overall handicap in one transaction.
 * For each hole in the member's map, the hole handicap is set to summary minus par, par and
 * summary are added to running totals, and the hole is written. After the loop, the member
 * handicap becomes the total difference and the member row is saved through updateMemberForNet.
 * When the member has no hole map, nothing is written, but the empty transaction still commits and
 * true is returned.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

/**
 * 功能描述：保存一个成员洞到本地SQL
 */
public class ReplaceMemberTask extends BaseTask {

    private Context mContext = null;
    private Member mMember = null;

    public ReplaceMemberTask(final Context context, final Member mMember) {
        this.mContext = context;
        this.mMember = mMember;
    }

    public ReplaceMemberTask(final Context context, final Member member, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mMember = member;
        this.setOnResultListener(onTaskResultListener);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        if (mMember == null) {
            return false;
        }
        final IxronexDBHelperManager mDBHelperManager = IxronexDBHelperManager.getInstance(mContext);
        mDBHelperManager.checkdbfirl();
        final SQLiteDatabase database = mDBHelperManager.openDatabase();
        database.beginTransaction();
        //洞
        final SparseArray<Scorehole> scoreholeSparseArray = mMember.getScoreholes();
        if (scoreholeSparseArray != null) {
            int totalPar = 0;
            int totalSummary = 0;
            final int scoreholeArraySize = scoreholeSparseArray.size();
            for (int i = 0; i < scoreholeArraySize; i++) {
                final Scorehole scorehole = scoreholeSparseArray.valueAt(i);
                // For example, par 4 with summary 6 gives a handicap of 2, and a summary of 3
                // gives -1.
                scorehole.setHandicap(scorehole.getSummary().intValue() - scorehole.getPar());
                totalPar += scorehole.getPar();
                totalSummary += scorehole.getSummary().intValue();
                mDBHelperManager.replaceIntoMember(scorehole);
            }
            // This equals the sum of the per-hole handicaps: holes with par 4 and 3 scored 5 and 3
            // give 8 - 7 = 1.
            mMember.setHandicap(totalSummary - totalPar);
            mDBHelperManager.updateMemberForNet(mMember);
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        mDBHelperManager.closeDatabase();
        return true;
    }
}
