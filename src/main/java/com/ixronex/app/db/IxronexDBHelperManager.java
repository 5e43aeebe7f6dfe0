/*
 * Keeps one shared SQLite connection for the app and maps its rows to and from the course, hole,
 * region, team and scorecard resource objects. getInstance hands out one manager; openDatabase and
 * closeDatabase count users so that the first open obtains the writable database from the helper
 * and the last close releases it. Every insert, query, update and delete runs against the
 * mDatabase field, so callers wrap their work in an openDatabase/closeDatabase pair. Query methods
 * return null rather than an empty list when nothing matches, and write methods bind their values
 * as SQL parameters.
 */
package com.ixronex.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.utilities.storage.StorageUtils;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.team.resource.AccountSubjecte;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.Teamtitle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能： 管理数据库
 */
public class IxronexDBHelperManager {
    /**
     * Process-wide instance handed out by getInstance; checkdbfirl may replace it with a fresh
     * manager, after which getInstance returns the replacement while objects already holding the
     * old one keep using it.
     */
    private static IxronexDBHelperManager m_dbHelperManager;
    private IxronexDBHelper m_dbHelper; // 数据库帮助类
    /**
     * Set only by openDatabase when the open count moves from 0 to 1, and never cleared by
     * closeDatabase, so after the last close it still points at the closed connection until the
     * next first open replaces it.
     */
    private SQLiteDatabase mDatabase; //数据库
    /**
     * Holds the application context weakly; getContext can therefore yield null, which checkdbfirl
     * tests before touching storage.
     */
    private WeakReference<Context> mContext = null; //上下文
    /**
     * Number of outstanding openDatabase calls not yet matched by closeDatabase; the connection is
     * fetched when it reaches 1 and closed when it returns to 0, so every open must be paired with
     * exactly one close.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * IxronexDBHelperManager管理构造方法。
     *
     * @param paramContext the param context
     */
    public IxronexDBHelperManager(Context paramContext) {
        // Only the application context is kept, so passing an Activity here does not tie the
        // manager to that Activity.
        this.mContext = new WeakReference<Context>(paramContext.getApplicationContext());
        this.m_dbHelper = new IxronexDBHelper(paramContext.getApplicationContext());
    }

    /**
     * 获得Manager的实例。
     *
     * @param paramContext the param context
     * @return IxronexDBHelperManager 对象
     */
    public synchronized static IxronexDBHelperManager getInstance(Context paramContext) {
        // Creation happens once under the class lock, so the context passed on later calls is
        // ignored; the first caller's application context is the one the helper and checkdbfirl
        // use.
        if (m_dbHelperManager == null) {
            m_dbHelperManager = new IxronexDBHelperManager(paramContext);
        }
        return m_dbHelperManager;
    }

    /**
     * May return null once the weakly held context has been collected; callers must test for that.
     */
    private Context getContext() {
        return this.mContext.get();
    }

    /**
     * 数据库文件不存在时重新创建管理实例
     */
    public void checkdbfirl() {
        // Both conditions must hold for the file check: external storage reports MEDIA_MOUNTED and
        // the weakly held context is still available; otherwise the method does nothing.
        boolean flagSdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (flagSdCardExist && getContext() != null) {
            // Resolves the database file path through StorageUtils under the app's files
            // directory; only its existence is tested, its contents are never read.
            File sdcarddbfile = StorageUtils.getFilesSubDirectory(getContext(), "/data/ixronex.db");
            if (!sdcarddbfile.exists()) {
                // Only the static field is swapped; this instance keeps its own helper, counter
                // and open connection, and the new manager starts with a count of 0 and no
                // connection until someone calls openDatabase on it.
                m_dbHelperManager = new IxronexDBHelperManager(getContext());
            }
        }

    }

    /**
     * 打开数据库
     *
     * @return SQLiteDatabase 对象
     */
    public synchronized SQLiteDatabase openDatabase() {
        // incrementAndGet returns the new count, so only the call that takes the count from 0 to 1
        // asks the helper for a connection; a second concurrent user (count 2) just receives the
        // connection already stored.
        if (mOpenCounter.incrementAndGet() == 1) {
            // checkdbfirl may leave two managers on one new file: one creates it at a time
            synchronized (IxronexDBHelperManager.class) {
                mDatabase = m_dbHelper.getWritableDatabase();
            }
        }

        // Returns the shared connection; callers must not close it themselves, because the counter
        // decides when it is closed and other users may still be running.
        return mDatabase;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        // Example: open, open, close leaves the count at 1 and the database open; the next close
        // brings it to 0 and closes it. Methods of this class read mDatabase directly, so they
        // must run while the count is above zero.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * 判断表中是否有资料
     *
     * @param TABLE_NAME 表名
     * @return true:有资料 ， false:无资料
     */
    public synchronized boolean isHas(String TABLE_NAME) {
        // Counts every row of the named table and reports whether the count is nonzero; the table
        // name is inserted into the SQL text, so it must be a real table name, not user input.
        boolean result = false;
        String sql = "select count(*)  from " + TABLE_NAME;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor != null) {

            // A COUNT(*) query always yields exactly one row, so moving to the first row and
            // reading column 0 gives the count, 0 for an empty table.
            cursor.moveToFirst();

            int num = cursor.getInt(0);

            cursor.close();

            if (num != 0)
                result = true;

        }
        return result;
    }

    public synchronized Boolean isHas(String table, String key, String value) {
        Boolean result = false;
        // An empty table or key name returns false without querying; the value itself is not
        // checked and is passed to the query as a bound argument.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key)) return result;
        // Table and key are spliced into the SQL text, while the value is bound through the ?
        // placeholder; example: table ug_courses, key ug_id, value "7" runs select * from
        // ug_courses where ug_id=? with "7".
        String sql = "select * from " + table + " where " + key + "=?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{value});
        if (cursor != null) {
            // Any number of matching rows, one or many, gives true; the cursor is closed on both
            // the true and false paths before returning.
            if (cursor.getCount() > 0) {
                result = true;
                cursor.close();
                return result;
            }
            cursor.close();
        }

        return result;
    }

