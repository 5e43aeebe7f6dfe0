/*
 * Tests the local database manager: it seeds the ug_regions table from a bundled JSON asset inside
 * one transaction, then reads the table back both directly and through CityLoadTask. A separate
 * test parses the account-subject asset. Every test begins with AppHost.freshProcess(). The region
 * test follows the order the welcome screen uses: checkdbfirl, open, transaction, insert the rows,
 * commit, close.
 */
package com.ixronex.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.ixronex.app.AppHost;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.team.resource.AccountSubjecteList;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.RegionList;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IxronexDBHelperManagerTest {
	/**
	 * The Robolectric application, used for asset access and as the manager's context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess() throws Exception {
		// The region test asserts that ug_regions is absent at its start, which relies on this
		// running first.
		AppHost.freshProcess();
	}

	/**
	 * Reads the whole asset as UTF-8 text and parses it as one JSON object; the finally block
	 * closes the stream even when parsing throws.
	 */
	private JSONObject asset(String name) throws Exception {
		InputStream in = context.getAssets().open(name);
		try {
			return new JSONObject(IOUtils.toString(in, "utf-8"));
		} finally {
			in.close();
		}
	}

	@Test
	public void regionTableSeedsFromTheAssetAndTheCityPickerReadsIt() throws Exception {
		// as the welcome screen does on the first start
		IxronexDBHelperManager manager = IxronexDBHelperManager.getInstance(context);
		manager.checkdbfirl();
		SQLiteDatabase db = manager.openDatabase();
		// All inserts share one transaction; without setTransactionSuccessful before
		// endTransaction the rows would be rolled back and isHas would stay false.
		db.beginTransaction();
		assertFalse(manager.isHas("ug_regions"));
		RegionList regionList = JSONParser.regionlist(asset("db/regionlist.txt"));
		for (int i = 0; i < regionList.getRows().size(); i++) {
			// getRows() items are cast to Region one by one, in the asset's order.
			manager.addRegion((Region) regionList.getRows().get(i));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		assertTrue(manager.isHas("ug_regions"));
		// The first country row must be 中国.
		assertEquals("中国", manager.getCountryRegions().get(0).getName());
		manager.closeDatabase();

		Bundle province = new Bundle();
		province.putString("code", "cn44");
		// A one-element array lets the anonymous listener hand its result out, because a captured
		// local must be effectively final.
		final Object[] cities = new Object[1];
		TaskUtil.execute(new CityLoadTask(context, province, new OnTaskResultListener() {
			@Override
			public void onResult(boolean success, String errorcode, Object result) {
				assertTrue(success);
				cities[0] = result;
			}
		}));
		// Polls for up to 10 s. Each pass runs the main looper's due work so the listener's
		// callback can be delivered, then sleeps 5 ms so the background work can progress.
		long deadline = System.currentTimeMillis() + 10000;
		while (cities[0] == null) {
			if (System.currentTimeMillis() > deadline) {
				fail("the task did not report");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		@SuppressWarnings("unchecked")
		ArrayList<Region> list = (ArrayList<Region>) cities[0];
		// cn44 must yield exactly two cities, with 广州市 first.
		assertEquals(2, list.size());
		assertEquals("广州市", list.get(0).getName());
	}

	@Test
	public void accountSubjectAssetListsTheSubjects() throws Exception {
		AccountSubjecteList list = JSONParser.accountsubjectelist(asset("db/accountsubjectelist.txt"));
		// Both the declared total and the parsed rows must count five subjects.
		assertEquals(5, list.getTotalcount());
		assertEquals(5, list.getRows().size());
	}
}
