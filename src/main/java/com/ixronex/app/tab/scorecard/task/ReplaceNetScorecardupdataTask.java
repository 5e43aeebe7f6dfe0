/*
 * Refreshes the member rows of a networked scorecard from holes already stored locally. For each
 * member, the confirm flag is updated first. Then that member's holes are reloaded by score id,
 * and the stored handicaps of holes whose summary is above zero are summed and counted. The sum is
 * saved as the member handicap and the count as the number of finished holes. Unlike
 * ReplaceMemberTask, hole handicaps are read from storage rather than recomputed from par. The
 * method returns false when the scorecard is missing or empty.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

/**
 * 刷新成员数据
 */
public class ReplaceNetScorecardupdataTask extends BaseTask {

    private Context mContext = null;
    private Scorecardinfo mScorecard = null;

    public ReplaceNetScorecardupdataTask(final Context context) {
        this.mContext = context;
        // mScorecard is still null here, so result is null and doInBackground returns false.
        this.result = mScorecard;
    }

    public ReplaceNetScorecardupdataTask(final Context context, final Scorecardinfo scorecard) {
        this.mContext = context;
        this.mScorecard = scorecard;
        this.result = mScorecard;
    }

    public ReplaceNetScorecardupdataTask(final Context context, final Scorecardinfo scorecard, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mScorecard = scorecard;
        this.result = mScorecard;
        this.setOnResultListener(onTaskResultListener);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        if (mScorecard == null || mScorecard.getMembers().size() <= 0) {
            return false;
        }
        final IxronexDBHelperManager mDBHelperManager = IxronexDBHelperManager.getInstance(mContext);
        mDBHelperManager.checkdbfirl();
        final SQLiteDatabase database = mDBHelperManager.openDatabase();
        database.beginTransaction();
        //刷新成员
        final ArrayList<Member> mMemberArray = mScorecard.getMembers();
        final int memberArraySize = mMemberArray.size();
        for (int i = 0; i < memberArraySize; i++) {
            // net成员
            final Member member = mMemberArray.get(i);
            // This runs before the hole lookup, so the confirm flag is saved even for members
            // whose holes are not found.
            mDBHelperManager.updateMemberForNetConfirmflag(member);
            //成员洞
            final ArrayList<Scorehole> scoreholeArray = mDBHelperManager.getMemberScoreholesByScoreID(String.valueOf(member.getScore_id()));
            if (scoreholeArray != null && scoreholeArray.size() > 0) {
                int totalHandicap = 0;
                int holeNumber = 0;
                final int scoreholeSize = scoreholeArray.size();
                for (int h = 0; h < scoreholeSize; h++) {
                    final Scorehole scorehole = scoreholeArray.get(h);
                    // Holes with a summary of zero or less count as unplayed. For example,
                    // summaries 5, 0 and 4 with stored handicaps 1, 0 and 0 give a handicap of 1
                    // and 2 finished holes.
                    if (scorehole.getSummary().intValue() > 0) {
                        totalHandicap += scorehole.getHandicap().intValue();
                        holeNumber++;
                    }
                }
                member.setHandicap(totalHandicap);
                member.setFinish_hole(holeNumber);
                // This update is skipped for a member with no stored holes, so that member keeps
                // its previous handicap and finish count.
                mDBHelperManager.updateMemberForNet(member);
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        mDBHelperManager.closeDatabase();
        return true;
    }
}
