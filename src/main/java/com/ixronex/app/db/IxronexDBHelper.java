/*
 * Owns the app's SQLite schema: string constants name each table and column, onCreate builds nine
 * tables and then five unique indexes, and onUpgrade rebuilds the same schema when moving to
 * version 3. Several column constants, such as ug_id, ug_name, ug_enabled and ug_status, are
 * reused across tables, so renaming one changes every table that uses it. Each private create
 * method runs one CREATE TABLE statement.
 */
package com.ixronex.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.SDCardSQLiteOpenHelper;

public class IxronexDBHelper extends SDCardSQLiteOpenHelper {

	/**
	 * The constructor adds a "/data/" prefix to this file name before passing it to the base
	 * helper.
	 */
	public static final String ug_db_name = "ixronex.db";
	
	public static final String ug_table_regions = "ug_regions";
	public static final String network_id = "network_id";
	public static final String ug_id = "ug_id";
	public static final String ug_code = "ug_code";
	public static final String ug_level = "ug_level";
	public static final String ug_name = "ug_name";
	public static final String ug_full_name = "ug_full_name";
	public static final String ug_order_no = "ug_order_no";
	
	public static final String ug_table_courses = "ug_courses";
	public static final String id = "id";
	public static final String ug_short_name = "ug_short_name";
	public static final String ug_region_id = "ug_region_id";
	public static final String ug_enabled = "ug_enabled";
	public static final String ug_address = "ug_address";
	
	public static final String ug_table_course_hole_groups = "ug_course_hole_groups";
	public static final String ug_court_id = "ug_court_id";
	public static final String ug_group_id = "ug_group_id";
	public static final String ug_hole_count = "ug_hole_count";
	
	public static final String ug_table_course_holes = "ug_course_holes";
	public static final String ug_black = "ug_black";
	public static final String ug_gold = "ug_gold";
	public static final String ug_blue = "ug_blue";
	public static final String ug_white = "ug_white";
	public static final String ug_red = "ug_red";
	public static final String ug_par = "ug_par";
	public static final String ug_dificulty = "ug_dificulty";
	public static final String ug_index = "ug_index";
	public static final String ug_longitude = "ug_longitude";
	public static final String ug_latitude = "ug_latitude";
	
	public static final String ug_table_team_titles = "ug_team_titles";
	public static final String ug_title = "ug_title";
	
	public static final String ug_table_team_account_subjectes = "ug_team_account_subjectes";
	public static final String ug_flow = "ug_flow";
	
	public static final String ug_table_score_cards = "ug_score_cards";
	public static final String ug_match_id = "ug_match_id";
	public static final String ug_recorder_id = "ug_recorder_id";
	public static final String ug_course_id = "ug_course_id";
	public static final String ug_course_name = "ug_course_name";
	public static final String ug_hole_group = "ug_hole_group";
	public static final String ug_hole_ids = "ug_hole_ids";
	public static final String ug_standard = "ug_standard";
	public static final String ug_start_time = "ug_start_time";
	public static final String ug_start_at = "ug_start_at";
	public static final String ug_status = "ug_status";
	public static final String ug_confirm_flag = "ug_confirm_flag";
	public static final String ug_confirm_time = "ug_confirm_time";
	public static final String ug_show_confirm = "ug_show_confirm";
	public static final String ug_match_group_id = "ug_match_group_id";
	public static final String ug_match_group_index = "ug_match_group_index";
	public static final String ug_created = "ug_created";
	public static final String ug_modified = "ug_modified";
	
	public static final String ug_table_score_holes = "ug_score_holes";
	public static final String ug_score_id = "ug_score_id";
	public static final String ug_hole_id = "ug_hole_id";
	public static final String ug_summary = "ug_summary";
	public static final String ug_handicap = "ug_handicap";
	public static final String ug_putt = "ug_putt";
	public static final String ug_result = "ug_result";
	
	public static final String ug_table_scores = "ug_scores";
	public static final String ug_local_score_card_id = "ug_local_score_card_id";
	public static final String ug_network_score_card_id = "ug_network_score_card_id";
	public static final String ug_linksman_id = "ug_linksman_id";
	public static final String ug_color = "ug_color";
	public static final String ug_confirm_type = "ug_confirm_type";
	public static final String ug_mobile = "ug_mobile";
	public static final String ug_team_name = "ug_team_name";
	public static final String ug_finish_hole = "ug_finish_hole";
	public static final String ug_current_hole = "ug_current_hole";
	public static final String ug_total = "ug_total";
	public static final String ug_green_persent = "ug_green_persent";
	public static final String ug_ave_putt = "ug_ave_putt";
	public static final String ug_bird = "ug_bird";
	public static final String ug_eagle = "ug_eagle";
	public static final String ug_albatross = "ug_albatross";
	public static final String ug_hole_in_one = "ug_hole_in_one";

