/*
 * Updates one locally scored member and its holes in a single transaction. The member row is
 * updated first. Each hole in the member's hole map is then stamped with the member's id as its
 * score id and written with replaceIntoMember. Finally, for each hole, a delete on ug_score_holes
 * is issued, keyed by that score id and a ug_summary value of "0". The method returns false only
 * when no member was given.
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
 * 功能描述：保存一个本地记牌分成员到数据库
 */
public class ReplaceLocalIntoTask extends BaseTask {

    private Context mContext = null;
    private Member mMember = null;

    public ReplaceLocalIntoTask(final Context context, final Member member) {
        this.mContext = context;
        this.mMember = member;
    }

    public ReplaceLocalIntoTask(final Context context, final Member member, final OnTaskResultListener onTaskResultListener) {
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

        mDBHelperManager.updateMemberForLocal(mMember);
        //洞
        final SparseArray<Scorehole> scoreholeSparseArray = mMember.getScoreholes();
        if (scoreholeSparseArray != null) {
            final int scoreholeArraySize = scoreholeSparseArray.size();
            for (int i = 0; i < scoreholeArraySize; i++) {
                final Scorehole scorehole = scoreholeSparseArray.valueAt(i);
                // Linking each hole to the member id lets ScorecardLocalLoadTask find these holes,
                // since it looks them up by member id.
                scorehole.setScore_id(mMember.getId());
                mDBHelperManager.replaceIntoMember(scorehole);
            }
            //删除未记分的洞
            for (int i = 0; i < scoreholeArraySize; i++) {
                final Scorehole scorehole = scoreholeSparseArray.valueAt(i);
                if (scorehole != null) {
                    mDBHelperManager.delete("ug_score_holes", "ug_score_id", String.valueOf(scorehole.getScore_id()), "ug_summary", "0");
                }
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        mDBHelperManager.closeDatabase();
        return true;
    }
}
