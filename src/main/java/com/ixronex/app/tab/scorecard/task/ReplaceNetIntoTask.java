/*
 * Saves one networked hole score, then refreshes its member's totals, and can also collect holes
 * for synchronisation. The hole handicap is set to summary minus par and the hole is written. The
 * member owning the hole's score id is then reloaded, and its handicap is recomputed from all of
 * its stored holes. Its confirm flag is reset to "n", its current hole is set to this hole's name,
 * and its finish count is taken from the member's hole map. When mRequest is true, the holes
 * returned by getMemberScoreholesForSynchronous are marked "doing", written back and appended to
 * mScores, which is the list exposed as result.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

/**
 * 功能描述：保存一个联网记分牌成员洞到本地SQL
 */
public class ReplaceNetIntoTask extends BaseTask {

    private Context mContext = null;
    private Scorehole mScorehole = null;
    /**
     * Controls whether the synchronisation pass at the end runs; it defaults to true.
     */
    private Boolean mRequest = true;
    /**
     * This list is created eagerly and handed out as result by both constructors, so callers hold
     * the same list that doInBackground fills.
     */
    private ArrayList<Scorehole> mScores = new ArrayList<Scorehole>();

    public ReplaceNetIntoTask(final Context context) {
        this.mContext = context;
        this.result = mScores;
    }

    public ReplaceNetIntoTask(final Context context, final Scorehole scorehole, final Boolean request, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mScorehole = scorehole;
        this.mRequest = request;
        this.result = mScores;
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
        mScorehole.setHandicap(mScorehole.getSummary().intValue() - mScorehole.getPar());
        // The hole is written before the holes are read back, so the totals below already include
        // this hole's new score.
        mDBHelperManager.replaceIntoMember(mScorehole);
        //成员
        final ArrayList<Member> memberArray = mDBHelperManager.getMembersByNetScore_id(String.valueOf(mScorehole.getScore_id()));
        // 成员总分
        if (memberArray.size() > 0) {
            // Only the first member matching the score id is updated.
            final Member member = memberArray.get(0);
            // 重新计算成员总分
            final ArrayList<Scorehole> scoreholeArray = mDBHelperManager.getMemberScoreholesByScoreID(String.valueOf(mScorehole.getScore_id()));
            if (scoreholeArray != null && scoreholeArray.size() > 0) {
                int totalPar = 0;
                int totalSummary = 0;
                final int scoreholeSize = scoreholeArray.size();
                for (int h = 0; h < scoreholeSize; h++) {
                    final Scorehole scorehole = scoreholeArray.get(h);
                    totalPar += scorehole.getPar();
                    totalSummary += scorehole.getSummary().intValue();
                }
                // For example, stored holes with par 4, 4 and 3 and summaries 5, 4 and 4 give 13 -
                // 11 = 2.
                member.setHandicap(totalSummary - totalPar);
                member.setConfirm_flag("n");
                member.setCurrent_hole(mScorehole.getHole_name());
                // The count comes from the member object's own hole map, not from scoreholeArray.
                member.setFinish_hole(member.getScoreholes().size());
                mDBHelperManager.updateMemberForNet(member);
            }
        }
        if (mRequest) {
            final ArrayList<Scorehole> scoreholes = mDBHelperManager.getMemberScoreholesForSynchronous();
            if (scoreholes != null && scoreholes.size() > 0) {
                int holeSize = scoreholes.size();
                for (int i = 0; i < holeSize; i++) {
                    final Scorehole holeTemp = scoreholes.get(i);
                    // Each hole is marked "doing" and written back inside this transaction, so it
                    // is stored as in progress before the caller receives it in mScores.
                    holeTemp.setStatus("doing");
                    mDBHelperManager.replaceIntoMember(holeTemp);
                }
                mScores.addAll(scoreholes);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        mDBHelperManager.closeDatabase();
        return true;
    }
}