	public IxronexDBHelper(Context context) {
		// Passes the path under /data/, a null third argument and schema version 3, the version
		// that onUpgrade tests for.
		super(context, "/data/" + ug_db_name, null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All tables are created before the indexes below, because each CREATE INDEX needs its
		// table to exist.
		createRegionsTable(db);
		createCoursesTable(db);
		createCourseHoleGroupsTable(db);
		createCoursesHolesTable(db);
		createTeamTitlesTable(db);
		createTeamAccountSubjectesTable(db);
		createScorecardsTable(db);
		createScoreholesTable(db);
		createScoresTable(db);
		
		// A unique index on ug_id makes a second row with the same ug_id fail on a plain insert,
		// for example two courses both with ug_id 42. The local autoincrement id is separate from
		// this key.
		db.execSQL("CREATE UNIQUE INDEX IDX_ug_courses ON "+ug_table_courses+" ("+ug_id+")");
		db.execSQL("CREATE UNIQUE INDEX IDX_ug_course_holes ON "+ug_table_course_holes+" ("+ug_id+")");
		db.execSQL("CREATE UNIQUE INDEX IDX_ug_course_hole_groups ON "+ug_table_course_hole_groups+" ("+ug_id+")");
		// Score holes have no id column, so the pair (ug_score_id, ug_hole_id) is their unique
		// key. Score 3 can hold hole 10 only once, while score 4 may also hold hole 10.
		db.execSQL("CREATE UNIQUE INDEX IDX_ug_score_holes ON "+ug_table_score_holes+" ("+ug_score_id+", "+ug_hole_id+")");
		// A score row is unique by its local card id, network card id, name and mobile taken
		// together. In SQLite a NULL never equals another NULL here, so rows with a NULL in any of
		// these columns do not collide.
		db.execSQL("CREATE UNIQUE INDEX IDX_ug_scores ON "+ug_table_scores+" ("+ug_local_score_card_id+", "+ug_network_score_card_id+", "+ug_name+", "+ug_mobile+")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		// Only a move from version 2 or lower to exactly 3 does anything; any other pair of
		// versions leaves the database as it is.
		if(oldVersion <= 2 && newVersion == 3){
			// Dropping every table discards all stored data, including score cards and scores. It
			// also removes each table's indexes, which is why the same index names can be created
			// again below without a clash.
			db.execSQL("DROP TABLE "+ug_table_regions);
			db.execSQL("DROP TABLE "+ug_table_courses);
			db.execSQL("DROP TABLE "+ug_table_course_hole_groups);
			db.execSQL("DROP TABLE "+ug_table_course_holes);
			db.execSQL("DROP TABLE "+ug_table_team_titles);
			db.execSQL("DROP TABLE "+ug_table_team_account_subjectes);
			db.execSQL("DROP TABLE "+ug_table_score_cards);
			db.execSQL("DROP TABLE "+ug_table_score_holes);
			db.execSQL("DROP TABLE "+ug_table_scores);
			
			// Recreation follows the same order as onCreate, tables first and then indexes, so an
			// upgraded database gets the same schema as a fresh install.
			createRegionsTable(db);
			createCoursesTable(db);
			createCourseHoleGroupsTable(db);
			createCoursesHolesTable(db);
			createTeamTitlesTable(db);
			createTeamAccountSubjectesTable(db);
			createScorecardsTable(db);
			createScoreholesTable(db);
			createScoresTable(db);
			
			db.execSQL("CREATE UNIQUE INDEX IDX_ug_courses ON "+ug_table_courses+" ("+ug_id+")");
			db.execSQL("CREATE UNIQUE INDEX IDX_ug_course_holes ON "+ug_table_course_holes+" ("+ug_id+")");
			db.execSQL("CREATE UNIQUE INDEX IDX_ug_course_hole_groups ON "+ug_table_course_hole_groups+" ("+ug_id+")");
			db.execSQL("CREATE UNIQUE INDEX IDX_ug_score_holes ON "+ug_table_score_holes+" ("+ug_score_id+", "+ug_hole_id+")");
			db.execSQL("CREATE UNIQUE INDEX IDX_ug_scores ON "+ug_table_scores+" ("+ug_local_score_card_id+", "+ug_network_score_card_id+", "+ug_name+", "+ug_mobile+")");
		}
	}
	
	private void createRegionsTable(SQLiteDatabase db){
		// Here and in each create method below, a null database skips the statement without error.
		if(db != null){
			// SQLite does not enforce the sizes in types such as CHAR(10) or BIGINT(20); the type
			// names only set the column affinity, text for CHAR and VARCHAR, integer for the INT
			// types. The local id column is the rowid and is separate from ug_id.
			String ug_regions_table = "CREATE TABLE "+ug_table_regions+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ug_id+" BIGINT(20), "+
					ug_code+" CHAR(10), "+
					ug_level+" INT(1), "+
					ug_name+" VARCHAR(50), "+
					ug_full_name+" VARCHAR(256), "+
					ug_order_no+" INT(8) "+
					")";
			db.execSQL(ug_regions_table);
		}
	}
	
	private void createCoursesTable(SQLiteDatabase db){
		if(db != null){
			// Here ug_enabled is a plain VARCHAR(1) without the 'y'/'n' check used in the hole
			// group and hole tables.
			String ug_courses_table = "CREATE TABLE "+ug_table_courses+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ug_id+" BIGINT(20), "+
					ug_name+" VARCHAR(128), " +
					ug_short_name+" VARCHAR(64), "+
					ug_region_id+" BIGINT(20), "+
					ug_order_no+" INT(8), "+
					ug_enabled+" VARCHAR(1), "+
					ug_address+" VARCHAR(255) " +
					" )";
			db.execSQL(ug_courses_table);
		}
	}
	
	private void createCourseHoleGroupsTable(SQLiteDatabase db){
		if(db != null){
			// The CHECK on ug_enabled compares exactly, so only lowercase 'y' or 'n' is accepted;
			// an insert with 'Y' fails.
			String ug_course_hole_groups_table = "CREATE TABLE "+ug_table_course_hole_groups+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ug_court_id+" BIGINT(20), "+
					ug_id+" BIGINT(20), "+
					ug_name+" VARCHAR(32), " +
					ug_order_no+" INT(8), "+
					ug_enabled+" VARCHAR(16) CHECK( "+ug_enabled+" IN ('y','n') ), "+
					ug_hole_count+" INT(2) " +
					" )";
			db.execSQL(ug_course_hole_groups_table);
		}
	}
	
	private void createCoursesHolesTable(SQLiteDatabase db){
		if(db != null){
			// The five colour columns, par, difficulty and index are integers, while longitude and
			// latitude are stored as text, so code reading them has to parse the numbers.
			String ug_course_holes_table = "CREATE TABLE "+ug_table_course_holes+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ug_court_id+" BIGINT(20), "+
					ug_group_id+" BIGINT(20), "+
					ug_id+" BIGINT(20), "+
					ug_name+" VARCHAR(32), "+
					ug_enabled+" VARCHAR(16) CHECK( "+ug_enabled+" IN ('y','n') ), "+
					ug_black+" INT(4), "+
					ug_gold+" INT(4), "+
					ug_blue+" INT(4), "+
					ug_white+" INT(4), "+
					ug_red+" INT(4), "+
					ug_par+" INT(2), "+
					ug_dificulty+" INT(2), "+
					ug_index+" INT(2), "+
					ug_longitude+" VARCHAR(32), "+
					ug_latitude+" VARCHAR(32) " +
					" )";
			db.execSQL(ug_course_holes_table);
		}
	}
	
	private void createTeamTitlesTable(SQLiteDatabase db){
		if(db != null){
			String ug_team_titles_table = "CREATE TABLE "+ug_table_team_titles+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ug_id+" BIGINT(20), "+
					ug_name+" VARCHAR(64) " +
					" )";
			db.execSQL(ug_team_titles_table);
		}
	}
	
	private void createTeamAccountSubjectesTable(SQLiteDatabase db){
		if(db != null){
			String ug_team_account_subjectes_table = "CREATE TABLE "+ug_table_team_account_subjectes+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					ug_id+" BIGINT(20), "+
					ug_name+" VARCHAR(64), " +
					ug_flow+" VARCHAR(3) " +
					" )";
			db.execSQL(ug_team_account_subjectes_table);
		}
	}
	
	private void createScorecardsTable(SQLiteDatabase db){
		if(db != null){
			// network_id defaults to 0 when no value is given. ug_status accepts only 'wait',
			// 'doing', 'confirmed' or 'cancel'; any other value makes the insert or update fail.
			String ug_score_cards_table = "CREATE TABLE "+ug_table_score_cards+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					network_id+" BIGINT(20) DEFAULT 0, "+
					ug_match_id+" BIGINT(20), "+
					ug_match_group_id+" BIGINT(20), "+
					ug_match_group_index+" BIGINT(20), "+
					ug_recorder_id+" BIGINT(20), "+
					ug_course_id+" BIGINT(20), "+
					ug_course_name+" VARCHAR(128), "+
					ug_hole_group+" VARCHAR(32), "+
					ug_hole_ids+" BIGINT(20), "+
					ug_hole_count+" INT(10), "+
					ug_standard+" INT(10), "+
					ug_start_time+" DATETIME, " +
					ug_start_at+" VARCHAR(32), "+
					ug_status+" VARCHAR(16) CHECK( "+ug_status+" IN ('wait','doing','confirmed','cancel') ), "+
					ug_confirm_flag+" VARCHAR(16) CHECK( "+ug_confirm_flag+" IN ('y','n') ) DEFAULT n, "+
					ug_confirm_time+" DATETIME, "+
					ug_show_confirm+" VARCHAR(16) CHECK( "+ug_show_confirm+" IN ('y','n') ), " +
					ug_created+" DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')), "+
					ug_modified+" DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')) " +
					")";
			// Both time stamp columns default to the local time at insert, as text in the form
			// YYYY-MM-DD HH:MM:SS. The schema never changes ug_modified on update, so code that
			// updates a card must set it itself.
			db.execSQL(ug_score_cards_table);
		}
	}
	
	private void createScoreholesTable(SQLiteDatabase db){
		if(db != null){
			// Unlike the other tables, this one has no id column, so rows are identified by score
			// id and hole id. ug_status allows 'y', 'n' or 'doing', a different set from the score
			// card status.
			String ug_score_holes_table = "CREATE TABLE "+ug_table_score_holes+" (" +
					ug_score_id+" BIGINT(20), "+
					ug_hole_id+" BIGINT(20), "+
					ug_summary+" INT(10), "+
					ug_handicap+" DECIMAL(8,4), "+
					ug_putt+" INT(10), "+
					ug_par+" INT(10), "+
					ug_result+" VARCHAR(16) CHECK( "+ug_result+" IN ('plus','par','bird','eagle','albatross','albatross') ), "+
					ug_status+" VARCHAR(16) CHECK( "+ug_status+" IN ('y','n','doing') ), " +
					ug_created+" DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')), "+
					ug_modified+" DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')) " +
					")";
			db.execSQL(ug_score_holes_table);
		}
	}
	
	private void createScoresTable(SQLiteDatabase db){
		if(db != null){
			// Here network_id has no default, so it stays NULL unless set, unlike the score card
			// column that defaults to 0. ug_color takes only 'red', 'white', 'blue', 'gold' or
			// 'black', and ug_confirm_type takes only 'app', 'weixin' or 'director'.
			String ug_scores_table = "CREATE TABLE "+ug_table_scores+" (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					network_id+" BIGINT(20), "+
					ug_local_score_card_id+" BIGINT(20), " +
					ug_network_score_card_id+" BIGINT(20), "+
					ug_index+" INT(10), "+
					ug_linksman_id+" BIGINT(20), "+
					ug_name+" VARCHAR(32), "+
					ug_mobile+" VARCHAR(32), " +
					ug_team_name+" VARCHAR(256), "+
					ug_color+" VARCHAR(16) CHECK( "+ug_color+" IN ('red','white','blue','gold','black') ), "+
					ug_confirm_flag+" VARCHAR(16) CHECK( "+ug_confirm_flag+" IN ('y','n') ), "+
					ug_confirm_time+" DATETIME, "+
					ug_confirm_type+" VARCHAR(16) CHECK( "+ug_confirm_type+" IN ('app','weixin','director') ), "+
					ug_finish_hole+" INT(10), "+
					ug_current_hole+" VARCHAR(32), "+
					ug_total+" INT(10), "+
					ug_putt+" INT(10), "+
					ug_handicap+" DECIMAL(8,4), "+
					ug_green_persent+" DECIMAL(8,4), "+
					ug_ave_putt+" DECIMAL(8,4), "+
					ug_par+" INT(10), "+
					ug_bird+" INT(10), "+
					ug_eagle+" INT(10), "+
					ug_albatross+" INT(10), "+
					ug_hole_in_one+" int(10), " +
					ug_created+" DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')), "+
					ug_modified+" DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')) " +
					")";
			// ug_current_hole is text while ug_finish_hole is an integer. The DECIMAL columns get
			// numeric affinity in SQLite, so a value such as 1.5 is stored as a real number.
			db.execSQL(ug_scores_table);
		}
	}
}
