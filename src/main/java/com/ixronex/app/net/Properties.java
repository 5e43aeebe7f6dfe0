/*
 * Collects the field names used by the net package's data as public string constants, one constant
 * per field. Other code refers to these constants instead of repeating the literal keys, so a key
 * string edited here changes for every use of its constant.
 */
package com.ixronex.app.net;

/**
 * Constant names and values do not always match. GROUP_HAVEGROUP holds "match_havegroup", and
 * NEW_PASSWPRD holds "password", the same string as PASSWORD, so both name one field. Keys ending
 * in "[]" (headimg, logo, flag, weixin, uniform) use the bracket form many web servers parse as an
 * array field, which is why HEADIMG and headimg differ only by that suffix. SEARCHPARAM likewise
 * nests team_name inside searchparam with brackets. Every field is a static final String set from
 * a literal, so Java copies its value into code that uses it, and changing one requires
 * recompiling those users.
 */
public class Properties {

	/** ID */
	public static final String ID = "id";
	/** 名称 */
	public static final String NAME = "name";
	/** 验证字符串 */
	public static final String CHECKSTR = "checkstr";
	/** 随机数 */
	public static final String RANDOM = "rand";
	/** 摘要 */
	public static final String SUMMARY = "summary";
	/**
	 * Key "oid", separate from ID, which is the plain key "id".
	 */
	public static final String OID = "oid";
	/** 内容 */
	public static final String CONTENT = "content";
	/**
	 * Key "return_new"; like the other constants it only names a field, and the value that goes
	 * with it is chosen by the code that uses it.
	 */
	public static final String RETURN_NEW = "return_new";
	/** 应用程序平台 */
	public static final String PLATFORM = "platform";
	/** 应用程序版本 */
	public static final String VERSION = "version";
	/** 用户名 */
	public static final String LOGIN_NAME = "login_name";
	/** 密码 */
	public static final String PASSWORD = "password";
	/*** 新的密码 */
	public static final String NEW_PASSWPRD = "password";
	/** 旧的密码 */
	public static final String OLD_PASSWPRD = "old_password";
	/** 性别 */
	public static final String GENDER = "gender";
	/** 昵称 */
	public static final String NICKNAME = "nickname";
	/** 真实姓名 */
	public static final String REALNAME = "realname";
	/** 备注 */
	public static final String MEMO = "memo";
	/** 手机 */
	public static final String MOBILE = "mobile";
	/** 邮箱 */
	public static final String EMAIL = "email";
	/** token */
	public static final String TOKEN = "token";
	/** 头像 */
	public static final String HEADIMG = "headimg";
	/** 头像 */
	public static final String headimg = "headimg[]";
	/** 时间戳 */
	public static final String TIMESTAMP = "timestamp";
	/** 是否需要验证码验证码 */
	public static final String VERIFY = "verify";
	/** 验证码 */
	public static final String VERCODE = "vercode";
	/** 状态 */
	public static final String STATUS = "status";
	/** 成员ID */
	public static final String MEMBER_ID = "member_id";
	/** 开始HOLE_ID */
	public static final String START_HOLE_ID = "start_hole_id";
	/** HOLE_ID */
	public static final String HOLE_ID = "hole_id";
	/** 开球时间 */
	public static final String START_TIME = "start_time";
	/**
	 * Key "putty", placed between START_TIME and SCORE_ID; its value is whatever string the using
	 * code attaches.
	 */
	public static final String PUTTY = "putty";
	/** score_id */
	public static final String SCORE_ID = "score_id";
	/** up 球洞移动方向*/
	public static final String UP = "up";
	/** 人员类型*/
	public static final String OP_FLAG = "op_flag";
	/** 校验时间*/
	public static final String CHECKTIME = "checktime";
	/** 地区编码*/
	public static final String REGION_CODE = "region_code";
	/** 地区编码*/
	public static final String REGION2_CODE = "region2_code";
	/** 地区编码*/
	public static final String REGION3_CODE = "region3_code";
	/** 地区ID*/
	public static final String REGION_ID = "region_id";
	/** 球场*/
	public static final String COURSE_ID = "course_id";
	/** 比赛是否分组*/
	public static final String GROUP_HAVEGROUP = "match_havegroup";
	/** 比赛轮次*/
	public static final String MATCH_ROUND = "match_round";
	/** 比赛日期*/
	public static final String ROUND_DAY = "round_day";
	/** 轮次ID*/
	public static final String ROUND_ID = "round_id";
	/** 计分卡编号*/
	public static final String SCORE_CARD_ID = "score_card_id";
	/** 球洞组编号*/
	public static final String GROUP_ID = "group_id";
	/** 用户球场差点 */
	public static final String HANDICAP = "handicap";
	/**  创建者图章 */
	public static final String CREATER_TITLE_ID = "creater_title_id";
	/**  人员身份 */
	public static final String GUEST_FLAG = "guest_flag";
	/**  球洞组编号 */
	public static final String HOLE_GROUP_IDS = "hole_group_ids";
	/**  活动编号 */
	public static final String ACTIVITY_ID = "activity_id";