    public synchronized Boolean isHas(String table, String key1, String value1, String key2, String value2) {
        Boolean result = false;
        // Returns false when the table or either key name is empty; neither value is checked here.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) return result;
        // Both conditions must match on the same row, joined with AND, with value1 bound to key1
        // and value2 to key2 in that order.
        String sql = "select * from " + table + " where " + key1 + "=? and " + key2 + "=? ";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{value1, value2});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
                cursor.close();
                return result;
            }
            cursor.close();
        }

        return result;
    }

    public synchronized Boolean isHas(String table, String key1, String value1, String key2, String value2, String key3, String value3) {
        Boolean result = false;
        // Same rule as the two-key form: empty table or key names give false, values are bound as
        // given.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2) || TextUtils.isEmpty(key3))
            return result;
        // All three key/value pairs must match the same row; the argument array order value1,
        // value2, value3 must follow the placeholder order key1, key2, key3.
        String sql = "select * from " + table + " where " + key1 + "=? and " + key2 + "=?" + " and " + key3 + "=?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{value1, value2, value3});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
                cursor.close();
                return result;
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 删除表中所有资料
     *
     * @param TABLE_NAME 表名
     */
    public void deletealldata(String TABLE_NAME) {
        // Removes every row of the named table in one statement without a WHERE clause; the table
        // itself and its structure remain.
        String sql = "delete from " + TABLE_NAME;
        mDatabase.execSQL(sql);
    }

    public int delete(String table, String key, String value) {
        // Returns -1 when any argument is empty, which callers can tell apart from 0, the count
        // when the statement runs but no row matches.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return -1;
        // SQLiteDatabase.delete returns the number of rows removed, so a successful call returns 0
        // or more.
        return mDatabase.delete(table, key + "=?", new String[]{value});
    }

    public int delete(String table, String key1, String value1, String key2, String value2) {
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key1) || TextUtils.isEmpty(value1) || TextUtils.isEmpty(key2) || TextUtils.isEmpty(value2))
            return -1;
        // Both key/value pairs must match the same row for it to be deleted; any empty argument
        // returns -1 before the database is touched.
        return mDatabase.delete(table, key1 + "=? AND " + key2 + "=?", new String[]{value1, value2});
    }

    public int delete(String table, String key1, String value1, String key2, String value2, String key3, String value3) {
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key1) || TextUtils.isEmpty(value1) || TextUtils.isEmpty(key2) || TextUtils.isEmpty(value2) || TextUtils.isEmpty(key3) || TextUtils.isEmpty(value3))
            return -1;
        return mDatabase.delete(table, key1 + "=? AND " + key2 + "=? AND " + key3 + "=?", new String[]{value1, value2, value3});
    }

    public int delete(String table, String key, List<String> values) {
        // A null or empty list returns -1, so an empty list never becomes a DELETE with no
        // condition that would clear the table.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key) || values == null || values.size() == 0) return -1;

        int vusize = values.size();
        String[] args = new String[vusize];
        StringBuilder Clause = new StringBuilder();
        // Builds one placeholder per value joined with OR; example: values ["4","9","12"] give
        // key=? OR key=? OR key=? with args 4, 9, 12, deleting rows whose key equals any of them.
        for (int i = 0; i < vusize; i++) {
            // String.valueOf on a null element yields the text null, which is then bound as an
            // ordinary string value.
            args[i] = String.valueOf(values.get(i));
            if (Clause.length() == 0) {
                Clause.append(key + "=?");
            } else {
                Clause.append(" OR " + key + "=?");
            }
        }
        // Returns the total number of rows removed across all the listed values.
        return mDatabase.delete(table, Clause.toString(), args);
    }

    public int delete(String table, String key1, String value1, String key2, List<String> values) {
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(key1) || TextUtils.isEmpty(value1) || TextUtils.isEmpty(key2) || values == null || values.size() == 0)
            return -1;

        int vusize = values.size();
        // One slot more than the list size, because slot 0 carries value1 for the first condition
        // and the list values fill slots 1 onward.
        String[] args = new String[vusize + 1];
        args[0] = value1;
        // The OR group is wrapped in parentheses so the AND applies to the whole group; example:
        // key1 team, value1 "3", values ["5","6"] give team=? AND (member=? OR member=?) with args
        // 3, 5, 6.
        StringBuilder Clause = new StringBuilder(key1 + "=? AND (");
        for (int i = 0; i < vusize; i++) {
            args[i + 1] = String.valueOf(values.get(i));
            if (i == 0) {
                Clause.append(key2 + "=?");
            } else {
                Clause.append(" OR " + key2 + "=?");
            }
        }
        // Closes the parenthesis opened with the AND clause; the list is known to be nonempty, so
        // the group always holds at least one condition.
        Clause.append(")");
        return mDatabase.delete(table, Clause.toString(), args);
    }

    public void addTeamtitle(Teamtitle teamtitle) {
        if (mDatabase == null || teamtitle == null) return;
        // Plain INSERT: calling it twice for the same title adds a second row unless the table's
        // own constraints reject it, in which case execSQL throws.
        String sql = "insert into ug_team_titles (ug_id,ug_name)values (?,?)";
        Object args[] = {teamtitle.getId(), teamtitle.getName()};
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<Teamtitle> getAllTeamtitle() {
        String sql = "SELECT ug_id,ug_name FROM ug_team_titles ORDER BY ug_id ASC";
        // Stays null unless the cursor has rows, so an empty table returns null and callers must
        // check for it before iterating.
        ArrayList<Teamtitle> list = null;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor != null) {
            // The list is created only for a nonempty result; when the count is 0 the loop below
            // never runs, so add is never reached on a null list.
            if (cursor.getCount() > 0) {
                list = new ArrayList<Teamtitle>();
            }
            while (cursor.moveToNext()) {
                Teamtitle teamtitle = new Teamtitle();
                teamtitle.setId(cursor.getInt(0));
                teamtitle.setName(cursor.getString(1));
                list.add(teamtitle);
            }
            cursor.close();
        }
        return list;
    }

    public void addRegion(Region region) {
        if (mDatabase == null || region == null) return;

        // Plain INSERT of six region fields in the same order as the column list; the argument
        // array order must match it.
        String insert = "insert into ug_regions (ug_id,ug_code,ug_level,ug_name,ug_full_name,ug_order_no)values (?,?,?,?,?,?)";
        Object args[] = {region.getId(), region.getCode(), region.getLevel(), region.getName(), region.getFull_name()
                , region.getOrder_no()};
        mDatabase.execSQL(insert, args);
    }

    public ArrayList<Region> getCountryRegions() {
        String TABLE_CPUNTRIES = "ug_regions";
        // The outer ORDER BY decides the final order, so the result is sorted by ug_id; the inner
        // sort by ug_order_no does not change the order returned.
        String sql = "SELECT * FROM ( SELECT ug_id,ug_code,ug_level,ug_name,ug_full_name,ug_order_no FROM " + TABLE_CPUNTRIES + " WHERE ug_level=? ORDER BY ug_order_no ASC ) ORDER BY ug_id ASC";
        ArrayList<Region> courses = null;
        // The level is bound as the string "1", so only rows with ug_level 1 are returned.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"1"});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Region>();
            }
            while (cursor.moveToNext()) {
                Region region = new Region();
                region.setId(cursor.getInt(0));
                region.setCode(cursor.getString(1));
                region.setLevel(cursor.getInt(2));
                region.setName(cursor.getString(3));
                region.setFull_name(cursor.getString(4));
                region.setOrder_no(cursor.getInt(5));
                courses.add(region);
            }
            cursor.close();
        }


        return courses;
    }

    public ArrayList<Region> getProvinceRegions(String code, String level) {
        String TABLE_CPUNTRIES = "ug_regions";
        // Prefix match on the region code combined with an exact level; the result is sorted by
        // ug_id as in getCountryRegions.
        String sql = "SELECT * FROM ( SELECT ug_id,ug_code,ug_level,ug_name,ug_full_name,ug_order_no FROM " + TABLE_CPUNTRIES + " WHERE ug_code LIKE ?" + " AND ug_level=? ORDER BY ug_order_no ASC ) ORDER BY ug_id ASC";
        ArrayList<Region> courses = null;
        // The percent sign is appended here, so code "44" matches codes such as "4401" and
        // "440103"; any % or _ inside code also acts as a LIKE wildcard.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{code + "%", level});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Region>();
            }
            while (cursor.moveToNext()) {
                Region region = new Region();
                region.setId(cursor.getInt(0));
                region.setCode(cursor.getString(1));
                region.setLevel(cursor.getInt(2));
                region.setName(cursor.getString(3));
                region.setFull_name(cursor.getString(4));
                region.setOrder_no(cursor.getInt(5));
                courses.add(region);
            }
            cursor.close();
        }
        return courses;
    }

    public ArrayList<Region> getCitysRegions(String code) {
        String TABLE_CPUNTRIES = "ug_regions";
        // The level is fixed at 3 in the SQL text (SQLite accepts == as equality), so only the
        // code prefix is bound and only level-3 rows under that prefix are returned.
        String sql = "SELECT * FROM ( SELECT ug_id,ug_code,ug_level,ug_name,ug_full_name,ug_order_no FROM " + TABLE_CPUNTRIES + " WHERE ug_code LIKE ?" + " AND ug_level==3 ORDER BY ug_order_no ASC ) ORDER BY ug_id ASC";
        ArrayList<Region> courses = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{code + "%"});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Region>();
            }
            while (cursor.moveToNext()) {
                Region region = new Region();
                region.setId(cursor.getInt(0));
                region.setCode(cursor.getString(1));
                region.setLevel(cursor.getInt(2));
                region.setName(cursor.getString(3));
                region.setFull_name(cursor.getString(4));
                region.setOrder_no(cursor.getInt(5));
                courses.add(region);
            }
            cursor.close();
        }
        return courses;
    }

    public ArrayList<Region> getRegion(String level, String name) {
        String TABLE_CPUNTRIES = "ug_regions";
        // Both the level and the name must match exactly; several regions with the same name at
        // one level all come back, sorted by ug_id.
        String sql = "SELECT * FROM ( SELECT ug_id,ug_code,ug_level,ug_name,ug_full_name,ug_order_no FROM " + TABLE_CPUNTRIES + " WHERE ug_level=? AND ug_name=? ORDER BY ug_order_no ASC ) ORDER BY ug_id ASC";
        ArrayList<Region> courses = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{level, name});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Region>();
            }
            while (cursor.moveToNext()) {
                Region region = new Region();
                region.setId(cursor.getInt(0));
                region.setCode(cursor.getString(1));
                region.setLevel(cursor.getInt(2));
                region.setName(cursor.getString(3));
                region.setFull_name(cursor.getString(4));
                region.setOrder_no(cursor.getInt(5));
                courses.add(region);
            }
            cursor.close();
        }
        return courses;
    }


    public ArrayList<Region> getRegionBycodelevel(String code, String level) {
        String TABLE_CPUNTRIES = "ug_regions";
        // Exact code and level match, unlike getProvinceRegions which treats the code as a prefix.
        String sql = "SELECT * FROM ( SELECT ug_id,ug_code,ug_level,ug_name,ug_full_name,ug_order_no FROM " + TABLE_CPUNTRIES + " WHERE ug_code=? AND ug_level=? ORDER BY ug_order_no ASC ) ORDER BY ug_id ASC";
        ArrayList<Region> courses = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{code, level});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Region>();
            }
            while (cursor.moveToNext()) {
                Region region = new Region();
                region.setId(cursor.getInt(0));
                region.setCode(cursor.getString(1));
                region.setLevel(cursor.getInt(2));
                region.setName(cursor.getString(3));
                region.setFull_name(cursor.getString(4));
                region.setOrder_no(cursor.getInt(5));
                courses.add(region);
            }
            cursor.close();
        }
        return courses;
    }

    public void addAccountSubjecte(AccountSubjecte accountSubjecte) {
        if (mDatabase == null || accountSubjecte == null) return;
        // Plain INSERT with id, name and flow in that order; a repeated call adds another row
        // unless table constraints refuse it.
        String sql = "insert into ug_team_account_subjectes (ug_id,ug_name,ug_flow)values (?,?,?)";
        Object args[] = {accountSubjecte.getId(), accountSubjecte.getName(), accountSubjecte.getFlow()};
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<AccountSubjecte> getAccountsubjectelist(String subject_flow) {
        // An empty flow returns null before querying, the same value returned when nothing
        // matches.
        if (TextUtils.isEmpty(subject_flow)) return null;
        ArrayList<AccountSubjecte> list = null;
        String sql = "SELECT ug_id,ug_name,ug_flow FROM ug_team_account_subjectes WHERE ug_flow=? ORDER BY ug_id ASC";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{subject_flow});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                list = new ArrayList<AccountSubjecte>();
            }
            while (cursor.moveToNext()) {
                AccountSubjecte accountSubjecte = new AccountSubjecte();
                accountSubjecte.setId(cursor.getInt(0));
                accountSubjecte.setName(cursor.getString(1));
                accountSubjecte.setFlow(cursor.getString(2));
                list.add(accountSubjecte);
            }
            cursor.close();
        }
        return list;
    }


    public void replaceCourse(Course course) {
        if (mDatabase == null || course == null) return;
        // REPLACE INTO makes SQLite delete any row that conflicts on a unique key before
        // inserting, so syncing the same course twice leaves one row with the newest values.
        String sql = "REPLACE INTO ug_courses (ug_id,ug_name,ug_short_name,ug_region_id,ug_order_no,ug_enabled)values (?,?,?,?,?,?)";
        Object args[] = {course.getId(), course.getName(), course.getShort_name(), course.getRegion_id()
                , course.getOrder_no(), course.getEnabled()};
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<Course> getAllCourses() {
        String coursesTable = "ug_courses";
        // Only courses whose ug_enabled equals the bound value "y" are returned, sorted by
        // ug_order_no; disabled courses never appear here.
        String sql = "SELECT ug_id,ug_name,ug_short_name,ug_region_id,ug_order_no,ug_enabled FROM " + coursesTable + " WHERE ug_enabled=? "+" ORDER BY ug_order_no ASC";
        ArrayList<Course> courses = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"y"});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Course>();
            }
            while (cursor.moveToNext()) {
                Course course = new Course();
                course.setId(cursor.getInt(0));
                course.setName(cursor.getString(1));
                course.setShort_name(cursor.getString(2));
                course.setRegion_id(cursor.getInt(3));
                course.setOrder_no(cursor.getInt(4));
                course.setEnabled(cursor.getString(5));
                courses.add(course);
            }
            cursor.close();
        }
        return courses;
    }
    public ArrayList<Course> getCourseByName(String name) {
        String coursesTable = "ug_courses";
        String sql = "SELECT ug_id,ug_name,ug_short_name,ug_region_id,ug_order_no,ug_enabled "
                + " FROM " + coursesTable
                + " WHERE ug_name=? "
                + " ORDER BY ug_order_no ASC";
        ArrayList<Course> courses = null;
        // Matches the name exactly with no enabled filter, so disabled courses with that name are
        // returned too, sorted by ug_order_no.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{name});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Course>();
            }
            while (cursor.moveToNext()) {
                Course course = new Course();
                course.setId(cursor.getInt(0));
                course.setName(cursor.getString(1));
                course.setShort_name(cursor.getString(2));
                course.setRegion_id(cursor.getInt(3));
                course.setOrder_no(cursor.getInt(4));
                course.setEnabled(cursor.getString(5));
                courses.add(course);
            }
            cursor.close();
        }
        return courses;
    }

    public ArrayList<Course> getCourseByID(String id) {
        String coursesTable = "ug_courses";
        // Looks up by ug_id with no enabled filter and no ORDER BY; the id is bound as a string.
        String sql = "SELECT ug_id,ug_name,ug_short_name,ug_region_id,ug_order_no,ug_enabled "
                + " FROM " + coursesTable
                + " WHERE ug_id=? ";
        ArrayList<Course> courses = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                courses = new ArrayList<Course>();
            }
            while (cursor.moveToNext()) {
                Course course = new Course();
                course.setId(cursor.getInt(0));
                course.setName(cursor.getString(1));
                course.setShort_name(cursor.getString(2));
                course.setRegion_id(cursor.getInt(3));
                course.setOrder_no(cursor.getInt(4));
                course.setEnabled(cursor.getString(5));
                courses.add(course);
            }
            cursor.close();
        }
        return courses;
    }


    public void replaceHoleGroup(HoleGroup holeGroup) {
        if (mDatabase == null || holeGroup == null) return;

        // REPLACE INTO keeps one row per conflicting key, so repeated syncs overwrite the stored
        // group instead of duplicating it.
        String sql = "REPLACE INTO ug_course_hole_groups (ug_court_id,ug_id,ug_name,ug_order_no,ug_enabled,ug_hole_count)values (?,?,?,?,?,?)";
        Object args[] = {holeGroup.getCourt_id(), holeGroup.getId(), holeGroup.getName()
                , holeGroup.getOrder_no(), holeGroup.getEnabled(), holeGroup.getHole_count()};
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<HoleGroup> getAllHoleGroup(String course_id) {
        // A null connection or empty course id returns null without querying.
        if (mDatabase == null || TextUtils.isEmpty(course_id)) return null;
        String sql = "SELECT ug_court_id,ug_id,ug_name,ug_order_no,ug_enabled,ug_hole_count "
                + " FROM ug_course_hole_groups "
                + " WHERE ug_enabled=? "
                + " AND ug_court_id=? "
                ;
        ArrayList<HoleGroup> holeGroups = null;
        // Binds "y" for ug_enabled and the course id for ug_court_id, in the order of the
        // placeholders, so only enabled groups of that course come back.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"y",course_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holeGroups = new ArrayList<HoleGroup>();
            }
            while (cursor.moveToNext()) {
                HoleGroup holeGroup = new HoleGroup();
                holeGroup.setCourt_id(cursor.getInt(0));
                holeGroup.setId(cursor.getInt(1));
                holeGroup.setName(cursor.getString(2));
                holeGroup.setOrder_no(cursor.getInt(3));
                holeGroup.setEnabled(cursor.getString(4));
                holeGroup.setHole_count(cursor.getInt(5));
                holeGroups.add(holeGroup);
            }
            cursor.close();
        }
        return holeGroups;
    }

    public ArrayList<HoleGroup> getHoleGroup(String course_id, int[] holegroups_ids) {
        if (mDatabase == null || TextUtils.isEmpty(course_id) || holegroups_ids == null || holegroups_ids.length == 0)
            return null;
        StringBuilder Clause = new StringBuilder();
        // Ids are ints and go into the SQL text directly; example: {3, 5} builds AND (ug_id=3 OR
        // ug_id=5), matching either group.
        for (int holegroup : holegroups_ids) {
            if (Clause.length() == 0) {
                Clause.append("AND (ug_id=" + holegroup);
            } else {
                Clause.append(" OR ug_id=" + holegroup);
            }
        }
        Clause.append(")");

        // The built clause starts with AND and is appended after the court condition, so the query
        // reads WHERE enabled AND court AND (id OR id ...).
        String sql = "SELECT ug_court_id,ug_id,ug_name,ug_order_no,ug_enabled,ug_hole_count "
                + " FROM ug_course_hole_groups "
                + " WHERE ug_enabled=? "
                + " AND ug_court_id=? "
                + Clause.toString();
        ArrayList<HoleGroup> holeGroups = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"y",course_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holeGroups = new ArrayList<HoleGroup>();
            }
            while (cursor.moveToNext()) {
                HoleGroup holeGroup = new HoleGroup();
                holeGroup.setCourt_id(cursor.getInt(0));
                holeGroup.setId(cursor.getInt(1));
                holeGroup.setName(cursor.getString(2));
                holeGroup.setOrder_no(cursor.getInt(3));
                holeGroup.setEnabled(cursor.getString(4));
                holeGroup.setHole_count(cursor.getInt(5));
                holeGroups.add(holeGroup);
            }
            cursor.close();
        }
        return holeGroups;
    }

    public void replaceHole(Hole hole) {
        if (mDatabase == null || hole == null) return;

        // Fifteen columns and fifteen placeholders; the argument array below must list values in
        // exactly this column order.
        String sql = "REPLACE INTO ug_course_holes (ug_court_id,ug_group_id,ug_id,ug_name,ug_enabled,ug_black,ug_gold,ug_blue,ug_white,ug_red,ug_par,ug_dificulty,ug_index,ug_longitude,ug_latitude)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object args[] = {hole.getCourt_id(), hole.getGroup_id(), hole.getId()
                , hole.getName(), hole.getEnabled(), hole.getBlack(), hole.getGold(), hole.getBlue(), hole.getWhite()
                , hole.getRed(), hole.getPar(), hole.getDifficulty(), hole.getIndex(), hole.getLongitude(), hole.getLatitude()};
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<Hole> getAllHole(String course_id, String group_id) {
        if (mDatabase == null || TextUtils.isEmpty(course_id) || TextUtils.isEmpty(group_id)) return null;
        // Returns only enabled holes that belong to the given course and hole group; all three
        // filters are bound as parameters in the order "y", course_id, group_id.
        String sql = "SELECT ug_court_id,ug_group_id,ug_id,ug_name,ug_enabled,ug_black,ug_gold,ug_blue,ug_white,ug_red,ug_par,ug_dificulty,ug_index,ug_longitude,ug_latitude "
                + " FROM ug_course_holes "
                + " WHERE ug_enabled=? "
                + " AND ug_court_id=? "
                + " AND ug_group_id=? "
                ;
        ArrayList<Hole> holes = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"y",course_id,group_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Hole>();
            }
            while (cursor.moveToNext()) {
                Hole hole = new Hole();
                hole.setCourt_id(cursor.getInt(0));
                hole.setGroup_id(cursor.getInt(1));
                hole.setId(cursor.getInt(2));
                hole.setName(cursor.getString(3));
                hole.setEnabled(cursor.getString(4));
                hole.setBlack(cursor.getInt(5));
                hole.setGold(cursor.getInt(6));
                hole.setBlue(cursor.getInt(7));
                hole.setWhite(cursor.getInt(8));
                hole.setRed(cursor.getInt(9));
                hole.setPar(cursor.getInt(10));
                hole.setDifficulty(cursor.getInt(11));
                hole.setIndex(cursor.getInt(12));
                hole.setLongitude(cursor.getString(13));
                hole.setLatitude(cursor.getString(14));
                holes.add(hole);
            }
            cursor.close();
        }
        return holes;
    }

    /**
     * A literal null second argument to getHoles does not compile, since it matches the int[],
     * String and List overloads alike.
     */
    public ArrayList<Hole> getHoles(String course_id, int[] holegroups_ids) {
        if (mDatabase == null || TextUtils.isEmpty(course_id) || holegroups_ids == null || holegroups_ids.length == 0)
            return null;
        StringBuilder Clause = new StringBuilder();
        // Group ids are inlined as ints; example: {1, 2} builds ug_group_id=1 OR ug_group_id=2,
        // which the query wraps in parentheses below.
        for (int holegroup : holegroups_ids) {
            if (Clause.length() == 0) {
                Clause.append("ug_group_id=" + holegroup);
            } else {
                Clause.append(" OR ug_group_id=" + holegroup);
            }
        }

        // The parentheses around the OR list keep the enabled and course conditions applied to
        // every group id.
        String sql = "SELECT ug_court_id,ug_group_id,ug_id,ug_name,ug_enabled,ug_black,ug_gold,ug_blue,ug_white,ug_red,ug_par,ug_dificulty,ug_index,ug_longitude,ug_latitude "
                + " FROM ug_course_holes "
                + " WHERE ug_enabled=? "
                + " AND ug_court_id=? "
                + " AND ("
                + Clause.toString()
                + ")";

        ArrayList<Hole> holes = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"y",course_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Hole>();
            }
            while (cursor.moveToNext()) {
                Hole hole = new Hole();
                hole.setCourt_id(cursor.getInt(0));
                hole.setGroup_id(cursor.getInt(1));
                hole.setId(cursor.getInt(2));
                hole.setName(cursor.getString(3));
                hole.setEnabled(cursor.getString(4));
                hole.setBlack(cursor.getInt(5));
                hole.setGold(cursor.getInt(6));
                hole.setBlue(cursor.getInt(7));
                hole.setWhite(cursor.getInt(8));
                hole.setRed(cursor.getInt(9));
                hole.setPar(cursor.getInt(10));
                hole.setDifficulty(cursor.getInt(11));
                hole.setIndex(cursor.getInt(12));
                hole.setLongitude(cursor.getString(13));
                hole.setLatitude(cursor.getString(14));
                holes.add(hole);
            }
            cursor.close();
        }
        return holes;
    }


    public ArrayList<Hole> getHoles(String court_id, String hole_id) {
        if (mDatabase == null || TextUtils.isEmpty(court_id) || TextUtils.isEmpty(hole_id))
            return null;
        // Matches court and hole id without the enabled filter, so a disabled hole is still
        // returned.
        String sql = "SELECT ug_court_id,ug_group_id,ug_id,ug_name,ug_enabled,ug_black,ug_gold,ug_blue,ug_white,ug_red,ug_par,ug_dificulty,ug_index,ug_longitude,ug_latitude "
                + " FROM ug_course_holes "
                + " WHERE ug_court_id=? "
                + " AND ug_id=? ";
        ArrayList<Hole> holes = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{court_id, hole_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Hole>();
            }
            while (cursor.moveToNext()) {
                Hole hole = new Hole();
                hole.setCourt_id(cursor.getInt(0));
                hole.setGroup_id(cursor.getInt(1));
                hole.setId(cursor.getInt(2));
                hole.setName(cursor.getString(3));
                hole.setEnabled(cursor.getString(4));
                hole.setBlack(cursor.getInt(5));
                hole.setGold(cursor.getInt(6));
                hole.setBlue(cursor.getInt(7));
                hole.setWhite(cursor.getInt(8));
                hole.setRed(cursor.getInt(9));
                hole.setPar(cursor.getInt(10));
                hole.setDifficulty(cursor.getInt(11));
                hole.setIndex(cursor.getInt(12));
                hole.setLongitude(cursor.getString(13));
                hole.setLatitude(cursor.getString(14));
                holes.add(hole);
            }
            cursor.close();
        }
        return holes;
    }

    public ArrayList<Hole> getHoles(String court_id, List<String> hole_ids) {
        if (mDatabase == null || TextUtils.isEmpty(court_id) || hole_ids == null || hole_ids.size() == 0)
            return null;
        // Slot 0 holds the court id for the first placeholder and slots 1 to n hold the hole ids,
        // so the array is one longer than the list.
        String[] args = new String[hole_ids.size() + 1];
        args[0] = court_id;
        StringBuilder Clause = new StringBuilder();
        // i runs from 1 to size, reading list element i-1; example: ids ["10","11"] give args
        // [court, "10", "11"] and the clause AND ( ug_id=? OR ug_id=? ).
        for (int i = 1, size = hole_ids.size() + 1; i < size; i++) {
            args[i] = hole_ids.get(i - 1);
            if (i == 1) {
                Clause.append(" AND ( ug_id=? ");
            } else {
                Clause.append(" OR ug_id=? ");
            }
        }
        Clause.append(")");

        String sql = "SELECT ug_court_id,ug_group_id,ug_id,ug_name,ug_enabled,ug_black,ug_gold,ug_blue,ug_white,ug_red,ug_par,ug_dificulty,ug_index,ug_longitude,ug_latitude "
                + " FROM ug_course_holes "
                + " WHERE ug_court_id=? "
                + Clause.toString();

        ArrayList<Hole> holes = null;
        // The array is passed whole, so its order must follow the placeholders: court first, then
        // the hole ids in list order.
        Cursor cursor = mDatabase.rawQuery(sql, args);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Hole>();
            }
            while (cursor.moveToNext()) {
                Hole hole = new Hole();
                hole.setCourt_id(cursor.getInt(0));
                hole.setGroup_id(cursor.getInt(1));
                hole.setId(cursor.getInt(2));
                hole.setName(cursor.getString(3));
                hole.setEnabled(cursor.getString(4));
                hole.setBlack(cursor.getInt(5));
                hole.setGold(cursor.getInt(6));
                hole.setBlue(cursor.getInt(7));
                hole.setWhite(cursor.getInt(8));
                hole.setRed(cursor.getInt(9));
                hole.setPar(cursor.getInt(10));
                hole.setDifficulty(cursor.getInt(11));
                hole.setIndex(cursor.getInt(12));
                hole.setLongitude(cursor.getString(13));
                hole.setLatitude(cursor.getString(14));
                holes.add(hole);
            }
            cursor.close();
        }
        return holes;
    }

    public ArrayList<Hole> getHoles(String course_id) {
        if (mDatabase == null || TextUtils.isEmpty(course_id)) return null;
        // Returns every hole stored for the course, enabled or not, in no guaranteed order.
        String sql = "SELECT ug_court_id,ug_group_id,ug_id,ug_name,ug_enabled,ug_black,ug_gold,ug_blue,ug_white,ug_red,ug_par,ug_dificulty,ug_index,ug_longitude,ug_latitude "
                + " FROM ug_course_holes "
                + " WHERE ug_court_id=?"
                ;
        ArrayList<Hole> holes = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{course_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Hole>();
            }
            while (cursor.moveToNext()) {
                Hole hole = new Hole();
                hole.setCourt_id(cursor.getInt(0));
                hole.setGroup_id(cursor.getInt(1));
                hole.setId(cursor.getInt(2));
                hole.setName(cursor.getString(3));
                hole.setEnabled(cursor.getString(4));
                hole.setBlack(cursor.getInt(5));
                hole.setGold(cursor.getInt(6));
                hole.setBlue(cursor.getInt(7));
                hole.setWhite(cursor.getInt(8));
                hole.setRed(cursor.getInt(9));
                hole.setPar(cursor.getInt(10));
                hole.setDifficulty(cursor.getInt(11));
                hole.setIndex(cursor.getInt(12));
                hole.setLongitude(cursor.getString(13));
                hole.setLatitude(cursor.getString(14));
                holes.add(hole);
            }
            cursor.close();
        }
        return holes;
    }


    public void addScorecard(Scorecardinfo scorecard) {
        if (mDatabase == null || scorecard == null) return;
        // Local scorecard insert: network_id is not in the column list, so it takes whatever the
        // table supplies for it; getlimitScorecards and getScorecardsByMAXCreated read only rows
        // whose network_id is 0.
        String sql = "insert into ug_score_cards ("
                + "ug_match_id,"//int
                + "ug_match_group_id,"//int
                + "ug_match_group_index,"//int
                + "ug_recorder_id,"//int
                + "ug_course_id,"//int
                + "ug_course_name,"//string
                + "ug_hole_group,"//string
                + "ug_hole_ids,"//string
                + "ug_hole_count,"//int
                + "ug_standard,"//int
                + "ug_start_time,"//string
                + "ug_start_at,"//string
                + "ug_status,"//string
                + "ug_confirm_flag,"//string
                + "ug_confirm_time,"//string
                + "ug_show_confirm " //string
                + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Sixteen values for sixteen placeholders, in column order; ug_created and ug_modified are
        // not listed here.
        Object args[] = {scorecard.getMatch_id(), scorecard.getMatch_group_id(), scorecard.getGroup_index()
                , scorecard.getRecorder_id(), scorecard.getCourse_id(), scorecard.getCourse_name(), scorecard.getHole_group()
                , scorecard.getHole_ids(), scorecard.getHole_count(), scorecard.getStandard(), scorecard.getStart_time()
                , scorecard.getStart_at(), scorecard.getStatus(), scorecard.getConfirm_flag(), scorecard.getConfirm_time()
                , scorecard.getShow_confirm()};
        mDatabase.execSQL(sql, args);
    }

    public void addScorecardForNet(Scorecardinfo scorecard) {
        if (mDatabase == null || scorecard == null) return;
        // Same insert as addScorecard with network_id added as the first column, making seventeen
        // columns and seventeen placeholders.
        String sql = "insert into ug_score_cards ("
                + "network_id,"//int
                + "ug_match_id,"//int
                + "ug_match_group_id,"//int
                + "ug_match_group_index,"//int
                + "ug_recorder_id,"//int
                + "ug_course_id,"//int
                + "ug_course_name,"//string
                + "ug_hole_group,"//string
                + "ug_hole_ids,"//string
                + "ug_hole_count,"//int
                + "ug_standard,"//int
                + "ug_start_time,"//string
                + "ug_start_at,"//string
                + "ug_status,"//string
                + "ug_confirm_flag,"//string
                + "ug_confirm_time,"//string
                + "ug_show_confirm "//string
                + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The network id comes first to match the column list; status comes from getMstatus here.
        Object args[] = {scorecard.getNetwork_id(), scorecard.getMatch_id(), scorecard.getMatch_group_id()
                , scorecard.getGroup_index(), scorecard.getRecorder_id(), scorecard.getCourse_id(), scorecard.getCourse_name()
                , scorecard.getHole_group(), scorecard.getHole_ids(), scorecard.getHole_count(), scorecard.getStandard()
                , scorecard.getStart_time(), scorecard.getStart_at(), scorecard.getMstatus(), scorecard.getConfirm_flag()
                , scorecard.getConfirm_time(), scorecard.getShow_confirm()};
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<Scorecardinfo> getScorecardsByMAXCreated() {
        // The MAX is taken over all rows, so when the newest card has a nonzero network_id nothing
        // matches and null is returned; otherwise every local card sharing that newest ug_created
        // value is returned.
        String sql = "SELECT id FROM ug_score_cards where network_id=0 AND ug_created=(SELECT MAX(ug_created) FROM ug_score_cards)";
        ArrayList<Scorecardinfo> holes = null;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Scorecardinfo>();
            }
            while (cursor.moveToNext()) {
                Scorecardinfo scorecardinfo = new Scorecardinfo();
                scorecardinfo.setId(cursor.getInt(0));
                holes.add(scorecardinfo);
            }
            cursor.close();
        }
        return holes;
    }

    public ArrayList<Scorecardinfo> getScorecardForLocal(String scorecard_id) {
        if (TextUtils.isEmpty(scorecard_id)) return null;
        // Reads a local card by its row id; nineteen columns are read by index below, so any
        // change to this column list must shift those indexes too.
        String sql = "SELECT id,ug_match_id,ug_match_group_id,ug_match_group_index,ug_recorder_id,ug_course_id,ug_course_name,ug_hole_group,ug_hole_ids,ug_hole_count,ug_standard,ug_start_time,ug_start_at,ug_status,ug_confirm_flag,ug_confirm_time,ug_show_confirm,ug_created,ug_modified "
                + " FROM ug_score_cards "
                + " where id=? "
                ;
        ArrayList<Scorecardinfo> scorecards = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{scorecard_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                scorecards = new ArrayList<Scorecardinfo>();
            }
            while (cursor.moveToNext()) {
                Scorecardinfo scorecardinfo = new Scorecardinfo();

                scorecardinfo.setId(cursor.getInt(0));
                scorecardinfo.setMatch_id(cursor.getInt(1));
                scorecardinfo.setMatch_group_id(cursor.getInt(2));
                scorecardinfo.setGroup_index(cursor.getInt(3));
                scorecardinfo.setRecorder_id(cursor.getInt(4));
                scorecardinfo.setCourse_id(cursor.getInt(5));
                scorecardinfo.setCourse_name(cursor.getString(6));
                scorecardinfo.setHole_group(cursor.getString(7));
                scorecardinfo.setHole_ids(cursor.getString(8));
                scorecardinfo.setHole_count(cursor.getInt(9));
                scorecardinfo.setStandard(cursor.getInt(10));
                scorecardinfo.setStart_time(cursor.getString(11));
                scorecardinfo.setStart_at(cursor.getString(12));
                scorecardinfo.setMstatus(cursor.getString(13));
                scorecardinfo.setConfirm_flag(cursor.getString(14));
                scorecardinfo.setConfirm_time(cursor.getString(15));
                scorecardinfo.setShow_confirm(cursor.getString(16));
                scorecardinfo.setCreated(cursor.getString(17));
                scorecardinfo.setModified(cursor.getString(18));
                scorecards.add(scorecardinfo);
            }
            cursor.close();
        }
        return scorecards;
    }

    public ArrayList<Scorecardinfo> getScorecardForNet(String scorecard_id) {
        if (TextUtils.isEmpty(scorecard_id)) return null;
        // Same columns as getScorecardForLocal except column 0 is network_id, and the filter is on
        // network_id rather than the row id.
        String sql = "SELECT network_id,ug_match_id,ug_match_group_id,ug_match_group_index,ug_recorder_id,ug_course_id,ug_course_name,ug_hole_group,ug_hole_ids,ug_hole_count,ug_standard,ug_start_time,ug_start_at,ug_status,ug_confirm_flag,ug_confirm_time,ug_show_confirm,ug_created,ug_modified "
                + " FROM ug_score_cards "
                + " where network_id=? "
                ;
        ArrayList<Scorecardinfo> scorecards = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{scorecard_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                scorecards = new ArrayList<Scorecardinfo>();
            }
            while (cursor.moveToNext()) {
                Scorecardinfo scorecardinfo = new Scorecardinfo();

                // Column 0 here is network_id, so setId is never called and the row id of the
                // returned objects is left unset.
                scorecardinfo.setNetwork_id(cursor.getInt(0));
                scorecardinfo.setMatch_id(cursor.getInt(1));
                scorecardinfo.setMatch_group_id(cursor.getInt(2));
                scorecardinfo.setGroup_index(cursor.getInt(3));
                scorecardinfo.setRecorder_id(cursor.getInt(4));
                scorecardinfo.setCourse_id(cursor.getInt(5));
                scorecardinfo.setCourse_name(cursor.getString(6));
                scorecardinfo.setHole_group(cursor.getString(7));
                scorecardinfo.setHole_ids(cursor.getString(8));
                scorecardinfo.setHole_count(cursor.getInt(9));
                scorecardinfo.setStandard(cursor.getInt(10));
                scorecardinfo.setStart_time(cursor.getString(11));
                scorecardinfo.setStart_at(cursor.getString(12));
                scorecardinfo.setMstatus(cursor.getString(13));
                scorecardinfo.setConfirm_flag(cursor.getString(14));
                scorecardinfo.setConfirm_time(cursor.getString(15));
                scorecardinfo.setShow_confirm(cursor.getString(16));
                scorecardinfo.setCreated(cursor.getString(17));
                scorecardinfo.setModified(cursor.getString(18));
                scorecards.add(scorecardinfo);
            }
            cursor.close();
        }
        return scorecards;
    }


    public ArrayList<Scorecardinfo> getlimitScorecards(String start, String count) {
        // Empty start or count returns null before any SQL is built.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(count))
            return null;

        // Start and count are spliced into the text, not bound, so both must be numeric strings;
        // example: start "20" and count "10" return the 21st to 30th local cards by ug_created
        // ascending. The SQL puts count after limit and start after offset, the reverse of the
        // parameter order.
        String sql = "SELECT id,ug_match_id,ug_match_group_id,ug_match_group_index,ug_recorder_id,ug_course_id,ug_course_name,ug_hole_group,ug_hole_ids,ug_hole_count,ug_standard,ug_start_time,ug_start_at,ug_status,ug_confirm_flag,ug_confirm_time,ug_show_confirm,ug_created,ug_modified "
                + " FROM ug_score_cards "
                + " WHERE network_id=0 "
                + " ORDER BY ug_created ASC"
                + " limit " + count + " offset " + start;

        ArrayList<Scorecardinfo> scorecards = null;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                scorecards = new ArrayList<Scorecardinfo>();
            }
            while (cursor.moveToNext()) {
                Scorecardinfo scorecardinfo = new Scorecardinfo();
                scorecardinfo.setId(cursor.getInt(0));
                scorecardinfo.setMatch_id(cursor.getInt(1));
                scorecardinfo.setMatch_group_id(cursor.getInt(2));
                scorecardinfo.setGroup_index(cursor.getInt(3));
                scorecardinfo.setRecorder_id(cursor.getInt(4));
                scorecardinfo.setCourse_id(cursor.getInt(5));
                scorecardinfo.setCourse_name(cursor.getString(6));
                scorecardinfo.setHole_group(cursor.getString(7));
                scorecardinfo.setHole_ids(cursor.getString(8));
                scorecardinfo.setHole_count(cursor.getInt(9));
                scorecardinfo.setStandard(cursor.getInt(10));
                scorecardinfo.setStart_time(cursor.getString(11));
                scorecardinfo.setStart_at(cursor.getString(12));
                scorecardinfo.setMstatus(cursor.getString(13));
                scorecardinfo.setConfirm_flag(cursor.getString(14));
                scorecardinfo.setConfirm_time(cursor.getString(15));
                scorecardinfo.setShow_confirm(cursor.getString(16));
                scorecardinfo.setCreated(cursor.getString(17));
                scorecardinfo.setModified(cursor.getString(18));
                scorecards.add(scorecardinfo);
            }
            cursor.close();
        }
        return scorecards;
    }


    public void addMember(Member member) {
        if (mDatabase == null || member == null) return;
        // Local member insert: network_id is filled from getScore_id and the card link goes into
        // ug_local_score_card_id; finish hole, current hole and putt are not written.
        String sql = "insert into ug_scores ("
                + "network_id,"
                + "ug_local_score_card_id,"
                + "ug_index,"
                + "ug_linksman_id,"
                + "ug_name,"
                + "ug_mobile,"
                + "ug_team_name,"
                + "ug_color,"
                + "ug_confirm_flag,"
                + "ug_confirm_time,"
                + "ug_confirm_type,"
                + "ug_total,"
                + "ug_handicap,"
                + "ug_green_persent,"
                + "ug_ave_putt,"
                + "ug_par,"
                + "ug_bird,"
                + "ug_eagle,"
                + "ug_albatross,"
                + "ug_hole_in_one,"
                + "ug_created,"
                + "ug_modified"
                + ")values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Twenty-two values for twenty-two placeholders, in the same order as the column list
        // above.
        Object args[] = {
                member.getScore_id(),
                member.getLocal_score_card_id(),
                member.getIndex(),
                member.getLinksman_id(),
                member.getName(),
                member.getMobile(),
                member.getTeam_name(),
                member.getColor(),
                member.getConfirm_flag(),
                member.getConfirm_time(),
                member.getConfirm_type(),
                member.getTotal(),
                member.getHandicap(),
                member.getGreen_persent(),
                member.getAve_putt(),
                member.getPar(),
                member.getBird(),
                member.getEagle(),
                member.getAlbatross(),
                member.getHole_in_one(),
                member.getCreated(),
                member.getModified()
        };
        mDatabase.execSQL(sql, args);
    }


    public void addMemberForNet(Member member) {
        if (mDatabase == null || member == null) return;
        // Network member insert: uses ug_network_score_card_id instead of the local card id and
        // also writes ug_finish_hole, ug_current_hole and ug_putt, for twenty-five columns.
        String sql = "insert into ug_scores ("
                + "network_id,"
                + "ug_network_score_card_id,"
                + "ug_index,"
                + "ug_linksman_id,"
                + "ug_name,"
                + "ug_mobile,"
                + "ug_team_name,"
                + "ug_color,"
                + "ug_confirm_flag,"
                + "ug_confirm_time,"
                + "ug_confirm_type,"
                + "ug_finish_hole,"
                + "ug_current_hole,"
                + "ug_total,"
                + "ug_putt,"
                + "ug_handicap,"
                + "ug_green_persent,"
                + "ug_ave_putt,"
                + "ug_par,"
                + "ug_bird,"
                + "ug_eagle,"
                + "ug_albatross,"
                + "ug_hole_in_one,"
                + "ug_created,"
                + "ug_modified"
                + ")values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Twenty-five values in column order; getScore_id again fills network_id.
        Object args[] = {
                member.getScore_id(),
                member.getNetwork_score_card_id(),
                member.getIndex(),
                member.getLinksman_id(),
                member.getName(),
                member.getMobile(),
                member.getTeam_name(),
                member.getColor(),
                member.getConfirm_flag(),
                member.getConfirm_time(),
                member.getConfirm_type(),
                member.getFinish_hole(),
                member.getCurrent_hole(),
                member.getTotal(),
                member.getPutt(),
                member.getHandicap(),
                member.getGreen_persent(),
                member.getAve_putt(),
                member.getPar(),
                member.getBird(),
                member.getEagle(),
                member.getAlbatross(),
                member.getHole_in_one(),
                member.getCreated(),
                member.getModified()
        };
        mDatabase.execSQL(sql, args);
    }

    public ArrayList<Member> getMembersByLocalScorecardID(String scorecardID) {
        // Reads the twenty-four columns that addMember writes, with no ORDER BY; the finish hole,
        // current hole and putt columns are not selected, so those fields stay unset.
        String sql = "SELECT id,"
                + "network_id,"
                + "ug_local_score_card_id,"
                + "ug_network_score_card_id,"
                + "ug_index,"
                + "ug_linksman_id,"
                + "ug_name,"
                + "ug_mobile,"
                + "ug_team_name,"
                + "ug_color,"
                + "ug_confirm_flag,"
                + "ug_confirm_time,"
                + "ug_confirm_type,"
                + "ug_total,"
                + "ug_handicap,"
                + "ug_green_persent,"
                + "ug_ave_putt,"
                + "ug_par,"
                + "ug_bird,"
                + "ug_eagle,"
                + "ug_albatross,"
                + "ug_hole_in_one,"
                + "ug_created,"
                + "ug_modified "
                + " FROM ug_scores "
                + " where ug_local_score_card_id=? "
                ;
        // Null when no member belongs to the card; the local variable name does not change that it
        // holds Member objects.
        ArrayList<Member> holes = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{scorecardID});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                holes = new ArrayList<Member>();
            }
            while (cursor.moveToNext()) {
                Member scorecardinfo = new Member();
                scorecardinfo.setId(cursor.getInt(0));
                scorecardinfo.setScore_id(cursor.getInt(1));
                scorecardinfo.setLocal_score_card_id(cursor.getInt(2));
                scorecardinfo.setNetwork_score_card_id(cursor.getInt(3));
                scorecardinfo.setIndex(cursor.getInt(4));
                scorecardinfo.setLinksman_id(cursor.getInt(5));
                scorecardinfo.setName(cursor.getString(6));
                scorecardinfo.setMobile(cursor.getString(7));
                scorecardinfo.setTeam_name(cursor.getString(8));
                scorecardinfo.setColor(cursor.getString(9));
                scorecardinfo.setConfirm_flag(cursor.getString(10));
                scorecardinfo.setConfirm_time(cursor.getString(11));
                scorecardinfo.setConfirm_type(cursor.getString(12));
                scorecardinfo.setTotal(cursor.getInt(13));
                scorecardinfo.setHandicap(cursor.getInt(14));
                scorecardinfo.setGreen_persent(cursor.getDouble(15));
                scorecardinfo.setAve_putt(cursor.getDouble(16));
                scorecardinfo.setPar(cursor.getInt(17));
                scorecardinfo.setBird(cursor.getInt(18));
                scorecardinfo.setEagle(cursor.getInt(19));
                scorecardinfo.setAlbatross(cursor.getInt(20));
                scorecardinfo.setHole_in_one(cursor.getInt(21));
                scorecardinfo.setCreated(cursor.getString(22));
                scorecardinfo.setModified(cursor.getString(23));
                holes.add(scorecardinfo);
            }
            cursor.close();
        }
        return holes;
    }

    public ArrayList<Member> getMembersByNetScorecardID(String scorecardID) {
        // Reads all twenty-seven member columns for a network card and sorts by ug_index, so
        // members come back in their stored order on the card.
        String sql = "SELECT id,"
                + "network_id,"
                + "ug_local_score_card_id,"
                + "ug_network_score_card_id,"
                + "ug_index,"
                + "ug_linksman_id,"
                + "ug_name,"
                + "ug_mobile,"
                + "ug_team_name,"
                + "ug_color,"
                + "ug_confirm_flag,"
                + "ug_confirm_time,"
                + "ug_confirm_type,"
                + "ug_finish_hole,"
                + "ug_current_hole,"
                + "ug_total,"
                + "ug_putt,"
                + "ug_handicap,"
                + "ug_green_persent,"
                + "ug_ave_putt,"
                + "ug_par,"
                + "ug_bird,"
                + "ug_eagle,"
                + "ug_albatross,"
                + "ug_hole_in_one,"
                + "ug_created,"
                + "ug_modified "
                + " FROM ug_scores"
                + " where ug_network_score_card_id=? "
                + " ORDER BY ug_index ASC"
                ;
        ArrayList<Member> members = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{scorecardID});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                members = new ArrayList<Member>();
            }
            while (cursor.moveToNext()) {
                Member member = new Member();
                member.setId(cursor.getInt(0));
                member.setScore_id(cursor.getInt(1));
                member.setLocal_score_card_id(cursor.getInt(2));
                member.setNetwork_score_card_id(cursor.getInt(3));
                member.setIndex(cursor.getInt(4));
                member.setLinksman_id(cursor.getInt(5));
                member.setName(cursor.getString(6));
                member.setMobile(cursor.getString(7));
                member.setTeam_name(cursor.getString(8));
                member.setColor(cursor.getString(9));
                member.setConfirm_flag(cursor.getString(10));
                member.setConfirm_time(cursor.getString(11));
                member.setConfirm_type(cursor.getString(12));
                member.setFinish_hole(cursor.getInt(13));
                // ug_current_hole is read as a string, while ug_finish_hole just above is read as
                // an int.
                member.setCurrent_hole(cursor.getString(14));
                member.setTotal(cursor.getInt(15));
                member.setPutt(cursor.getInt(16));
                member.setHandicap(cursor.getInt(17));
                member.setGreen_persent(cursor.getDouble(18));
                member.setAve_putt(cursor.getDouble(19));
                member.setPar(cursor.getInt(20));
                member.setBird(cursor.getInt(21));
                member.setEagle(cursor.getInt(22));
                member.setAlbatross(cursor.getInt(23));
                member.setHole_in_one(cursor.getInt(24));
                member.setCreated(cursor.getString(25));
                member.setModified(cursor.getString(26));
                members.add(member);
            }
            cursor.close();
        }
        return members;
    }

    public ArrayList<Member> getMembersByNetScore_id(String score_id) {
        // Same columns and ordering as getMembersByNetScorecardID, but filtered on network_id,
        // which the insert methods fill from getScore_id.
        String sql = "SELECT id,"
                + "network_id,"
                + "ug_local_score_card_id,"
                + "ug_network_score_card_id,"
                + "ug_index,"
                + "ug_linksman_id,"
                + "ug_name,"
                + "ug_mobile,"
                + "ug_team_name,"
                + "ug_color,"
                + "ug_confirm_flag,"
                + "ug_confirm_time,"
                + "ug_confirm_type,"
                + "ug_finish_hole,"
                + "ug_current_hole,"
                + "ug_total,"
                + "ug_putt,"
                + "ug_handicap,"
                + "ug_green_persent,"
                + "ug_ave_putt,"
                + "ug_par,"
                + "ug_bird,"
                + "ug_eagle,"
                + "ug_albatross,"
                + "ug_hole_in_one,"
                + "ug_created,"
                + "ug_modified "
                + " FROM ug_scores"
                + " where network_id=? "
                + " ORDER BY ug_index ASC"
                ;
        ArrayList<Member> members = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{score_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                members = new ArrayList<Member>();
            }
            while (cursor.moveToNext()) {
                Member member = new Member();
                member.setId(cursor.getInt(0));
                member.setScore_id(cursor.getInt(1));
                member.setLocal_score_card_id(cursor.getInt(2));
                member.setNetwork_score_card_id(cursor.getInt(3));
                member.setIndex(cursor.getInt(4));
                member.setLinksman_id(cursor.getInt(5));
                member.setName(cursor.getString(6));
                member.setMobile(cursor.getString(7));
                member.setTeam_name(cursor.getString(8));
                member.setColor(cursor.getString(9));
                member.setConfirm_flag(cursor.getString(10));
                member.setConfirm_time(cursor.getString(11));
                member.setConfirm_type(cursor.getString(12));
                member.setFinish_hole(cursor.getInt(13));
                member.setCurrent_hole(cursor.getString(14));
                member.setTotal(cursor.getInt(15));
                member.setPutt(cursor.getInt(16));
                member.setHandicap(cursor.getInt(17));
                member.setGreen_persent(cursor.getDouble(18));
                member.setAve_putt(cursor.getDouble(19));
                member.setPar(cursor.getInt(20));
                member.setBird(cursor.getInt(21));
                member.setEagle(cursor.getInt(22));
                member.setAlbatross(cursor.getInt(23));
                member.setHole_in_one(cursor.getInt(24));
                member.setCreated(cursor.getString(25));
                member.setModified(cursor.getString(26));
                members.add(member);
            }
            cursor.close();
        }
        return members;
    }


    public ArrayList<Scorehole> getMemberScoreholesByScoreID(String score_id) {
        // Returns every per-hole row stored for one score id, with no ORDER BY, so hole order is
        // whatever SQLite yields.
        String sql = "SELECT ug_score_id,ug_hole_id,ug_summary,ug_handicap,ug_putt,ug_par,ug_result,ug_status,ug_created,ug_modified "
                + " FROM ug_score_holes"
                + " where ug_score_id=? ";
        ArrayList<Scorehole> scoreholes = null;
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{score_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                scoreholes = new ArrayList<Scorehole>();
            }
            while (cursor.moveToNext()) {
                Scorehole scorehole = new Scorehole();
                scorehole.setScore_id(cursor.getInt(0));
                scorehole.setHole_id(cursor.getInt(1));
                scorehole.setSummary(cursor.getInt(2));
                scorehole.setHandicap(cursor.getInt(3));
                scorehole.setPutt(cursor.getInt(4));
                scorehole.setPar(cursor.getInt(5));
                scorehole.setResult(cursor.getString(6));
                scorehole.setStatus(cursor.getString(7));
                scorehole.setCreated(cursor.getString(8));
                scorehole.setModified(cursor.getString(9));
                scoreholes.add(scorehole);
            }
            cursor.close();
        }
        return scoreholes;
    }

    public ArrayList<Scorehole> getMemberScoreholesForSynchronous() {
        // Selects per-hole rows by status; only rows whose status equals the bound value are
        // returned.
        String sql = "SELECT ug_score_id,ug_hole_id,ug_summary,ug_handicap"
                + ",ug_putt,ug_par,ug_result"
                + ",ug_status,ug_created,ug_modified"
                + " FROM ug_score_holes"
                + " where ug_status=? ";
        ArrayList<Scorehole> scoreholes = null;
        // Binds "n", so only rows written by replaceIntoMember with status "n" are picked up here.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"n"});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                scoreholes = new ArrayList<Scorehole>();
            }
            while (cursor.moveToNext()) {
                Scorehole scorehole = new Scorehole();
                scorehole.setScore_id(cursor.getInt(0));
                scorehole.setHole_id(cursor.getInt(1));
                scorehole.setSummary(cursor.getInt(2));
                scorehole.setHandicap(cursor.getInt(3));
                scorehole.setPutt(cursor.getInt(4));
                scorehole.setPar(cursor.getInt(5));
                scorehole.setResult(cursor.getString(6));
                scorehole.setStatus(cursor.getString(7));
                scorehole.setCreated(cursor.getString(8));
                scorehole.setModified(cursor.getString(9));
                scoreholes.add(scorehole);
            }
            cursor.close();
        }
        return scoreholes;
    }


    public void updateMemberForLocal(Member member) {
        if (member == null) return;
        // The row is found by local card id, name and mobile, and the same name and mobile are
        // also written back; renaming a member or changing the mobile through this method
        // therefore matches no row and updates nothing.
        String sql = "UPDATE ug_scores set "
                + "ug_index=?,"
                + " ug_linksman_id=?,"
                + " ug_name=?,"
                + " ug_mobile=?,"
                + " ug_team_name=?,"
                + " ug_color=?,"
                + " ug_confirm_flag=?,"
                + " ug_confirm_time=?,"
                + " ug_confirm_type=?,"
                + " ug_total=?,"
                + " ug_handicap=?,"
                + " ug_green_persent=?,"
                + " ug_ave_putt=?,"
                + " ug_par=?,"
                + " ug_bird=?,"
                + " ug_eagle=?,"
                + " ug_albatross=?,"
                + " ug_hole_in_one=?"
                + " where ug_local_score_card_id=? AND ug_name=? AND ug_mobile=?";

        // Eighteen SET values followed by the three WHERE values; the order must match the
        // placeholders exactly.
        Object args[] = {
                member.getIndex(),
                member.getLinksman_id(),
                member.getName(),
                member.getMobile(),
                member.getTeam_name(),
                member.getColor(),
                member.getConfirm_flag(),
                member.getConfirm_time(),
                member.getConfirm_type(),
                member.getTotal(),
                member.getHandicap(),
                member.getGreen_persent(),
                member.getAve_putt(),
                member.getPar(),
                member.getBird(),
                member.getEagle(),
                member.getAlbatross(),
                member.getHole_in_one(),
                member.getLocal_score_card_id(),
                member.getName(),
                member.getMobile()
        };
        mDatabase.execSQL(sql, args);
    }

    public void updateMemberForNet(Member member) {
        if (member == null) return;
        // Matches on network card id, name and network_id; unlike updateMemberForLocal, the mobile
        // is not part of the match and can change, while a new name would match no row.
        String sql = "UPDATE ug_scores set "
                + "ug_index=?,"
                + " ug_linksman_id=?,"
                + " ug_name=?,"
                + " ug_mobile=?,"
                + " ug_team_name=?,"
                + " ug_color=?,"
                + " ug_confirm_flag=?,"
                + " ug_confirm_time=?,"
                + " ug_confirm_type=?,"
                + " ug_finish_hole=?,"
                + " ug_current_hole=?,"
                + " ug_total=?,"
                + " ug_putt=?,"
                + " ug_handicap=?,"
                + " ug_green_persent=?,"
                + " ug_ave_putt=?,"
                + " ug_par=?,"
                + " ug_bird=?,"
                + " ug_eagle=?,"
                + " ug_albatross=?,"
                + " ug_hole_in_one=?"
                + " where ug_network_score_card_id=? AND ug_name=? AND network_id=?";

        // Twenty-one SET values, then network card id, name and getScore_id for the three WHERE
        // placeholders.
        Object args[] = {
                member.getIndex(),
                member.getLinksman_id(),
                member.getName(),
                member.getMobile(),
                member.getTeam_name(),
                member.getColor(),
                member.getConfirm_flag(),
                member.getConfirm_time(),
                member.getConfirm_type(),
                member.getFinish_hole(),
                member.getCurrent_hole(),
                member.getTotal(),
                member.getPutt(),
                member.getHandicap(),
                member.getGreen_persent(),
                member.getAve_putt(),
                member.getPar(),
                member.getBird(),
                member.getEagle(),
                member.getAlbatross(),
                member.getHole_in_one(),
                member.getNetwork_score_card_id(),
                member.getName(),
                member.getScore_id()
        };
        mDatabase.execSQL(sql, args);
    }


    public void updateMemberForNetConfirmflag(Member member) {
        if (member == null) return;
        // Changes only ug_confirm_flag on the row chosen by network card id, name and network_id,
        // leaving scores and other fields as stored.
        String sql = "UPDATE ug_scores set "
                + " ug_confirm_flag=?"
                + " where ug_network_score_card_id=? AND ug_name=? AND network_id=?";

        Object args[] = {
                member.getConfirm_flag(),
                member.getNetwork_score_card_id(),
                member.getName(),
                member.getScore_id()
        };
        mDatabase.execSQL(sql, args);
    }

    public void replaceIntoMember(Scorehole scorehole) {
        if (scorehole == null) return;

        // REPLACE INTO removes any row that conflicts on a unique key before inserting, so columns
        // not listed here, such as ug_created and ug_modified, get what the table supplies for a
        // new row rather than keeping old values.
        String sql = "REPLACE INTO ug_score_holes ("
                + " ug_score_id,"
                + "ug_hole_id,"
                + " ug_summary,"
                + "ug_handicap,"
                + " ug_putt,"
                + " ug_par,"
                + "ug_result,"
                + "ug_status )"
                + " values (?,?,?,?,?,?,?,?)";
        // Eight values in column order; the status passed here decides whether
        // getMemberScoreholesForSynchronous later returns the row, since it selects status "n"
        // only.
        Object args[] = {scorehole.getScore_id()
                , scorehole.getHole_id(), scorehole.getSummary()
                , scorehole.getHandicap(), scorehole.getPutt(), scorehole.getPar(), scorehole.getResult(), scorehole.getStatus()
        };
        mDatabase.execSQL(sql, args);


    }
}
