/*
 * Loads one scorecard from the local database by its network id and fills it with its holes and
 * its members' per-hole scores. All reads run inside one transaction that is ended, and the
 * database closed, in a finally block. Holes are attached in the order of the scorecard's
 * comma-separated hole id string and looked up by course id. Each member's score holes then get
 * their par copied from the matching hole and are stored keyed by hole id. With an empty id
 * nothing is queried and the result is left unchanged.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScorecardNetLoadTask extends BaseTask{
	private Context mContext = null;
	private String mScorecard_net_id;
	private Scorecardinfo mScorecardinfo = null;
	public ScorecardNetLoadTask(Context context){
		this.mContext = context;
	}
	public ScorecardNetLoadTask(Context context,String scorecard_new_id,OnTaskResultListener onResultListener){
		this.mContext = context;
		this.mScorecard_net_id = scorecard_new_id;
		this.setOnResultListener(onResultListener);
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		// A null or empty id skips all database work, and the task still returns true.
		if(!TextUtils.isEmpty(mScorecard_net_id)){
			IxronexDBHelperManager dbhelper = IxronexDBHelperManager.getInstance(mContext);
			// checkdbfirl runs before openDatabase; the closeDatabase in the finally block pairs
			// with this open.
			dbhelper.checkdbfirl();
			SQLiteDatabase database = dbhelper.openDatabase();
			// setTransactionSuccessful is reached only when no query throws; endTransaction and
			// closeDatabase in the finally block run either way.
			database.beginTransaction();
			try {
			// The first matching row becomes the result. Holes and members are attached to this
			// same object afterwards, so the listener sees them filled in.
			// The lookup returns null when no row has this network id.
			ArrayList<Scorecardinfo> scorecards = dbhelper.getScorecardForNet(mScorecard_net_id);
			mScorecardinfo = scorecards == null ? null : scorecards.get(0);
			// result is assigned before holes and members are added, so it refers to the object
			// that is filled in below.
			result = mScorecardinfo;
			if(mScorecardinfo!=null){
				String hole_ids = mScorecardinfo.getHole_ids();
				if(!TextUtils.isEmpty(hole_ids)){
					// A string such as "3,7,12" yields the ids "3", "7" and "12", and holes are
					// appended in that order.
					List<String> hole_id_list = Arrays.asList(hole_ids.split(","));
					for (int i = 0, count = hole_id_list.size(); i < count; i++) {
						ArrayList<Hole> holearray = dbhelper.getHoles(String.valueOf(mScorecardinfo.getCourse_id()), hole_id_list.get(i));
						// An id for which getHoles returns null is skipped, so the holes list can
						// hold fewer entries than there are ids.
						if(holearray!=null){
							mScorecardinfo.getHoles().add(holearray.get(0));
						}
					}
				}
				// Members are looked up by the network id again, not through the loaded scorecard.
				ArrayList<Member> members = dbhelper.getMembersByNetScorecardID(mScorecard_net_id);
				if(members!=null&&members.size()>0){
					for (Member member : members) {
						ArrayList<Scorehole> scoreholearray = dbhelper.getMemberScoreholesByScoreID(String.valueOf(member.getScore_id()));
						if(scoreholearray!=null){
							for (Scorehole scorehole : scoreholearray) {
								if(scorehole!=null){
									// Linear search over the loaded holes; par is copied from the
									// first hole with the same id, and a score hole with no
									// matching hole keeps the par it was loaded with.
									for (Hole hole : mScorecardinfo.getHoles()) {
										if(hole!=null&&hole.getId()==scorehole.getHole_id()){
											scorehole.setPar(hole.getPar());
											break;
										}
									}
									member.getScoreholes().put(scorehole.getHole_id(), scorehole);
								}
							}
						}
					}
					// Members are set only when at least one was found; otherwise the scorecard
					// keeps the members it already had.
					mScorecardinfo.setMembers(members);
				}
			}
			database.setTransactionSuccessful();
			} finally {
			database.endTransaction();
			dbhelper.closeDatabase();	
			}
		}
		return true;
	}
}