	/**  活动限制人数 */
	public static final String ACTIVITY_MEMBERLIMIT = "activity_memberlimit";

	/**  活动类型 */
	public static final String ACTIVITY_TYPE = "activity_type";

	/**  活动主题 */
	public static final String ACTIVITY_SUBJECT = "activity_subject";

	/**  活动内容 */
	public static final String ACTIVITY_CONTENT = "activity_content";

	/**  活动发起人ID */
	public static final String ACTIVITY_ACCOUNT_ID = "activity_account_id";

	/**  活动球队ID */
	public static final String ACTIVITY_TEAM = "activity_team";

	/**  活动发起时间 */
	public static final String ACTIVITY_LAUNCHTIME = "activity_launchtime";
	/**  球队Id */
	public static final String TEAM_ID ="team_id";
	/**  球队成员Id */
	public static final String MEMBER_IDS="member_ids";

	/**  球队队徽 */

	public static final String TEAM_LOGO = "logo[]";
	/**  球队名称*/
	public static final String TEAM_NAME="team_name";

	/**  球队简称 */
	public static final String TEAM_SHORTNAME="team_shortname";
	/**  球队成立日期 */
	public static final String TEAM_ESTABLISHDAY ="team_establishday";
	/**  球队来源 */
	public static final String TEAM_SOURCE="team_source";

	/**  球队口号 */
	public static final String TEAM_SLOGON="team_slogon";
	/**  球队队旗 */
	public static final String TEAM_FLAG="flag[]";
	/**  球队主场 */
	public static final String TEAM_COURSE="team_course";
	/**  球队地区 */
	public static final String TEAM_REGION="team_region";
	/**  球队公告*/
	public static final String TEAM_NOTICE="team_notice";
	/**球队简介,*/
	public static final String TEAM_BRIEF="team_brief";
	/** 球队愿景*/
	public static final String TEAM_VISION="team_vision";
	/** 球队新微信公共账号*/
	public static final String TEAM_WEIXIN="weixin[]";
	/**  球队新微博公共账号*/
	public static final String TEAM_WEIBOURL="team_weibourl";

	/**  球队章程*/
	public static final String TEAM_CONSTITUTION="team_constitution";

	/**  获取球队列表关键字 */
	public static final String SEARCHPARAM ="searchparam[team_name]";
	// 球队科目
	public static final String SUBJECT_ID="subject_id";
	//球队收支费用
	public static final String TEAMACCOUNT_AMOUNT="teamaccount_amount";
	//球队账户标题ID
	public static final String TEAMACCOUNT_SUBJECT="teamaccount_subject";
	//球队交易时间
	public static final String TEAMACCOUNT_DEALTIME="teamaccount_dealtime";
	//球队账户编号
	public static final String TEAMACCOUNT_TEAM="teamaccount_team";
	//球队账户备注
	public static final String TEAMACCOUNT_MEMO="teamaccount_memo";

