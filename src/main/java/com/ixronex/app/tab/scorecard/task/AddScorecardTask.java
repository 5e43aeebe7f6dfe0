/*
 * Saves a locally created scorecard and its members in one transaction. After inserting the
 * scorecard, it reads back the most recently created scorecards and uses the first one's id as the
 * new local id. That id is written into the scorecard object and into every member, and members
 * are numbered from 1 in list order before they are inserted. Because result refers to the same
 * scorecard object, a caller reading it afterwards sees the assigned id.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

/**
 * 功能描述：保存一个成员记分牌到本地SQL
 */
public class AddScorecardTask extends BaseTask {

    private Context mContext = null;
    private Scorecardinfo mScorecard = null;
    private ArrayList<Member> mMembers = null;

    public AddScorecardTask(final Context context) {
        this.mContext = context;
        // mScorecard is still null here, so result is null and the missing members make
        // doInBackground return false.
        this.result = mScorecard;
    }

    public AddScorecardTask(final Context context, final Scorecardinfo scorecard, final ArrayList<Member> members, final OnTaskResultListener onTaskResultListener) {
        this.mContext = context;
        this.mScorecard = scorecard;
        this.mMembers = members;
        this.result = mScorecard;
        this.setOnResultListener(onTaskResultListener);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        boolean result = false;
        // A null scorecard, a null member list or an empty member list returns false without
        // opening the database.
        if (mScorecard != null && mMembers != null && mMembers.size() > 0) {
            final IxronexDBHelperManager mDBHelperManager = IxronexDBHelperManager.getInstance(mContext);
            mDBHelperManager.checkdbfirl();
            final SQLiteDatabase database = mDBHelperManager.openDatabase();
            database.beginTransaction();
            mDBHelperManager.addScorecard(mScorecard);
            // The first entry is taken as the row just inserted by addScorecard. If this query
            // returns nothing, no members are saved, yet the transaction still commits and true is
            // returned.
            ArrayList<Scorecardinfo> localScorecards = mDBHelperManager.getScorecardsByMAXCreated();
            if (mScorecard != null && localScorecards != null && localScorecards.size() > 0) {
                Scorecardinfo localScorecard = localScorecards.get(0);
                int local_score_card_id = localScorecard.getId();
                mScorecard.setId(local_score_card_id);
                int membersSize = mMembers.size();
                // Indexes run from 1 to membersSize: three members get indexes 1, 2 and 3, while
                // get(index - 1) reads list positions 0, 1 and 2.
                for (int index = 1; index <= membersSize; index++) {
                    Member member = mMembers.get(index - 1);
                    member.setLocal_score_card_id(local_score_card_id);
                    member.setIndex(index);
                    mDBHelperManager.addMember(member);
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            mDBHelperManager.closeDatabase();
            result = true;
        }
        return result;
    }


}
