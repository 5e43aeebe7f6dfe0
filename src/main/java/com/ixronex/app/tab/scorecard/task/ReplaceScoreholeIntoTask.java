/*
 * Saves a single hole score in one transaction after setting its handicap to summary minus par;
 * for example, par 5 scored 4 stores -1. Members are neither read nor updated, so member totals
 * stay unchanged until another task recomputes them.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

/**
 * 保存一个成员洞到本地SQL
 */
public class ReplaceScoreholeIntoTask extends BaseTask {

    private Context mContext = null;
    private Scorehole mScorehole = null;

    /**
     * This constructor ignores the member and leaves mScorehole null, so doInBackground returns
     * false without opening the database.
     */
    public ReplaceScoreholeIntoTask(final Context context, final Member mMember) {
        this.mContext = context;
    }

    public ReplaceScoreholeIntoTask(final Context context, final Scorehole scorehole, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mScorehole = scorehole;
        this.setOnResultListener(onTaskResultListener);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        if (mScorehole == null) {
            return false;
        }
        final IxronexDBHelperManager mDBHelperManager = IxronexDBHelperManager.getInstance(mContext);
        mDBHelperManager.checkdbfirl();
        final SQLiteDatabase database = mDBHelperManager.openDatabase();
        database.beginTransaction();
        int totalPar = 0;
        int totalSummary = 0;
        mScorehole.setHandicap(mScorehole.getSummary().intValue() - mScorehole.getPar());
        totalPar += mScorehole.getPar();
        totalSummary += mScorehole.getSummary().intValue();
        // This is the same hole write that the other tasks use, so the row is written with the
        // handicap set just above.
        mDBHelperManager.replaceIntoMember(mScorehole);
        database.setTransactionSuccessful();
        database.endTransaction();
        mDBHelperManager.closeDatabase();
        return true;
    }
}