	// 比赛ID
	public static final String MATCH_ID = "match_id";
	// 比赛名称
	public static final String MATCH_NAME = "match_name";
	// 比赛赞助商
	public static final String MATCH_SPONSOR = "match_sponsor";
	// 比赛规则
	public static final String MATCH_RULE = "match_rule";
	// 比赛活动
	public static final String MATCH_ACTIVITY = "match_activity";
	// 比赛时间
	public static final String MATCH_TIME = "match_time";
	// 比赛日期
	public static final String MATCH_DAY = "match_day";
	// 比赛时间
	public static final String MATCH_MATCHTIME = "match_matchtime";
	// 备注
	public static final String MATCH_MEMO = "match_memo";
	// 评论编号
	public static final String COMMENT_ID = "comment_id";
	/**
	 * Key "summon_team_id", a team-id field separate from TARGET_TEAM_ID and LAUNCH_TEAM_ID below,
	 * so one set of fields can hold all three team ids without their keys clashing.
	 */
	public static final String SUMMON_TEAM_ID = "summon_team_id";
	//目标球队编号
	public static final String TARGET_TEAM_ID = "target_team_id";
	// 发起方球队
	public static final String LAUNCH_TEAM_ID = "launch_team_id";
	/**
	 * Key "summon_id", which differs from SUMMON_TEAM_ID only by the missing "_team" part of the
	 * text.
	 */
	public static final String SUMMON_ID = "summon_id";
	// 球队队员标题
	public static final String TEAMMEMBER_TITLE = "teammember_title";
	/**
	 * Key "teammember_opflag"; the similar OP_FLAG uses the bare key "op_flag", so the two stay
	 * separate field names.
	 */
	public static final String TEAMMEMBER_OPFLAG = "teammember_opflag";
	// 队员姓名
	public static final String TEAMMEMBER_NAME = "teammember_name";
	// 队员性别
	public static final String TEAMMEMBER_GENDER ="teammember_gender";
	// 队员差点
	public static final String TEAMMEMBER_HANDICAP ="teammember_handicap";
	// 队员手机
	public static final String TEAMMEMBER_MOBILE="teammember_mobile";
	// 队员有效日期
	public static final String TEAMMEMBER_VALIDDAY="teammember_validday";
	// 每页所显示的数目
	public static final String COUNT = "count";
	// 开始位置
	public static final String START = "start";
	// 范围
	public static final String RANGE ="range";

	/**
	 * Key "region_name", kept apart from REGION_ID ("region_id") and from the REGION_CODE,
	 * REGION2_CODE and REGION3_CODE keys, each of which has its own string.
	 */
	public static final String REGION_NAME ="region_name";

	//联系人ID
	public static final String LINKSMAN_ID ="linksman_id";
	//联系人姓名
	public static final String LINKSMAN_REALNAME ="linksman_realname";
	//联系人昵称
	public static final String LINKSMAN_NICKNAME ="linksman_nickname";
	//联系人邮箱
	public static final String LINKSMAN_EMAIL ="linksman_email";
	//联系人性别
	public static final String LINKSMAN_GENDER ="linksman_gender";
	//联系人证件类型
	public static final String LINKSMAN_IDTYPE ="linksman_idtype";
	//联系人证件号码
	public static final String LINKSMAN_IDNUMBER ="linksman_idnumber";
	//联系人差点
	public static final String LINKSMAN_HANDICAP ="linksman_handicap";
	//主取球人手机
	public static final String LINK_MOBILE ="link_mobile";
	//主取球人姓名
	public static final String LINK_NAME ="link_name";
	//证件类型
	public static final String ID_TYPE ="id_type";
	//证件号码
	public static final String ID_NUMBER ="id_number";
	// 球队队服
	public static final String TEAM_UNIFORM ="uniform[]";
	//信用点余额
	public static final String CREDITBALANCE ="creditbalance";
}
