/*
 * Turns encrypted server replies into the app's resource objects. decode reverses Base64 and RC4
 * on a reply body to get a JSONObject, and each other static method maps one reply shape onto one
 * result type. Most mappers follow the same path: return null for a null input, let
 * LibJSONParser.getStatus fill the shared status fields, stop early when that reports failure,
 * then read data.code and walk data.content, copying fields and nested arrays into lists owned by
 * the result. The methods share no state beyond the TAG constant, so they can be called in any
 * order. Inside the mappers a JSONException stops parsing, and the partly filled object is still
 * returned.
 */
package com.ixronex.app.parser;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.app.lib.resource.LibAppInfo;
import com.app.lib.resource.LibJson;
import com.app.lib.resource.LibrequestUpdatePassword;
import com.app.lib.resource.SystemConfig;
import com.app.lib.resource.parser.LibJSONParser;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.course.resource.CourseList;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.resource.Share;
import com.ixronex.app.tab.index.resource.Ad;
import com.ixronex.app.tab.index.resource.Course;
import com.ixronex.app.tab.index.resource.Group;
import com.ixronex.app.tab.index.resource.Index;
import com.ixronex.app.tab.index.resource.Individual;
import com.ixronex.app.tab.me.resource.Message;
import com.ixronex.app.tab.me.resource.MessageList;
import com.ixronex.app.tab.me.resource.Messagecount;
import com.ixronex.app.tab.me.resource.RequestRegister_item;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.resource.Addupdailyscore;
import com.ixronex.app.tab.scorecard.resource.Dailyscore;
import com.ixronex.app.tab.scorecard.resource.Dailyscorelist;
import com.ixronex.app.tab.scorecard.resource.Matchlist;
import com.ixronex.app.tab.scorecard.resource.Memberscore;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.team.resource.Account;
import com.ixronex.app.tab.team.resource.AccountList;
import com.ixronex.app.tab.team.resource.AccountSubjecte;
import com.ixronex.app.tab.team.resource.AccountSubjecteList;
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.tab.team.resource.ActivityList;
import com.ixronex.app.tab.team.resource.Addupteam;
import com.ixronex.app.tab.team.resource.BelongsTeam;
import com.ixronex.app.tab.team.resource.Comment;
import com.ixronex.app.tab.team.resource.Commentpost;
import com.ixronex.app.tab.team.resource.Getpkmatchresult;
import com.ixronex.app.tab.team.resource.Getpkmatchresultdetail;
import com.ixronex.app.tab.team.resource.Grouplist;
import com.ixronex.app.tab.team.resource.Match;
import com.ixronex.app.tab.team.resource.MatchList;
import com.ixronex.app.tab.team.resource.MatchMember;
import com.ixronex.app.tab.team.resource.MatchMemberlist;
import com.ixronex.app.tab.team.resource.Matchdeatil_Multi;
import com.ixronex.app.tab.team.resource.Matchdeatil_single;
import com.ixronex.app.tab.team.resource.Member;
import com.ixronex.app.tab.team.resource.Memberlist;
import com.ixronex.app.tab.team.resource.Photo;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.RegionList;
import com.ixronex.app.tab.team.resource.Round;
import com.ixronex.app.tab.team.resource.Rounddetail;
import com.ixronex.app.tab.team.resource.Roundscoreconfirm;
import com.ixronex.app.tab.team.resource.Roundscoreconfirm_item;
import com.ixronex.app.tab.team.resource.Roundscoreconfirm_member;
import com.ixronex.app.tab.team.resource.Score;
import com.ixronex.app.tab.team.resource.Scoredashboard;
import com.ixronex.app.tab.team.resource.Summondetail;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teamfeed;
import com.ixronex.app.tab.team.resource.TeamfeedList;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.tab.team.resource.TeammemberList;
import com.ixronex.app.tab.team.resource.Teampost;
import com.ixronex.app.tab.team.resource.Teampostlist;
import com.ixronex.app.tab.team.resource.Teams;
import com.ixronex.app.tab.team.resource.Teamtitle;
import com.ixronex.app.tab.team.resource.TeamtitleList;
import com.ixronex.app.tab.team.resource.Upcountpost;
import com.ixronex.app.util.RC4;
import com.ixronex.app.wechatpay.WechatgetParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every parser is static, and the class holds no field besides TAG, so each call works only on the
 * JSONObject it receives. Apart from decode and the four delegating user methods, each parser
 * builds its own new result object and returns it filled, or returns null for a null input.
 */
public class JSONParser {
	/**
	 * Log tag built from the class's simple name. It is protected and not final, so code in the
	 * package or in a subclass can read it or replace it.
	 */
	protected static String TAG = JSONParser.class.getSimpleName();

	/**
	 * 解密经过rc4加密和base64编码的json数据
	 */
	public static JSONObject decode(String source) {
		// Decoding runs in three steps: the Base64 text becomes raw bytes, RC4 turns those bytes
		// back into plaintext, and that text is parsed as a JSON object. A failure in the Base64
		// step or the JSON step makes the method return null instead of throwing. source must not
		// be null, because getBytes is called on it before any handler can catch anything.
		try {
			byte key[] = null;
			// The key is the bytes of a fixed string literal, encoded with the platform default
			// charset. It must match the key the server encrypted with, or the output is
			// unreadable text and the JSON step fails.
			key = "RC4_KEY_PLACEHOLDER".getBytes(); // rc4加密密钥
			// Flag 0 is Base64.DEFAULT. Input with bad padding makes decode throw
			// IllegalArgumentException, which the second handler below catches, so the method
			// returns null.
			byte[] base64byte = Base64.decode(source.getBytes(), 0);
			// A new RC4 instance is made for each call, so no cipher object is shared between
			// replies.
			RC4 rc4 = new RC4(key);
			// The cipher runs over the decoded bytes, not over the Base64 text. RC4 is a symmetric
			// stream cipher, so encrypt with the shared key recovers the plaintext the server
			// encrypted.
			byte []rc4byte = rc4.encrypt(base64byte);
			// new String without a charset uses the platform default, which is UTF-8 on Android.
			// JSONObject throws JSONException when the text is not a JSON object, for example
			// after a key mismatch.
			JSONObject jsonObject = new JSONObject(new String(rc4byte));
			return jsonObject;
		} catch (JSONException e) {
			// The JSON failure is only printed. Control then falls through to the final return of
			// null.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			
		}

		// Null means the body could not be decoded. Every parser below returns null when handed a
		// null object, so a failed decode reaches callers as a null result rather than as an
		// exception.
		return null;
	}

	/**
	 * 解析一般的返回数据
	 */
	public static LibJson getContent(JSONObject jsonObject) {
		// Stays null for a null input, so a failed decode passes straight through as null.
		LibJson pContent = null;
		if (jsonObject == null) {
			return pContent;
		} else {
			// Only the shared status fields are read, with no data or content walk. Use this
			// parser for replies whose body carries nothing beyond success and message.
			pContent = new LibJson();
			// getStatus fills pContent, but its Boolean result is dropped here. Callers must
			// therefore inspect the returned LibJson to learn whether the request succeeded.
			LibJSONParser.getStatus(pContent, jsonObject);
		}
		return pContent;

	}
	
	/** 获得系统设置：客服电话、aboutus、clause、timestamp、help
	 * 
	 */
	public static SystemConfig getConfig(JSONObject jsonObject) {
		// Unlike getContent, the result is created before the null check. For a null input it is
		// simply discarded and null is returned.
		SystemConfig pSystemConfig = new SystemConfig();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// getStatus copies the envelope fields that every result type shares, such as info
				// and the data code, into pSystemConfig, and returns whether the reply reported
				// success.
				Boolean status = LibJSONParser.getStatus(pSystemConfig, jsonObject);
				Boolean InfoisEmpty = pSystemConfig.getInfo() == null;
				// Both branches return the same object, so any false status ends parsing here
				// whether or not an info message was filled. Only a true status goes on to the
				// content.
				if (!status && !InfoisEmpty) {
					return pSystemConfig;
				} else if (!status && InfoisEmpty) {
					return pSystemConfig;
				}

				// The data code tested here is the one getStatus stored, because nothing earlier
				// in this method sets it. Only 200 leads on to the content; any other code returns
				// the object with just its status fields.
				if (pSystemConfig.getData_code() == 200) {
					// getJSONObject throws JSONException when data is missing or is not an object.
					// The catch below then returns pSystemConfig with only the fields set before
					// the throw.
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					// The envelope code is overwritten with the code nested inside data, so from
					// here on getData_code reports the inner value, not the one checked above.
					pSystemConfig.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					
					// content must be a JSON object here. Unlike the list parsers further down,
					// there is no instanceof check, so a string or array content throws
					// JSONException and leaves every config field unset.
					JSONObject contentJsonObject = dataJsonObject.getJSONObject("content");
					
					// Each value goes through LibJSONParser.getStringContent, so how a missing key
					// is handled is up to that helper; no defaults are applied in this method.
					pSystemConfig.setCallcenter_phone(LibJSONParser.getStringContent(contentJsonObject, "callcenter_phone"));
					pSystemConfig.setAboutus(LibJSONParser.getStringContent(contentJsonObject, "aboutus"));
					String clause= LibJSONParser.getStringContent(contentJsonObject, "clause");
					pSystemConfig.setClause(clause);
					// The timestamp is kept exactly as getStringContent returns it, whereas list
					// parsers such as titlelist accept a timestamp only when the JSON value is an
					// Integer.
					String timestampString = LibJSONParser.getStringContent(contentJsonObject, "timestamp");
					pSystemConfig.setTimestamp(timestampString);
					// The help text arrives under the key help but is stored through setUsehelp,
					// so the field name and the JSON key differ.
					String helpString = LibJSONParser.getStringContent(contentJsonObject, "help");
					pSystemConfig.setUsehelp(helpString);
					
				}

			} catch (JSONException e) {
				// A missing data or content object lands here. The printed trace is the only sign,
				// and the method still returns the partly filled config.
				e.printStackTrace();
			}
		}

		return pSystemConfig;

	}

	/**
	 * 获取首页推荐信息（包括ad,course,individual,group信息）
	 */
	
	public static Index index(JSONObject jsonObject) {
		// The Index is created before the null test. Its four lists start empty, and each part of
		// content below only appends to them.
		Index pIndex = new Index();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Same envelope check as getConfig. A failed status returns pIndex with all four
				// lists empty.
				Boolean status = LibJSONParser.getStatus(pIndex, jsonObject);
				Boolean InfoisEmpty = pIndex.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pIndex;
				} else if (!status && InfoisEmpty) {
					return pIndex;
				}

				// Only data code 200 fills the lists. Any other code returns pIndex with the
				// status fields set and every list empty.
				if (pIndex.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pIndex.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					
					// content is fetched as a plain Object so that an array, a string or JSON null
					// ends parsing quietly with empty lists instead of throwing. A content key
					// that is missing altogether still makes get throw JSONException, which the
					// catch below handles.
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pIndex;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					
					// Each of the four lists is optional and parsed on its own. A missing key, or
					// a value that is not an array, leaves only the matching list empty.
					if (contentJsonObject != null && contentJsonObject.has("ad_list"))
					{
						Object rows = contentJsonObject.get("ad_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								// Each array element is cast to JSONObject, so the server must
								// send objects in these arrays. Only JSONException is caught
								// below, so a non-object element makes the cast fail outside that
								// handler.
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								// Ads keep id, title, type, param, url and imageurl. type and
								// param are copied as text and are not interpreted here.
								Ad item = new Ad();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setTitle(LibJSONParser.getStringContent(rowsitem, "title"));
								item.setType(LibJSONParser.getStringContent(rowsitem, "type"));
								item.setParam(LibJSONParser.getStringContent(rowsitem, "param"));
								item.setUrl(LibJSONParser.getStringContent(rowsitem, "url"));
								item.setImageurl(LibJSONParser.getStringContent(rowsitem,"imageurl"));
								// Items are appended in array order, so pIndex keeps the server's
								// ordering.
								pIndex.getAds().add(item);
							}
						}
					}
					
					
					if (contentJsonObject != null && contentJsonObject.has("course_list"))
					{
						Object rows = contentJsonObject.get("course_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								// The simple name Course here is the index-page type imported at
								// the top, not the course-catalogue Course built in courselist.
								Course item = new Course();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setImageurl(LibJSONParser.getStringContent(rowsitem, "imageurl"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setStyle(LibJSONParser.getStringContent(rowsitem, "style"));
								item.setAddress(LibJSONParser.getStringContent(rowsitem, "address"));
								item.setSpecialpriceflag(LibJSONParser.getStringContent(rowsitem, "specialpriceflag"));
								// The special-price flag and the best price are kept as strings
								// exactly as sent; no number parsing is done.
								item.setBestprice(LibJSONParser.getStringContent(rowsitem, "bestprice"));
								pIndex.getCourses().add(item);
							}
						}
					}
					
					
					if (contentJsonObject != null && contentJsonObject.has("individual_list"))
					{
						Object rows = contentJsonObject.get("individual_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Individual item = new Individual();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setImageurl(LibJSONParser.getStringContent(rowsitem, "imageurl"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setBrief(LibJSONParser.getStringContent(rowsitem, "brief"));
								// For individuals listprice is read with getIntContent and price
								// as text. Group rows below read both prices as text, because the
								// two item types declare different setters.
								item.setListprice(LibJSONParser.getIntContent(rowsitem, "listprice"));
								item.setPrice(LibJSONParser.getStringContent(rowsitem, "price"));
								
								pIndex.getIndividuals().add(item);
							}
						}
					}
					
					
					if (contentJsonObject != null && contentJsonObject.has("group_list"))
					{
						Object rows = contentJsonObject.get("group_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Group item = new Group();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setImageurl(LibJSONParser.getStringContent(rowsitem, "imageurl"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setBrief(LibJSONParser.getStringContent(rowsitem, "brief"));
								item.setListprice(LibJSONParser.getStringContent(rowsitem, "listprice"));
								item.setPrice(LibJSONParser.getStringContent(rowsitem, "price"));
								
								// service_item is an optional array of plain values attached to a
								// group. Android's JSONArray.getString turns a non-string element
								// into its text form, so numbers are kept as text.
								if ((rowsitem != null && rowsitem.has("service_item")))
								{
									Object servicerows = rowsitem.get("service_item");
									if (servicerows instanceof JSONArray)
									{
										JSONArray servicerowsJsonArray = (JSONArray)servicerows;
										int servicenum = servicerowsJsonArray.length();
										
										for (int j=0; j<servicenum; j++)
										{
											String serviceitem = servicerowsJsonArray.getString(j);
											// Service items keep their array order and are not
											// checked for duplicates.
											item.getServiceItem().add(serviceitem);
										}	
									}
								}
								
								// The group is appended only after its service items are filled,
								// so each group enters the list complete.
								pIndex.getGroups().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				// A JSONException in any list stops the walk. Lists filled before it keep their
				// items, and the partly built index is returned.
				e.printStackTrace();
			}
		}

		return pIndex;
	}
	
	/**
	 * Parses a paged list of team titles, where each row has an id and a name, together with the
	 * list's totalcount and timestamp. It follows the same envelope, code-200 and content checks
	 * as index.
	 */
	public static TeamtitleList titlelist(JSONObject jsonObject) {
		TeamtitleList pTeamtitle = new TeamtitleList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// getStatus copies the shared status fields into pTeamtitle. A false result
				// returns the list with no rows.
				Boolean status = LibJSONParser.getStatus(pTeamtitle, jsonObject);
				Boolean InfoisEmpty = pTeamtitle.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeamtitle;
				} else if (!status && InfoisEmpty) {
					return pTeamtitle;
				}

				if (pTeamtitle.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeamtitle.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));  
					// A content value that is not a JSON object returns the list with its data
					// code set but with no rows and no totalcount.
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeamtitle;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// totalcount is taken only when the server sends it as a JSON string, then
					// converted with Integer.valueOf. Example: "12" sets 12, but 12 sent as a JSON
					// number is skipped and the total keeps its default value.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pTeamtitle.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					// The timestamp is accepted only as an Integer and stored as decimal text; for
					// example 1500 becomes "1500". A string value, or a number too large for an
					// int that org.json therefore holds as a Long, leaves the timestamp unset.
					if (contentJsonObject != null && contentJsonObject.has("timestamp"))
					{
						Object timestampobject = contentJsonObject.get("timestamp");
						if (timestampobject instanceof Integer)
						{
							String timestampsString = String.valueOf(timestampobject);
							pTeamtitle.setTimestamp(timestampsString);
						}
					}
					
					// rows is optional. Each element becomes a Teamtitle carrying only id and
					// name, appended in array order.
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Teamtitle item = new Teamtitle();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								pTeamtitle.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeamtitle;
	}
	
	/**
	 * Parses the course catalogue as a three-level tree: each course holds its hole groups, and
	 * each hole group holds its holes. Parent ids are copied down into the children from the
	 * objects already parsed.
	 */
	public static CourseList courselist(JSONObject jsonObject) {
		// Starts as null, so a null input returns null without building anything.
		CourseList pCourse = null;
		if (jsonObject == null) {
			return pCourse;

		} else {
			try {
				pCourse = new CourseList();
				// Same envelope check as the other list parsers. A failed status returns pCourse
				// with an empty course list.
				Boolean status = LibJSONParser.getStatus(pCourse, jsonObject);
				Boolean InfoisEmpty = pCourse.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pCourse;
				} else if (!status && InfoisEmpty) {
					return pCourse;
				}

				if (pCourse.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pCourse.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pCourse;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// totalcount and timestamp follow the same type rules as titlelist: a string
					// count and an Integer timestamp.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pCourse.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					if (contentJsonObject != null && contentJsonObject.has("timestamp"))
					{
						Object timestampobject = contentJsonObject.get("timestamp");
						if (timestampobject instanceof Integer)
						{
							String timestampsString = String.valueOf(timestampobject);
							pCourse.setTimestamp(timestampsString);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								// The fully qualified name is needed because the simple name
								// Course is already taken by the index-page Course imported at the
								// top.
								com.ixronex.app.course.resource.Course item = new com.ixronex.app.course.resource.Course();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								if (item.getName().equals("金海湾高尔夫俱乐部")) 
								{
									Log.e(TAG, "item.getName()="+item.getName());
								}
								item.setShort_name(LibJSONParser.getStringContent(rowsitem, "short_name"));
								// region_id and order_no are ints, and longitude and latitude stay
								// text, so no coordinate parsing happens here.
								item.setRegion_id(LibJSONParser.getIntContent(rowsitem, "region_id"));
								item.setOrder_no(LibJSONParser.getIntContent(rowsitem, "order_no"));
								item.setLongitude(LibJSONParser.getStringContent(rowsitem, "longitude"));
								item.setLatitude(LibJSONParser.getStringContent(rowsitem, "latitude"));
								
								// The enabled flag is normalised to exactly "y" or "n". A JSON
								// null, an empty string or any text other than "y" becomes "n".
								// When the key is absent the setter is not called at all, so the
								// course keeps whatever default its class gives it.
								boolean has_enabled = rowsitem
										.has("enabled");
								if (has_enabled) {
									String enabled;
									if (!rowsitem.isNull("enabled")) {
										enabled = LibJSONParser
												.getStringContent(
														rowsitem,
														"enabled");
										// TextUtils.isEmpty treats both null and "" as empty, so
										// either result from getStringContent takes the "n"
										// branch.
										if (!TextUtils.isEmpty(enabled)) {
											if (enabled.equals("y")) {
												item.setEnabled("y");	
									
											} else {
												item.setEnabled("n");
											}
										} else {
											
											item.setEnabled("n");
										}
									} else {
										item.setEnabled("n");
									}
								}	
								// The course is added before its hole groups are parsed. A
								// JSONException inside the nested lists therefore leaves this
								// course in the result with only some of its groups, and ends the
								// outer loop.
								pCourse.getRows().add(item);
								
								if ((rowsitem != null && rowsitem.has("hole_group_list")))
								{
									Object hole_group_object = rowsitem.get("hole_group_list");
									// Only an array value is used. Any other hole_group_list value
									// leaves the course's group list untouched, without clearing
									// it.
									if (hole_group_object instanceof JSONArray) {
										
										// Clearing makes the course's list hold only groups from
										// this reply, and it keeps index k below in line with the
										// array position.
										item.getRows().clear();
										JSONArray hole_group_Array = (JSONArray)hole_group_object;
										int hole_group_num = hole_group_Array.length();
										
										for (int k=0; k<hole_group_num; k++)
										{
											JSONObject hole_group_rowsitem = (JSONObject)hole_group_Array.get(k);
											HoleGroup hg = new HoleGroup();
											// Hole groups and holes take their parent ids from the
											// objects already parsed, not from the JSON, so they
											// always agree with the course and group ids above.
											hg.setCourt_id(item.getId());
											hg.setId(LibJSONParser.getIntContent(hole_group_rowsitem, "id"));
											hg.setName(LibJSONParser.getStringContent(hole_group_rowsitem, "name"));
											hg.setOrder_no(LibJSONParser.getIntContent(hole_group_rowsitem, "order_no"));
											// Same y/n normalisation as for courses: absent leaves
											// the default, while null, empty or anything but "y"
											// gives "n".
											boolean has_holegroup_enabled = hole_group_rowsitem.has("enabled");
											if (has_holegroup_enabled) {
												String enabled;
												if (!hole_group_rowsitem.isNull("enabled")) {
													enabled = LibJSONParser.getStringContent(hole_group_rowsitem, "enabled");
													if (!TextUtils.isEmpty(enabled)) {
														if (enabled.equals("y")) {
															hg.setEnabled("y");	
												
														} else {
															hg.setEnabled("n");
														}
													} else {
														
														hg.setEnabled("n");
													}
												} else {
													hg.setEnabled("n");
												}
											}
											// The group is appended at index k of the course's
											// list. The clear below looks it up again by k, which
											// holds because the list was cleared and then filled
											// one group per pass of this loop.
											item.getRows().add(hg);
											
											// hole_list is optional per group. Without it the
											// group keeps its default hole count, and its hole
											// list is neither cleared nor filled.
											if ((hole_group_rowsitem != null && hole_group_rowsitem.has("hole_list")))
											{
												Object hole_list = hole_group_rowsitem.get("hole_list");
												if (hole_list instanceof JSONArray) {
													((HoleGroup)item.getRows().get(k)).getRows().clear();
													JSONArray hole_Array = (JSONArray)hole_list;
													int hole_Array_num = hole_Array.length();
													// hole_count is the number of entries in hole_list,
													// disabled holes included. Example: an array of nine
													// holes, two of them with enabled "n", still gives
													// 9.
													hg.setHole_count(hole_Array_num);
													for (int m=0; m<hole_Array_num; m++) 
													{
														JSONObject holeitem = (JSONObject)hole_Array.get(m);
														Hole hole = new Hole();
														// Each hole records both the course id and its group
														// id, copied from the parsed parents rather than
														// read from the hole's JSON.
														hole.setCourt_id(item.getId());
														hole.setGroup_id(hg.getId());
														hole.setId(LibJSONParser.getIntContent(holeitem, "id"));
														hole.setName(LibJSONParser.getStringContent(holeitem, "name"));
														// The third copy of the y/n rule, applied to
														// individual holes.
														boolean has_enabled_hole = holeitem.has("enabled");
														if (has_enabled_hole) {
															String enabled;
															if (!holeitem.isNull("enabled")) {
																enabled = LibJSONParser
																		.getStringContent(
																				holeitem,
																				"enabled");
																if (!TextUtils.isEmpty(enabled)) {
																	if (enabled.equals("y")) {
																		hole.setEnabled("y");	
															
																	} else {
																		hole.setEnabled("n");
																	}
																} else {
																	
																	hole.setEnabled("n");
																}
															} else {
																hole.setEnabled("n");
															}
														}	
														// Tee lengths per colour (black, gold, blue, white
														// and red), par, difficulty and index are all read
														// as ints through getIntContent.
														hole.setBlack(LibJSONParser.getIntContent(holeitem, "black"));
														hole.setGold(LibJSONParser.getIntContent(holeitem, "gold"));
														hole.setBlue(LibJSONParser.getIntContent(holeitem, "blue"));
														hole.setWhite(LibJSONParser.getIntContent(holeitem, "white"));
														hole.setRed(LibJSONParser.getIntContent(holeitem, "red"));
														hole.setPar(LibJSONParser.getIntContent(holeitem, "par"));
														hole.setDifficulty(LibJSONParser.getIntContent(holeitem, "difficulty"));
														hole.setIndex(LibJSONParser.getIntContent(holeitem, "index"));
														// Coordinates stay text, as they do for courses.
														hole.setLongitude(LibJSONParser.getStringContent(holeitem, "longitude"));
														hole.setLatitude(LibJSONParser.getStringContent(holeitem, "latitude"));
														
														// Holes keep hole_list order within their group.
														hg.getRows().add(hole);
													}
												}
											}
										}
									}
								}
								
							}
						}
					}
				}

			} catch (JSONException e) {
				// A failure anywhere in the tree stops all parsing. Courses, groups and holes
				// already appended stay in the result.
				e.printStackTrace();
			}
		}

		return pCourse;
	}

	/**
	 * Parses the region list. Each row carries a code, a numeric level, a short name, a full name
	 * and an order number, and totalcount and timestamp follow the same type rules as titlelist.
	 */
	public static  RegionList regionlist(JSONObject jsonObject) {
		RegionList pRegion= new RegionList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check as in the other list parsers. A false status returns the list
				// with no rows.
				Boolean status = LibJSONParser.getStatus(pRegion, jsonObject);
				Boolean InfoisEmpty = pRegion.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pRegion;
				} else if (!status && InfoisEmpty) {
					return pRegion;
				}

				if (pRegion.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pRegion.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					// Only a JSON object content goes on to the count, timestamp and rows.
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pRegion;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pRegion.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					if (contentJsonObject != null && contentJsonObject.has("timestamp"))
					{
						Object timestampobject = contentJsonObject.get("timestamp");
						if (timestampobject instanceof Integer)
						{
							String timestampsString = String.valueOf(timestampobject);
							pRegion.setTimestamp(timestampsString);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Region item = new Region();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								// code is kept as text, so leading zeros in a region code are not
								// lost.
								item.setCode(LibJSONParser.getStringContent(rowsitem, "code"));
								item.setLevel(LibJSONParser.getIntContent(rowsitem, "level"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setFull_name(LibJSONParser.getStringContent(rowsitem, "full_name"));
								item.setOrder_no(LibJSONParser.getIntContent(rowsitem, "order_no"));
								// Regions keep the server's order, and order_no is stored without
								// re-sorting.
								pRegion.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pRegion;
	}
	
	/**
	 * 获取所有科目
	 */
	public static  AccountSubjecteList accountsubjectelist(JSONObject jsonObject) {
		// Parses the list of account subjects. Each row is an id, a name and a flow value, with
		// totalcount and timestamp read under titlelist's type rules.
		AccountSubjecteList pAccountSubjecteList = new AccountSubjecteList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the list with no rows.
				Boolean status = LibJSONParser.getStatus(pAccountSubjecteList, jsonObject);
				Boolean InfoisEmpty = pAccountSubjecteList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pAccountSubjecteList;
				} else if (!status && InfoisEmpty) {
					return pAccountSubjecteList;
				}

				if (pAccountSubjecteList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pAccountSubjecteList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					// content that is not a JSON object ends parsing with the data code set and no
					// rows.
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pAccountSubjecteList;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pAccountSubjecteList.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					if (contentJsonObject != null && contentJsonObject.has("timestamp"))
					{
						Object timestampobject = contentJsonObject.get("timestamp");
						if (timestampobject instanceof Integer)
						{
							String timestampsString = String.valueOf(timestampobject);
							pAccountSubjecteList.setTimestamp(timestampsString);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								AccountSubjecte item = new AccountSubjecte();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								// flow is copied as text. Account rows in accountlist carry the
								// same key, and it is not checked against this list here.
								item.setFlow(LibJSONParser.getStringContent(rowsitem, "flow"));
								pAccountSubjecteList.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pAccountSubjecteList;
	}
	
	/**
	 * 获取账目列表
	 */
	public static  AccountList accountlist(JSONObject jsonObject) {
		// Parses a page of account entries together with the account balance and a list-level
		// op_flag.
		AccountList pAccountList= new AccountList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check as elsewhere. A false status returns no balance and no rows.
				Boolean status = LibJSONParser.getStatus(pAccountList, jsonObject);
				Boolean InfoisEmpty = pAccountList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pAccountList;
				} else if (!status && InfoisEmpty) {
					return pAccountList;
				}

				if (pAccountList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pAccountList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pAccountList;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// Unlike the string-only totalcount handling in titlelist, this reads
					// totalcount through getIntContent, so the conversion of a string or a missing
					// value is left to that helper.
					pAccountList.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));	
					// balance is kept as the server's text, and no arithmetic is done on it here.
					pAccountList.setBalance(LibJSONParser.getStringContent(contentJsonObject, "balance"));	
					
					// op_flag is stored only when sent as a JSON string. Any other type leaves it
					// unset.
					if (contentJsonObject != null && contentJsonObject.has("op_flag"))
					{
						Object op_flagobject = contentJsonObject.get("op_flag");
						if (op_flagobject instanceof String)
						{
							String op_flag = (String)op_flagobject;
							pAccountList.setOp_flag(op_flag);
						}
					}
					
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								Account item = new Account();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								// Each entry keeps its flow, its subject as both id and name, the
								// deal time, the member name, the amount as text and a memo.
								item.setFlow(LibJSONParser.getStringContent(rowsitem, "flow"));
								item.setSubject_id(LibJSONParser.getIntContent(rowsitem, "subject_id"));
								item.setSubject_name(LibJSONParser.getStringContent(rowsitem, "subject_name"));
								item.setDeal_time(LibJSONParser.getStringContent(rowsitem, "deal_time"));
								item.setMember_name(LibJSONParser.getStringContent(rowsitem, "member_name"));
								item.setAmount(LibJSONParser.getStringContent(rowsitem, "amount"));
								item.setMemo(LibJSONParser.getStringContent(rowsitem, "memo"));
								
								pAccountList.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pAccountList;
	}
		
	/**
	 * Parses the reply to a registration code request: expire, min_request_time and auth_code from
	 * data.content.
	 */
	public static RequestRegister_item requestRegister(JSONObject jsonObject) {
		// Null until the input is known to be non-null, so a null input returns null.
		RequestRegister_item pRequestRegister_item = null;
		if (jsonObject == null) {
			return pRequestRegister_item;

		} else {
			pRequestRegister_item = new RequestRegister_item();
			// getStatus runs outside the try block here. There is also no data code 200 check, so
			// a true status goes straight on to read data and content.
			Boolean status = LibJSONParser.getStatus(pRequestRegister_item, jsonObject);
			Boolean InfoisEmpty = pRequestRegister_item.getInfo() == null;
			if (!status && !InfoisEmpty) {
				return pRequestRegister_item;
			} else if (!status && InfoisEmpty) {
				return pRequestRegister_item;
			}

			try {
				// A missing data or content object throws JSONException. The catch prints it, and
				// the object returns with its status fields plus any values set before the throw.
				JSONObject dataJsonObject = jsonObject.getJSONObject("data");
				pRequestRegister_item.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
				JSONObject contentJsonObject = dataJsonObject.getJSONObject("content");
				// expire and min_request_time are ints and are passed on unchanged, with no unit
				// conversion here.
				pRequestRegister_item.setExpire(LibJSONParser.getIntContent(contentJsonObject, "expire"));
				pRequestRegister_item.setMin_request_time(LibJSONParser.getIntContent(contentJsonObject, "min_request_time"));
				pRequestRegister_item.setAuth_code(LibJSONParser.getStringContent(contentJsonObject, "auth_code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pRequestRegister_item;

	}
	
	/**
	 * Login and the three Modify methods below all delegate to Useritem, so their replies are read
	 * as the same full user record. Any change to Useritem changes all four.
	 */
	public static Useritem Login(JSONObject jsonObject) {
		Useritem pUser = Useritem(jsonObject);
		return pUser;
	}
	
	public static Useritem ModifyGender(JSONObject jsonObject) {
		Useritem pUser = Useritem(jsonObject);
		return pUser;
	}
	public static Useritem Modifybirthday(JSONObject jsonObject) {
		Useritem pUser = Useritem(jsonObject);
		return pUser;
	}
	
	public static Useritem ModifyEmail(JSONObject jsonObject) {
		Useritem pUser = Useritem(jsonObject);
		return pUser;
	}
	
	/**
	 * Maps the user record. Most fields, including id and region_id, are strings; only the two
	 * balances and the handicap are ints.
	 */
	public static Useritem Useritem(JSONObject jsonObject) {
		Useritem pUser = new Useritem();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns pUser with only its status fields.
				Boolean status = LibJSONParser.getStatus(pUser, jsonObject);
				Boolean InfoisEmpty = pUser.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pUser;
				} else if (!status && InfoisEmpty) {
					return pUser;
				}

					// There is no data code check: after a true status, data and content are read
					// at once, and a missing object throws JSONException, leaving pUser with only
					// its status fields.
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pUser.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					JSONObject contentJsonObject = dataJsonObject.getJSONObject("content");
					
					// id is read as a string, although several other parsers read numeric ids with
					// getIntContent.
					String id = LibJSONParser.getStringContent(contentJsonObject, "id");
					pUser.setId(id);
					String login_name = LibJSONParser.getStringContent(contentJsonObject, "login_name");
					pUser.setLogin_name(login_name);
					String email = LibJSONParser.getStringContent(contentJsonObject, "email");
					pUser.setEmail(email);
					String mobile = LibJSONParser.getStringContent(contentJsonObject, "mobile");
					pUser.setMobile(mobile);
					String nickname = LibJSONParser.getStringContent(contentJsonObject, "nickname");
					pUser.setNickname(nickname);
					String realname = LibJSONParser.getStringContent(contentJsonObject, "realname");
					pUser.setRealname(realname);
					String headimg = LibJSONParser.getStringContent(contentJsonObject, "headimg");
					pUser.setHeadimg(headimg);
					String gender = LibJSONParser.getStringContent(contentJsonObject, "gender");
					pUser.setGender(gender);
					// creditbalance, coinbalance and handicap are read as ints, whereas team
					// member handicaps in teammemberlist are kept as strings.
					int creditbalance = LibJSONParser.getIntContent(contentJsonObject, "creditbalance");
					pUser.setCreditbalance(creditbalance);
					int coinbalance = LibJSONParser.getIntContent(contentJsonObject, "coinbalance");
					pUser.setCoinbalance(coinbalance);
					int handicap = LibJSONParser.getIntContent(contentJsonObject, "handicap");
					pUser.setHandicap(handicap);
					String id_type = LibJSONParser.getStringContent(contentJsonObject, "id_type");
					pUser.setId_type(id_type);
					String id_number = LibJSONParser.getStringContent(contentJsonObject, "id_number");
					pUser.setId_number(id_number);
					// id_number and idnumbers are separate keys and both are copied. Neither is
					// derived from the other here.
					String idnumbers = LibJSONParser.getStringContent(contentJsonObject, "idnumbers");
					pUser.setIdnumbers(idnumbers);
					String wechat = LibJSONParser.getStringContent(contentJsonObject, "wechat");
					pUser.setWechat(wechat);
					// region_id stays a string here, while courselist reads a region_id key as an
					// int.
					String region_id = LibJSONParser.getStringContent(contentJsonObject, "region_id");
					pUser.setRegion_id(region_id);
					String region_name = LibJSONParser.getStringContent(contentJsonObject, "region_name");
					pUser.setRegion_name(region_name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pUser;
	}
	
	/**
	 * Reads the same content shape as requestRegister (expire, min_request_time and auth_code),
	 * but into the library type LibrequestUpdatePassword, with getStatus inside the try.
	 */
	public static LibrequestUpdatePassword requestUpdatePassword(JSONObject jsonObject) {
		LibrequestUpdatePassword pRequestUpdatePassword = new LibrequestUpdatePassword();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the object without an auth code.
				Boolean status = LibJSONParser.getStatus(pRequestUpdatePassword, jsonObject);
				Boolean InfoisEmpty = pRequestUpdatePassword.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pRequestUpdatePassword;
				} else if (!status && InfoisEmpty) {
					return pRequestUpdatePassword;
				}

					// As in Useritem there is no data code 200 check. A missing data or content
					// object ends in the catch, with the status fields already set.
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pRequestUpdatePassword.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					JSONObject contentJsonObject = dataJsonObject.getJSONObject("content");

					int expire = LibJSONParser.getIntContent(contentJsonObject, "expire");
					pRequestUpdatePassword.setExpire(expire);
					int min_request_time = LibJSONParser.getIntContent(contentJsonObject, "min_request_time");
					pRequestUpdatePassword.setMin_request_time(min_request_time);
					String auth_code = LibJSONParser.getStringContent(contentJsonObject, "auth_code");
					pRequestUpdatePassword.setAuth_code(auth_code);
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pRequestUpdatePassword;
	}
	
	/**
	 * Parses the reply to a password change. Its content is a plain message string rather than an
	 * object, so only LibJson's own fields are used.
	 */
	public static LibJson updatePassword(JSONObject jsonObject) {
		LibJson pResetPassword = new LibJson();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. On failure, the message in info is whatever getStatus stored.
				Boolean status = LibJSONParser.getStatus(pResetPassword, jsonObject);
				Boolean InfoisEmpty = pResetPassword.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pResetPassword;
				} else if (!status && InfoisEmpty) {
					return pResetPassword;
				}

					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pResetPassword.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					
					// content is copied into info only when it is a JSON string. That replaces any
					// info text getStatus set, so callers read the server's message from getInfo;
					// content of another type leaves info as getStatus left it.
					Object contentObject = dataJsonObject.get("content");
					if (contentObject instanceof String) {
						// getString reads the same key again. The instanceof test above has
						// already established that it holds a string.
						String contentValue = dataJsonObject.getString("content");
						pResetPassword.setInfo(contentValue);
					}				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pResetPassword;
	}
	
	
	/**
	 * Parses the latest app version record. The app name, version code, version name, apk file
	 * name and remark are all kept as strings.
	 */
	public static LibAppInfo getAndroidVersion(JSONObject jsonObject) {
		LibAppInfo pVersionService = new LibAppInfo();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no version data.
				Boolean status = LibJSONParser.getStatus(pVersionService, jsonObject);
				Boolean InfoisEmpty = pVersionService.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pVersionService;
				} else if (!status && InfoisEmpty) {
					return pVersionService;
				}

				// Only data code 200 fills the version fields. Any other code returns an object
				// with just the status fields.
				if (pVersionService.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pVersionService.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					// content must be a JSON object. Without one, getJSONObject throws and all
					// version fields stay unset.
					JSONObject contentJsonObject = dataJsonObject.getJSONObject("content");
					
					pVersionService.setAppname(LibJSONParser.getStringContent(contentJsonObject, "appname"));
					// vercode is kept as a string, so no numeric comparison of versions happens in
					// this parser.
					pVersionService.setVercode(LibJSONParser.getStringContent(contentJsonObject, "vercode"));
					pVersionService.setVersion(LibJSONParser.getStringContent(contentJsonObject, "version"));
					pVersionService.setApkname(LibJSONParser.getStringContent(contentJsonObject, "apkname"));
					String remarkString = LibJSONParser.getStringContent(contentJsonObject, "remark");
					pVersionService.setRemark(remarkString);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pVersionService;

	}
	
	
	/**
	 * Parses the teams the user belongs to. Rows carry the same fields as teamlist plus new_flag,
	 * and the list-level op_flag is not read here.
	 */
	public static Teams myteam(JSONObject jsonObject) {
		Teams pTeamList = new Teams();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the team list empty.
				Boolean status = LibJSONParser.getStatus(pTeamList, jsonObject);
				Boolean InfoisEmpty = pTeamList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeamList;
				} else if (!status && InfoisEmpty) {
					return pTeamList;
				}

				if (pTeamList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeamList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeamList;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;

					// totalcount is accepted only as a JSON string, as in titlelist. This parser
					// reads no timestamp.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pTeamList.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
				
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Team item = new Team();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setLogo_url(LibJSONParser.getStringContent(rowsitem, "logo_url"));
								// members is the member count, read as an int, while leader and
								// region are names kept as text.
								item.setMembers(LibJSONParser.getIntContent(rowsitem, "members"));
								item.setLeader_name(LibJSONParser.getStringContent(rowsitem, "leader_name"));
								item.setRegion_name(LibJSONParser.getStringContent(rowsitem, "region_name"));
								item.setJoin_flag(LibJSONParser.getStringContent(rowsitem, "join_flag"));
								
								// new_flag is read only by this parser. teamlist builds the same
								// Team rows without it.
								item.setNew_flag(LibJSONParser.getStringContent(rowsitem, "new_flag"));
								item.setOp_flag(LibJSONParser.getStringContent(rowsitem, "op_flag"));
								pTeamList.getRows().add(item);
							}
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeamList;
	}
	
	
	/**
	 * Parses a general team list. Compared with myteam, it also reads a list-level op_flag (only
	 * when sent as a string) and does not read new_flag on rows.
	 */
	public static Teams teamlist(JSONObject jsonObject) {
		Teams pTeamList = new Teams();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the list with no rows.
				Boolean status = LibJSONParser.getStatus(pTeamList, jsonObject);
				Boolean InfoisEmpty = pTeamList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeamList;
				} else if (!status && InfoisEmpty) {
					return pTeamList;
				}

				if (pTeamList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeamList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeamList;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;

					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pTeamList.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
				
					// The list-level op_flag is stored only when it is a JSON string, separately
					// from each row's own op_flag.
					if (contentJsonObject != null && contentJsonObject.has("op_flag"))
					{
						Object op_flagobject = contentJsonObject.get("op_flag");
						if (op_flagobject instanceof String)
						{
							String op_flag = (String)op_flagobject;
							pTeamList.setOp_flag(op_flag);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Team item = new Team();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setLogo_url(LibJSONParser.getStringContent(rowsitem, "logo_url"));
								item.setMembers(LibJSONParser.getIntContent(rowsitem, "members"));
								item.setLeader_name(LibJSONParser.getStringContent(rowsitem, "leader_name"));
								item.setRegion_name(LibJSONParser.getStringContent(rowsitem, "region_name"));
								item.setJoin_flag(LibJSONParser.getStringContent(rowsitem, "join_flag"));
								// Each row's op_flag is read through getStringContent, without the
								// string type check used for the list-level flag.
								item.setOp_flag(LibJSONParser.getStringContent(rowsitem, "op_flag"));
								
								pTeamList.getRows().add(item);
							}
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeamList;
	}
	
	/**
	 * 新增或修改球队信息
	 */	
	public static Addupteam addupteam(JSONObject jsonObject) {
		// Only content.id is kept, read as an int. There is no data code check, so a true status
		// goes straight on to read data and content.
		Addupteam Addupteam = new Addupteam();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the object without an id.
				Boolean status = LibJSONParser.getStatus(Addupteam, jsonObject);
				Boolean InfoisEmpty = Addupteam.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return Addupteam;
				} else if (!status && InfoisEmpty) {
					return Addupteam;
				}

					// A missing data or content object throws JSONException, and the catch returns
					// the object without an id.
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					Addupteam.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					JSONObject contentJsonObject = dataJsonObject.getJSONObject("content");
					
					Addupteam.setId(LibJSONParser.getIntContent(contentJsonObject, "id"));
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return Addupteam;
	}
	
	
	
	/**
	 * Parses a team's member roster with the list's totalcount and op_flag. Every row field,
	 * including ids and handicap, is kept as a string.
	 */
	public static TeammemberList  teammemberlist(JSONObject jsonObject) {
		TeammemberList pTeammemberList  = new TeammemberList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the roster with no rows.
				Boolean status = LibJSONParser.getStatus(pTeammemberList, jsonObject);
				Boolean InfoisEmpty = pTeammemberList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeammemberList;
				} else if (!status && InfoisEmpty) {
					return pTeammemberList;
				}

				if (pTeammemberList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeammemberList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeammemberList;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;

					// totalcount is again accepted only as a string, so a numeric JSON count is
					// ignored.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pTeammemberList.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					
					
					// The roster's op_flag is stored only when it is a JSON string.
					if (contentJsonObject != null && contentJsonObject.has("op_flag"))
					{
						Object op_flag = contentJsonObject.get("op_flag");
						if (op_flag instanceof String)
						{
							String opFlagString = (String)op_flag;
							pTeammemberList.setOp_flag(opFlagString);
						}
					}
					
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Teammember item = new Teammember();
								// member_id and linksman_id are two separate ids, both kept as
								// text, and neither is derived from the other here.
								item.setMember_id(LibJSONParser.getStringContent(rowsitem, "member_id"));
								item.setLinksman_id(LibJSONParser.getStringContent(rowsitem, "linksman_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setHandicap(LibJSONParser.getStringContent(rowsitem, "handicap"));
								item.setTitle(LibJSONParser.getStringContent(rowsitem, "title"));
								item.setOperator(LibJSONParser.getStringContent(rowsitem, "operator"));
								item.setValid_day(LibJSONParser.getStringContent(rowsitem, "valid_day"));
								item.setValid(LibJSONParser.getStringContent(rowsitem, "valid"));
								item.setMobile(LibJSONParser.getStringContent(rowsitem, "mobile"));
								item.setGender(LibJSONParser.getStringContent(rowsitem, "gender"));
								// show_mobile is copied as text next to mobile. Whether the number
								// is shown is not decided in this parser.
								item.setShow_mobile(LibJSONParser.getStringContent(rowsitem, "show_mobile"));
								pTeammemberList.getRows().add(item);
							}
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeammemberList;
	}
	
	
	/**
	 * Parses a team's activity feed: the team header fields, an optional share block, and feed
	 * rows whose optional data object is typed by the row's action.
	 */
	public static TeamfeedList teamfeedlist(JSONObject jsonObject) {
		TeamfeedList pTeamfeedList = new TeamfeedList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns an empty feed with no team header.
				Boolean status = LibJSONParser.getStatus(pTeamfeedList, jsonObject);
				Boolean InfoisEmpty = pTeamfeedList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeamfeedList;
				} else if (!status && InfoisEmpty) {
					return pTeamfeedList;
				}

				if (pTeamfeedList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeamfeedList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeamfeedList;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// The team header fields sit directly in content, next to the rows.
					pTeamfeedList.setTeam_id(LibJSONParser.getIntContent(contentJsonObject, "team_id"));
					pTeamfeedList.setName(LibJSONParser.getStringContent(contentJsonObject, "name"));
					pTeamfeedList.setSlogon(LibJSONParser.getStringContent(contentJsonObject, "slogon"));
					pTeamfeedList.setMembers(LibJSONParser.getStringContent(contentJsonObject, "members"));
					pTeamfeedList.setLogo_url(LibJSONParser.getStringContent(contentJsonObject, "logo_url"));
					
					// totalcount, timestamp and op_flag are read through the helpers, without the
					// type checks titlelist uses, so a numeric timestamp reaches setTimestamp as
					// text.
					pTeamfeedList.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));
					pTeamfeedList.setTimestamp(LibJSONParser.getStringContent(contentJsonObject, "timestamp"));
					pTeamfeedList.setOp_flag(LibJSONParser.getStringContent(contentJsonObject, "op_flag"));
					
					
					// share_content is optional. Only a JSON object produces a Share; otherwise
					// the feed keeps its default share.
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							
							pTeamfeedList.setShare(share);
						}
					}	
						
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Teamfeed item = new Teamfeed();
								// Feed row ids and object ids are kept as strings, unlike the int
								// ids of the Account rows built below.
								item.setId(LibJSONParser.getStringContent(rowsitem, "id"));				
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setHeadimg(LibJSONParser.getStringContent(rowsitem, "headimg"));
								item.setContent(LibJSONParser.getStringContent(rowsitem, "content"));
								item.setCreated(LibJSONParser.getStringContent(rowsitem, "created"));
								item.setObject_type(LibJSONParser.getStringContent(rowsitem, "object_type"));
								item.setObject_id(LibJSONParser.getStringContent(rowsitem, "object_id"));
								item.setAction(LibJSONParser.getStringContent(rowsitem, "action"));
								// The row is added before its data is parsed. The later setData
								// call changes the same object that is already in the list.
								pTeamfeedList.getRows().add(item);
								
								if (rowsitem.has("data")) {
									if (jsonObject.isNull("data")) {
										item.setData(null);
									} else {
										// Only a JSON object is mapped. Any other data value
										// leaves the row's data unset.
										Object dataObject = rowsitem.get("data");
										if (dataObject != null && dataObject instanceof JSONObject) 
										{
											JSONObject doj = (JSONObject)dataObject;
											// The action text is converted with
											// Config_Match.Action.valueOf, which needs an exact,
											// case-sensitive constant name, so the server must
											// send a known action whenever data is an object.
											// create_teamaccount and create_round_match attach
											// data; every other action leaves it unset.
											switch ( Config_Match.Action.valueOf( item.getAction())) {
												
											case create_teamaccount:
												{
													// The account data uses the same keys and types as
													// the Account rows in accountlist.
													Account account = new Account();
													account.setId(LibJSONParser.getIntContent(doj, "id"));
													account.setFlow(LibJSONParser.getStringContent(doj, "flow"));
													account.setSubject_id(LibJSONParser.getIntContent(doj, "subject_id"));
													account.setSubject_name(LibJSONParser.getStringContent(doj, "subject_name"));
													account.setDeal_time(LibJSONParser.getStringContent(doj, "deal_time"));
													account.setMember_name(LibJSONParser.getStringContent(doj, "member_name"));
													account.setAmount(LibJSONParser.getStringContent(doj, "amount"));
													account.setMemo(LibJSONParser.getStringContent(doj, "memo"));
													
													item.setData(account);
													
												}
												break;
											case create_round_match:
												{
													// Only round, round_id and status are read for a
													// round match; the other Match fields stay unset.
													Match match = new Match();
													match.setRound(LibJSONParser.getIntContent(doj, "round"));
													match.setRound_id(LibJSONParser.getIntContent(doj, "round_id"));
													match.setStatus(LibJSONParser.getStringContent(doj, "status"));
													
													// setData accepts both Account and Match, so code
													// reading getData must check the action or the
													// runtime type before casting.
													item.setData(match);
												}
												break;
											default:
												break;
											}
										}
									}
								} 
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeamfeedList;
	}
	
	/**
	 * Parses one team's full profile from data.content into a single Team.
	 */
	public static Team teamdetail(JSONObject jsonObject) {
		Team pTeamitem = new Team();
		if (jsonObject == null) {
			return null;
		} else {
			try {
				// Envelope check. A false status returns a Team with only its status fields.
				Boolean status = LibJSONParser.getStatus(pTeamitem, jsonObject);
				Boolean InfoisEmpty = pTeamitem.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeamitem;
				} else if (!status && InfoisEmpty) {
					return pTeamitem;
				}

				if (pTeamitem.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeamitem.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");

					// A content value that is not a JSON object returns the Team with no profile
					// fields.
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeamitem;

					JSONObject jo = (JSONObject) contentObject;

					pTeamitem.setId(LibJSONParser.getIntContent(jo, "id"));
					pTeamitem.setName(LibJSONParser.getStringContent(jo, "name"));
					pTeamitem.setShort_name(LibJSONParser.getStringContent(jo, "short_name"));
					pTeamitem.setCaptain_name(LibJSONParser.getStringContent(jo, "captain_name"));
					pTeamitem.setVice_captain_name(LibJSONParser.getStringContent(jo, "vice_captain_name"));
					pTeamitem.setSecretary_name(LibJSONParser.getStringContent(jo, "secretary_name"));
					pTeamitem.setBrief(LibJSONParser.getStringContent(jo, "brief"));
					pTeamitem.setEstablish_day(LibJSONParser.getStringContent(jo, "establish_day"));
					pTeamitem.setSlogon(LibJSONParser.getStringContent(jo, "slogon"));
					pTeamitem.setVision(LibJSONParser.getStringContent(jo, "vision"));
					// ave_handicap is the only value here read as a double. members, id and
					// course_id are ints, and everything else is text.
					double ave_handicap = LibJSONParser.getDoubleContent(jo, "ave_handicap");
					pTeamitem.setAve_handicap(ave_handicap);
					int members = LibJSONParser.getIntContent(jo, "members");
					pTeamitem.setMembers(members);
					pTeamitem.setCourse_id(LibJSONParser.getIntContent(jo, "course_id"));
					pTeamitem.setCourse_name(LibJSONParser.getStringContent(jo, "course_name"));
					pTeamitem.setAddress(LibJSONParser.getStringContent(jo, "address"));
					pTeamitem.setRegion_name(LibJSONParser.getStringContent(jo, "region_name"));
					pTeamitem.setRegion_code(LibJSONParser.getStringContent(jo, "region_code"));
					pTeamitem.setNotice(LibJSONParser.getStringContent(jo, "notice"));

					// score_balance is kept as text, like balance in accountlist.
					pTeamitem.setScore_balance(LibJSONParser.getStringContent(jo, "score_balance"));

					pTeamitem.setWeixin(LibJSONParser.getStringContent(jo, "weixin"));
					pTeamitem.setWeibo(LibJSONParser.getStringContent(jo, "weibo"));

					// Logo, uniform and flag images are stored as the URL strings the server
					// sends.
					pTeamitem.setLogo_url(LibJSONParser.getStringContent(jo, "logo_url"));
					pTeamitem.setUniform_url(LibJSONParser.getStringContent(jo, "uniform_url"));
					pTeamitem.setFlag_url(LibJSONParser.getStringContent(jo, "flag_url"));

					pTeamitem.setJoin_flag(LibJSONParser.getStringContent(jo, "join_flag"));
					
					// join_flag and op_flag are copied as text and are not interpreted in this
					// parser.
					pTeamitem.setOp_flag(LibJSONParser.getStringContent(jo, "op_flag"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeamitem;

	}

	
	/**
	 * Parses a member's team posts: the poster header (linksman id, name, nickname and avatar),
	 * the total count, then each post with its photos and comments.
	 */
	public static Teampostlist teampostlist(JSONObject jsonObject) {
		Teampostlist pTeampostlist= new Teampostlist();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no header and no posts.
				Boolean status = LibJSONParser.getStatus(pTeampostlist, jsonObject);
				Boolean InfoisEmpty = pTeampostlist.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pTeampostlist;
				} else if (!status && InfoisEmpty) {
					return pTeampostlist;
				}

				if (pTeampostlist.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pTeampostlist.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pTeampostlist;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pTeampostlist.setLinksman_id(LibJSONParser.getIntContent(contentJsonObject, "linksman_id"));
					pTeampostlist.setName(LibJSONParser.getStringContent(contentJsonObject, "name"));
					pTeampostlist.setNickname(LibJSONParser.getStringContent(contentJsonObject, "nickname"));
					pTeampostlist.setHead_url(LibJSONParser.getStringContent(contentJsonObject, "head_url"));
					// totalcount goes through getIntContent here, unlike the string-only handling
					// in titlelist.
					pTeampostlist.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));
					
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Teampost item = new Teampost();
								item.setId(LibJSONParser.getIntContent(rowsitem,"id"));
								item.setLinksman_id(LibJSONParser.getIntContent(rowsitem, "linksman_id"));				
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setHead_url(LibJSONParser.getStringContent(rowsitem, "head_url"));
								item.setContent(LibJSONParser.getStringContent(rowsitem, "content"));
								item.setCreated(LibJSONParser.getStringContent(rowsitem, "created"));
								// is_up is text, while up_count and comment_count are ints taken
								// as sent and not recounted from the lists below.
								item.setIs_up(LibJSONParser.getStringContent(rowsitem, "is_up"));
								item.setUp_count(LibJSONParser.getIntContent(rowsitem, "up_count"));
								item.setComment_count(LibJSONParser.getIntContent(rowsitem, "comment_count"));		
								item.setDelete_enable(LibJSONParser.getStringContent(rowsitem, "delete_enable"));
								
								// photo_list is skipped when it is absent or JSON null. An
								// existing non-array value is also skipped, so the post's photo
								// list stays empty.
								if ((rowsitem.has("photo_list"))&&(!rowsitem.isNull("photo_list")))
								{
									Object photo_list_Object = rowsitem.get("photo_list");
									if (photo_list_Object instanceof JSONArray )
									{
										JSONArray photo_list_JsonArray = (JSONArray) photo_list_Object;
										int photonum = photo_list_JsonArray.length();
										for ( int j=0; j<photonum; j++)
										{    
											JSONObject photoitem = (JSONObject)photo_list_JsonArray.get(j);
											Photo photo = new Photo();
											// Each photo keeps a thumbnail URL and a full-size URL
											// as sent.
											photo.setThumb(LibJSONParser.getStringContent(photoitem, "thumb"));
											photo.setPhoto(LibJSONParser.getStringContent(photoitem, "photo"));
											
											item.getPhotos().add(photo);
										}
									}
								}
								
								// comment_list has the same absent, null and non-array rules as
								// photo_list.
								if ((rowsitem.has("comment_list"))&&(!rowsitem.isNull("comment_list")))
								{
									Object comment_list_Object = rowsitem.get("comment_list");
									if (comment_list_Object instanceof JSONArray )
									{
										JSONArray comment_list_JsonArray = (JSONArray) comment_list_Object;
										int commentnum = comment_list_JsonArray.length();
										for ( int j=0; j<commentnum; j++)
										{    
											JSONObject commentitem = (JSONObject)comment_list_JsonArray.get(j);
											Comment comment = new Comment();
											comment.setId(LibJSONParser.getIntContent(commentitem, "id"));
											// Comments here also carry linksman_id, which the
											// comment rows in commentpost and commentlist do not
											// read.
											comment.setLinksman_id(LibJSONParser.getIntContent(commentitem, "linksman_id"));
											comment.setName(LibJSONParser.getStringContent(commentitem, "name"));
											comment.setContent(LibJSONParser.getStringContent(commentitem, "content"));
											comment.setDelete_enable(LibJSONParser.getStringContent(commentitem, "delete_enable"));
											
											item.getComments().add(comment);
										}
									}
								}
																
								// The post is appended only after its photos and comments are
								// filled, unlike the feed rows in teamfeedlist.
								pTeampostlist.getTeamposts().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pTeampostlist;
	}
	
	
	/**
	 * Only content.up_count is kept, as an int, after the usual envelope, code-200 and content
	 * checks.
	 */
	public static Upcountpost upcountpost(JSONObject jsonObject) {
		Upcountpost pUpcount = new Upcountpost();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the object without a count.
				Boolean status = LibJSONParser.getStatus(pUpcount, jsonObject);
				Boolean InfoisEmpty = pUpcount.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pUpcount;
				} else if (!status && InfoisEmpty) {
					return pUpcount;
				}

				if (pUpcount.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pUpcount.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pUpcount;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pUpcount.setUp_count(LibJSONParser.getIntContent(contentJsonObject, "up_count"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pUpcount;
	}
	
	
	/**
	 * Parses two counters from content, message and order_message, both as ints.
	 */
	public static Messagecount messagecount(JSONObject jsonObject) {
		Messagecount pMessagecount = new Messagecount();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status leaves both counters at their defaults.
				Boolean status = LibJSONParser.getStatus(pMessagecount, jsonObject);
				Boolean InfoisEmpty = pMessagecount.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMessagecount;
				} else if (!status && InfoisEmpty) {
					return pMessagecount;
				}

				if (pMessagecount.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMessagecount.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMessagecount;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pMessagecount.setMessage(LibJSONParser.getIntContent(contentJsonObject, "message"));
					pMessagecount.setOrder_message(LibJSONParser.getIntContent(contentJsonObject, "order_message"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMessagecount;
	}
	
	/**
	 * Parses the reply to posting a comment: the post's comment_count and the comment_list sent
	 * with it.
	 */
	public static Commentpost commentpost(JSONObject jsonObject) {
		Commentpost pComment = new Commentpost();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no count and no comments.
				Boolean status = LibJSONParser.getStatus(pComment, jsonObject);
				Boolean InfoisEmpty = pComment.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pComment;
				} else if (!status && InfoisEmpty) {
					return pComment;
				}

				if (pComment.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pComment.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pComment;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pComment.setComment_count(LibJSONParser.getIntContent(contentJsonObject, "comment_count"));
					
					// comment_list is read only when present and not JSON null. Each row keeps id,
					// name, content and delete_enable.
					if ((contentJsonObject.has("comment_list"))&&(!contentJsonObject.isNull("comment_list")))
					{
						Object comment_list_Object = contentJsonObject.get("comment_list");
						if (comment_list_Object instanceof JSONArray )
						{
							JSONArray comment_list_JsonArray = (JSONArray) comment_list_Object;
							int commentnum = comment_list_JsonArray.length();
							for ( int j=0; j<commentnum; j++)
							{    
								JSONObject commentitem = (JSONObject)comment_list_JsonArray.get(j);
								Comment comment = new Comment();
								comment.setId(LibJSONParser.getIntContent(commentitem, "id"));
								comment.setName(LibJSONParser.getStringContent(commentitem, "name"));
								comment.setContent(LibJSONParser.getStringContent(commentitem, "content"));
								comment.setDelete_enable(LibJSONParser.getStringContent(commentitem, "delete_enable"));
								pComment.getComments().add(comment);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pComment;
	}

	/**
	 * Fills the same Commentpost type as commentpost, but the count comes from totalcount and the
	 * rows from rows, so comment_count stays unset here.
	 */
	public static Commentpost commentlist(JSONObject jsonObject) {
		Commentpost pComment = new Commentpost();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns an empty comment list.
				Boolean status = LibJSONParser.getStatus(pComment, jsonObject);
				Boolean InfoisEmpty = pComment.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pComment;
				} else if (!status && InfoisEmpty) {
					return pComment;
				}

				if (pComment.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pComment.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pComment;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pComment.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));
					
					// rows follows the same present, not-null and array rules as comment_list in
					// commentpost.
					if ((contentJsonObject.has("rows"))&&(!contentJsonObject.isNull("rows")))
					{
						Object comment_list_Object = contentJsonObject.get("rows");
						if (comment_list_Object instanceof JSONArray )
						{
							JSONArray comment_list_JsonArray = (JSONArray) comment_list_Object;
							int commentnum = comment_list_JsonArray.length();
							for ( int j=0; j<commentnum; j++)
							{    
								JSONObject commentitem = (JSONObject)comment_list_JsonArray.get(j);
								Comment comment = new Comment();
								comment.setId(LibJSONParser.getIntContent(commentitem, "id"));
								comment.setName(LibJSONParser.getStringContent(commentitem, "name"));
								comment.setContent(LibJSONParser.getStringContent(commentitem, "content"));
								comment.setDelete_enable(LibJSONParser.getStringContent(commentitem, "delete_enable"));
								pComment.getComments().add(comment);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pComment;
	}
	
	
	/**
	 * Parses a page of team activities together with the total count.
	 */
	public static ActivityList activitylist(JSONObject jsonObject) {
		ActivityList pActivityList = new ActivityList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no activities.
				Boolean status = LibJSONParser.getStatus(pActivityList, jsonObject);
				Boolean InfoisEmpty = pActivityList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pActivityList;
				} else if (!status && InfoisEmpty) {
					return pActivityList;
				}

				if (pActivityList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pActivityList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pActivityList;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pActivityList.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));
					
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Activity item = new Activity();
								// The row's id key fills activity_id. activitydetail instead reads
								// a key named activity_id.
								item.setActivity_id(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setSummon_id(LibJSONParser.getIntContent(rowsitem, "summon_id"));
								item.setType(LibJSONParser.getStringContent(rowsitem, "type"));
								item.setSubject(LibJSONParser.getStringContent(rowsitem, "subject"));
								item.setContent(LibJSONParser.getStringContent(rowsitem,"content"));
								// Each row's status goes through setStatus. activitydetail stores
								// its status through a different setter.
								item.setStatus(LibJSONParser.getStringContent(rowsitem,"status"));
								
								pActivityList.getRows().add(item);
							}
						}
					}					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pActivityList;
	}
	
	
	/**
	 * Parses one activity together with its join limits and the user's join state.
	 */
	public static Activity activitydetail(JSONObject jsonObject) {
		Activity pGetActivity = new Activity();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns an Activity with only its status fields.
				Boolean status = LibJSONParser.getStatus(pGetActivity, jsonObject);
				Boolean InfoisEmpty = pGetActivity.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pGetActivity;
				} else if (!status && InfoisEmpty) {
					return pGetActivity;
				}

				if (pGetActivity.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pGetActivity.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pGetActivity;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pGetActivity.setActivity_id(LibJSONParser.getIntContent(contentJsonObject, "activity_id"));
					pGetActivity.setActivity_account_id(LibJSONParser.getIntContent(contentJsonObject, "activity_account_id"));
					
					pGetActivity.setType(LibJSONParser.getStringContent(contentJsonObject, "type"));
					pGetActivity.setSubject(LibJSONParser.getStringContent(contentJsonObject, "subject"));
					pGetActivity.setContent(LibJSONParser.getStringContent(contentJsonObject, "content"));
					// status goes to setStatu, a different setter from the setStatus used for
					// activitylist rows, so the two parsers fill different fields of Activity.
					pGetActivity.setStatu(LibJSONParser.getStringContent(contentJsonObject, "status"));
					
					// member_limit and join_count are ints taken as sent. No check that join_count
					// stays within member_limit is made here.
					pGetActivity.setMember_limit(LibJSONParser.getIntContent(contentJsonObject, "member_limit"));
					pGetActivity.setJoin_count(LibJSONParser.getIntContent(contentJsonObject, "join_count"));
					// linksman_list is copied as one string and is not split into members here.
					pGetActivity.setLinksman_list(LibJSONParser.getStringContent(contentJsonObject, "linksman_list"));
					
					pGetActivity.setJoin_status(LibJSONParser.getStringContent(contentJsonObject, "join_status"));
					// The launch_time key fills the activity_launchtime field.
					pGetActivity.setActivity_launchtime(LibJSONParser.getStringContent(contentJsonObject, "launch_time"));
					
					pGetActivity.setPublisher_flag(LibJSONParser.getStringContent(contentJsonObject, "publisher_flag"));
			
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pGetActivity;
	}
	
	/**
	 * 获取消息列表
	 */
	public static MessageList messageList(JSONObject jsonObject) {
		// Parses a page of messages. Each row keeps its text fields, the url and action, the
		// object type and id as ints, and a read state derived from status.
		MessageList pMessageList = new MessageList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no messages.
				Boolean status = LibJSONParser.getStatus(pMessageList, jsonObject);
				Boolean InfoisEmpty = pMessageList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMessageList;
				} else if (!status && InfoisEmpty) {
					return pMessageList;
				}

				if (pMessageList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMessageList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMessageList;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// totalcount is accepted only as a JSON string, as in titlelist.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pMessageList.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Message item = new Message();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setTitle(LibJSONParser.getStringContent(rowsitem, "title"));
								item.setContent(LibJSONParser.getStringContent(rowsitem, "content"));
								item.setCreated(LibJSONParser.getStringContent(rowsitem, "created"));
								
								item.setUrl(LibJSONParser.getStringContent(rowsitem, "url"));
								item.setAction(LibJSONParser.getStringContent(rowsitem, "action"));
								// object_type and object_id are ints here, while feed rows in
								// teamfeedlist keep the same keys as strings.
								item.setObject_type(LibJSONParser.getIntContent(rowsitem, "object_type"));
								item.setObject_id(LibJSONParser.getIntContent(rowsitem, "object_id"));
								
								// Only an exact "new" maps to StatusNew, and any other non-empty
								// text maps to StatusRead. Example: "new" gives StatusNew, while
								// "read" or "New" gives StatusRead. A null or empty status calls
								// no setter, so the message keeps its default state.
								String statusstr = LibJSONParser.getStringContent(rowsitem, "status");
								if (!TextUtils.isEmpty(statusstr)) {
									if (statusstr.equals("new")) {
										item.setStatus(Message.Status.StatusNew);
									} else {
										item.setStatus(Message.Status.StatusRead);
									}
								}
								pMessageList.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMessageList;
	}
	
	/**
	 * Parses a team's match list with totalcount and a list-level op_flag.
	 */
	public static MatchList matchlist(JSONObject jsonObject) {
		MatchList pMatchList = new MatchList();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the list with no matches.
				Boolean status = LibJSONParser.getStatus(pMatchList, jsonObject);
				Boolean InfoisEmpty = pMatchList.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMatchList;
				} else if (!status && InfoisEmpty) {
					return pMatchList;
				}

				if (pMatchList.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMatchList.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMatchList;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pMatchList.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					
					// The list's op_flag is stored only when sent as a JSON string.
					if (contentJsonObject != null && contentJsonObject.has("op_flag"))
					{
						Object op_flagobject = contentJsonObject.get("op_flag");
						if (op_flagobject instanceof String)
						{
							String op_flagString = (String)op_flagobject;
							pMatchList.setOp_flag(op_flagString);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Match item = new Match();
								// Match ids and team ids are strings, while round and round_id are
								// ints. matchinfo and score_matchlist read the same keys with the
								// same types.
								item.setId(LibJSONParser.getStringContent(rowsitem, "id"));
								item.setTeam_id(LibJSONParser.getStringContent(rowsitem, "team_id"));

								item.setType(LibJSONParser.getStringContent(rowsitem, "type"));
								
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setMatch_time(LibJSONParser.getStringContent(rowsitem, "match_time"));
								item.setStatus(LibJSONParser.getStringContent(rowsitem, "status"));
								
								item.setRound(LibJSONParser.getIntContent(rowsitem, "round"));
								item.setRound_id(LibJSONParser.getIntContent(rowsitem, "round_id"));
								
								item.setMemo(LibJSONParser.getStringContent(rowsitem, "memo"));
								
								pMatchList.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMatchList;
	}
	
	/**
	 * 获取球队赛事中某场赛事的基本信息
	 */
	public static Match  matchinfo(JSONObject jsonObject) {
		// The result is a single Match, built from content rather than from a rows array.
		Match pMatch = new Match();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the Match with only its status fields.
				Boolean status = LibJSONParser.getStatus(pMatch, jsonObject);
				Boolean InfoisEmpty = pMatch.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMatch;
				} else if (!status && InfoisEmpty) {
					return pMatch;
				}

				if (pMatch.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMatch.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMatch;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					
					pMatch.setId(LibJSONParser.getStringContent(contentJsonObject, "id"));
					pMatch.setTeam_id(LibJSONParser.getStringContent(contentJsonObject, "team_id"));
					
					pMatch.setType(LibJSONParser.getStringContent(contentJsonObject, "type"));
					
					pMatch.setName(LibJSONParser.getStringContent(contentJsonObject, "name"));
					pMatch.setMatch_time(LibJSONParser.getStringContent(contentJsonObject, "match_time"));
					pMatch.setStatus(LibJSONParser.getStringContent(contentJsonObject, "status"));
					
					pMatch.setRound(LibJSONParser.getIntContent(contentJsonObject, "round"));
					pMatch.setRound_id(LibJSONParser.getIntContent(contentJsonObject, "round_id"));
					
					pMatch.setMemo(LibJSONParser.getStringContent(contentJsonObject, "memo"));
					// op_flag is read from the match object itself, whereas matchlist reads it at
					// list level.
					pMatch.setOp_flag(LibJSONParser.getStringContent(contentJsonObject, "op_flag"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMatch;
	}
	
	/**
	 * 单轮赛事详情
	 */
	public static Matchdeatil_single matchdeatil_single(JSONObject jsonObject) {
		// Single-round matches carry their round, course and tee-group data directly in content,
		// next to the match fields.
		Matchdeatil_single pMatchdeatil_single = new Matchdeatil_single();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no match data.
				Boolean status = LibJSONParser.getStatus(pMatchdeatil_single, jsonObject);
				Boolean InfoisEmpty = pMatchdeatil_single.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMatchdeatil_single;
				} else if (!status && InfoisEmpty) {
					return pMatchdeatil_single;
				}

				if (pMatchdeatil_single.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMatchdeatil_single.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMatchdeatil_single;
					JSONObject contentJsonObject = (JSONObject) contentObject;			
					pMatchdeatil_single.setId(LibJSONParser.getIntContent(contentJsonObject, "id"));
					pMatchdeatil_single.setName(LibJSONParser.getStringContent(contentJsonObject, "name"));
					pMatchdeatil_single.setMemo(LibJSONParser.getStringContent(contentJsonObject, "memo"));
					pMatchdeatil_single.setSponsor(LibJSONParser.getStringContent(contentJsonObject, "sponsor"));
					pMatchdeatil_single.setMembers(LibJSONParser.getStringContent(contentJsonObject, "members"));
					pMatchdeatil_single.setMatch_time(LibJSONParser.getStringContent(contentJsonObject, "match_time"));
					pMatchdeatil_single.setRule(LibJSONParser.getStringContent(contentJsonObject,"rule"));
					
					pMatchdeatil_single.setRound(LibJSONParser.getIntContent(contentJsonObject, "round"));
					pMatchdeatil_single.setType(LibJSONParser.getStringContent(contentJsonObject, "type"));
					pMatchdeatil_single.setHave_group(LibJSONParser.getStringContent(contentJsonObject, "have_group"));
					// The match's status key goes to setMatch_status, while round_status fills the
					// separate round status.
					pMatchdeatil_single.setMatch_status(LibJSONParser.getStringContent(contentJsonObject, "status"));
					pMatchdeatil_single.setOp_flag(LibJSONParser.getStringContent(contentJsonObject, "op_flag"));
					pMatchdeatil_single.setShow_close_button(LibJSONParser.getStringContent(contentJsonObject, "show_close_button"));
					
					pMatchdeatil_single.setRound_id(LibJSONParser.getIntContent(contentJsonObject, "round_id"));
					
					pMatchdeatil_single.setCourse_id(LibJSONParser.getIntContent(contentJsonObject, "course_id"));
					pMatchdeatil_single.setCourse_name(LibJSONParser.getStringContent(contentJsonObject, "course_name"));
					
					pMatchdeatil_single.setRound_status(LibJSONParser.getStringContent(contentJsonObject, "round_status"));
					pMatchdeatil_single.setRound_day(LibJSONParser.getStringContent(contentJsonObject,"round_day"));	
					
					// holegroups is required: getJSONArray throws JSONException when it is missing
					// or not an array, and the catch then returns without the share, team and
					// group data parsed below. Each element becomes an int, so [3, 5] gives the
					// array {3, 5}.
					JSONArray holegroupsArray = contentJsonObject.getJSONArray("holegroups");
					int length = holegroupsArray.length();
					int []holegroups = new int[length];
					
					for (int i=0; i<length; i++) {
						holegroups[i] = holegroupsArray.getInt(i);
					}
					pMatchdeatil_single.setHolegroups(holegroups);
					
					
					// share_content is optional, and only an object produces a Share.
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							
							pMatchdeatil_single.setShare(share);
						}
					}
					
					
					// team_list holds the teams taking part. Each BelongsTeam keeps id, name and
					// role.
					if (contentJsonObject != null && contentJsonObject.has("team_list"))
					{
						Object team_conten = contentJsonObject.get("team_list");
						if (team_conten instanceof JSONArray)
						{
							JSONArray teamArray = (JSONArray) team_conten;
							int num = teamArray.length();
							for (int i=0;i<num;i++)
							{								
								JSONObject rowsitem = (JSONObject)teamArray.get(i);
								BelongsTeam bt = new BelongsTeam();
								bt.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								bt.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								bt.setRole(LibJSONParser.getStringContent(rowsitem, "role"));
								pMatchdeatil_single.getBelongsTeams().add(bt);
							}
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("group_list"))
					{
						Object group_rows = contentJsonObject.get("group_list");
						if (group_rows instanceof JSONArray)
						{
							JSONArray groupArray = (JSONArray) group_rows;
							int num = groupArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)groupArray.get(i);
								
								// The fully qualified name is needed because Group from the index
								// package is imported under the simple name.
								com.ixronex.app.tab.team.resource.Group group = new com.ixronex.app.tab.team.resource.Group();
								group.setGroup_id(LibJSONParser.getIntContent(rowsitem, "group_id"));
								group.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								group.setStart_time(LibJSONParser.getStringContent(rowsitem, "start_time"));
								group.setHole_name(LibJSONParser.getStringContent(rowsitem, "hole_name"));
								// Each group keeps its start time and starting hole, the hole as
								// both a name and an int id.
								group.setHole_id(LibJSONParser.getIntContent(rowsitem, "hole_id"));
								
								
								// member_list is optional per group. A missing or non-array value
								// leaves the group without members, but the group is still added.
								if ((rowsitem.has("member_list")))
								{
									Object member_rows = rowsitem.get("member_list");
									if (member_rows instanceof JSONArray) 
									{
										JSONArray memberArray = (JSONArray)member_rows;
										int membernum = memberArray.length();
										for (int j=0;j<membernum;j++)
										{
											JSONObject memberjson = (JSONObject)memberArray.get(j);
											Member member = new Member();
											// The member's id key fills member_id, whereas
											// roundmemberlist reads a key named member_id.
											member.setMember_id(LibJSONParser.getIntContent(memberjson, "id"));
											member.setMember_name(LibJSONParser.getStringContent(memberjson, "name"));
											member.setTeam_name(LibJSONParser.getStringContent(memberjson, "team_name"));
											member.setGuest_flag(LibJSONParser.getStringContent(memberjson, "guest_flag"));
											group.getMembers().add(member);
										}
									}
								}
								pMatchdeatil_single.getGroups().add(group);		
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMatchdeatil_single;
	}
	
	
	/**
	 * Parses the score confirmation state of a round: one item per group, each with members
	 * carrying confirm_flag and guest_flag.
	 */
	public static Roundscoreconfirm roundscoreconfirm(JSONObject jsonObject) {
		Roundscoreconfirm pRoundscoreconfirm = new Roundscoreconfirm();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no groups.
				Boolean status = LibJSONParser.getStatus(pRoundscoreconfirm, jsonObject);
				Boolean InfoisEmpty = pRoundscoreconfirm.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pRoundscoreconfirm;
				} else if (!status && InfoisEmpty) {
					return pRoundscoreconfirm;
				}

				if (pRoundscoreconfirm.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pRoundscoreconfirm.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pRoundscoreconfirm;
					JSONObject contentJsonObject = (JSONObject) contentObject;			
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object group_rows = contentJsonObject.get("rows");
						if (group_rows instanceof JSONArray)
						{
							JSONArray groupArray = (JSONArray) group_rows;
							int num = groupArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)groupArray.get(i);
								
								Roundscoreconfirm_item group = new Roundscoreconfirm_item();
								group.setGroup_id(LibJSONParser.getIntContent(rowsitem, "group_id"));
								group.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								
								// member_list is optional. A group without it is still added, with
								// no members.
								if ((rowsitem.has("member_list")))
								{
									Object member_rows = rowsitem.get("member_list");
									if (member_rows instanceof JSONArray) 
									{
										JSONArray memberArray = (JSONArray)member_rows;
										int membernum = memberArray.length();
										for (int j=0;j<membernum;j++)
										{
											JSONObject memberjson = (JSONObject)memberArray.get(j);
											Roundscoreconfirm_member member = new Roundscoreconfirm_member();
											// Member ids are strings here, unlike the int member
											// ids in the group lists of rounddetail and
											// roundgrouplist.
											member.setId(LibJSONParser.getStringContent(memberjson, "id"));
											member.setName(LibJSONParser.getStringContent(memberjson, "name"));
											member.setConfirm_flag(LibJSONParser.getStringContent(memberjson, "confirm_flag"));
											member.setGuest_flag(LibJSONParser.getStringContent(memberjson, "guest_flag"));
											group.getMembers().add(member);
										}
									}
								}
								pRoundscoreconfirm.getRows().add(group);	
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pRoundscoreconfirm;
	}
	
	
	
	/**
	 * 多轮赛事详情
	 */
	public static Matchdeatil_Multi matchdeatil_multi(JSONObject jsonObject) {
		// Multi-round matches list their rounds under matchround instead of the single course and
		// tee-group data that matchdeatil_single reads.
		Matchdeatil_Multi pMatchdeatil_multi = new Matchdeatil_Multi();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no match data and no rounds.
				Boolean status = LibJSONParser.getStatus(pMatchdeatil_multi, jsonObject);
				Boolean InfoisEmpty = pMatchdeatil_multi.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMatchdeatil_multi;
				} else if (!status && InfoisEmpty) {
					return pMatchdeatil_multi;
				}

				if (pMatchdeatil_multi.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMatchdeatil_multi.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMatchdeatil_multi;
					JSONObject contentJsonObject = (JSONObject) contentObject;			
					pMatchdeatil_multi.setId(LibJSONParser.getIntContent(contentJsonObject, "id"));
					pMatchdeatil_multi.setName(LibJSONParser.getStringContent(contentJsonObject, "name"));
					pMatchdeatil_multi.setMemo(LibJSONParser.getStringContent(contentJsonObject, "memo"));
					pMatchdeatil_multi.setSponsor(LibJSONParser.getStringContent(contentJsonObject, "sponsor"));
					pMatchdeatil_multi.setMembers(LibJSONParser.getStringContent(contentJsonObject, "members"));
					pMatchdeatil_multi.setMatch_time(LibJSONParser.getStringContent(contentJsonObject, "match_time"));
					pMatchdeatil_multi.setRule(LibJSONParser.getStringContent(contentJsonObject,"rule"));
					
					pMatchdeatil_multi.setRound(LibJSONParser.getIntContent(contentJsonObject, "round"));
					pMatchdeatil_multi.setHave_group(LibJSONParser.getStringContent(contentJsonObject, "have_group"));
					pMatchdeatil_multi.setMatch_status(LibJSONParser.getStringContent(contentJsonObject, "status"));
					pMatchdeatil_multi.setOp_flag(LibJSONParser.getStringContent(contentJsonObject, "op_flag"));
					pMatchdeatil_multi.setShow_close_button(LibJSONParser.getStringContent(contentJsonObject, "show_close_button"));
					
					
					// matchround is optional. Each row becomes a Round, appended in array order.
					if (contentJsonObject != null && contentJsonObject.has("matchround"))
					{
						Object group_rows = contentJsonObject.get("matchround");
						if (group_rows instanceof JSONArray)
						{
							JSONArray groupArray = (JSONArray) group_rows;
							int num = groupArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)groupArray.get(i);
								
								Round round = new Round();
								round.setRound_id(LibJSONParser.getIntContent(rowsitem, "round_id"));
								// round is a string on each Round row, while the match itself
								// reads round as an int.
								round.setRound(LibJSONParser.getStringContent(rowsitem, "round"));
								// course_name fills setCourse_names and is copied as one string.
								round.setCourse_names(LibJSONParser.getStringContent(rowsitem, "course_name"));
								round.setStatus(LibJSONParser.getStringContent(rowsitem, "status"));
								round.setDay(LibJSONParser.getStringContent(rowsitem, "day"));
								pMatchdeatil_multi.getRounds().add(round);	
							}
						}
					}
					
					// share_content is optional, as in the other match and score replies.
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							
							pMatchdeatil_multi.setShare(share);
						}
					}		
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMatchdeatil_multi;
	}
	
	
	/**
	 * 指定轮详情
	 */
	public static Rounddetail rounddetail(JSONObject jsonObject) {
		// Parses one round of a match: its course, status, day, tee groups and player groups.
		Rounddetail pRounddetail = new Rounddetail();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no round data.
				Boolean status = LibJSONParser.getStatus(pRounddetail, jsonObject);
				Boolean InfoisEmpty = pRounddetail.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pRounddetail;
				} else if (!status && InfoisEmpty) {
					return pRounddetail;
				}

				if (pRounddetail.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pRounddetail.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pRounddetail;
					JSONObject contentJsonObject = (JSONObject) contentObject;			
					pRounddetail.setRound(LibJSONParser.getIntContent(contentJsonObject, "round"));
					pRounddetail.setRound_id(LibJSONParser.getIntContent(contentJsonObject, "round_id"));
				
					pRounddetail.setCourse_id(LibJSONParser.getIntContent(contentJsonObject, "course_id"));
					pRounddetail.setCourse_name(LibJSONParser.getStringContent(contentJsonObject, "course_name"));
					
					pRounddetail.setRound_status(LibJSONParser.getStringContent(contentJsonObject, "round_status"));
					pRounddetail.setRound_day(LibJSONParser.getStringContent(contentJsonObject,"round_day"));	
					
					// holegroups is required here as well. Without it, JSONException skips
					// group_list, and the round returns without groups.
					JSONArray holegroupsArray = contentJsonObject.getJSONArray("holegroups");
					int length = holegroupsArray.length();
					int []holegroups = new int[length];
					
					for (int i=0; i<length; i++) {
						holegroups[i] = holegroupsArray.getInt(i);
					}
					pRounddetail.setHolegroups(holegroups);
					
					
					// group_list is parsed exactly as in matchdeatil_single and roundgrouplist, so
					// any change to group or member keys has to be made in all three places.
					if (contentJsonObject != null && contentJsonObject.has("group_list"))
					{
						Object group_rows = contentJsonObject.get("group_list");
						if (group_rows instanceof JSONArray)
						{
							JSONArray groupArray = (JSONArray) group_rows;
							int num = groupArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)groupArray.get(i);
								
								com.ixronex.app.tab.team.resource.Group group = new com.ixronex.app.tab.team.resource.Group();
								group.setGroup_id(LibJSONParser.getIntContent(rowsitem, "group_id"));
								group.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								group.setStart_time(LibJSONParser.getStringContent(rowsitem, "start_time"));
								group.setHole_name(LibJSONParser.getStringContent(rowsitem, "hole_name"));
								group.setHole_id(LibJSONParser.getIntContent(rowsitem, "hole_id"));
								
								
								if ((rowsitem.has("member_list")))
								{
									Object member_rows = rowsitem.get("member_list");
									if (member_rows instanceof JSONArray) 
									{
										JSONArray memberArray = (JSONArray)member_rows;
										int membernum = memberArray.length();
										for (int j=0;j<membernum;j++)
										{
											JSONObject memberjson = (JSONObject)memberArray.get(j);
											Member member = new Member();
											member.setMember_id(LibJSONParser.getIntContent(memberjson, "id"));
											member.setMember_name(LibJSONParser.getStringContent(memberjson, "name"));
											member.setTeam_name(LibJSONParser.getStringContent(memberjson, "team_name"));
											member.setGuest_flag(LibJSONParser.getStringContent(memberjson, "guest_flag"));
											group.getMembers().add(member);
										}
									}
								}
								pRounddetail.getGroups().add(group);		
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pRounddetail;
	}
	
	/**
	 * Parses a round's groups from content.rows. Each row is a Group with a start time, a starting
	 * hole and members, the same shape as group_list in rounddetail.
	 */
	public static Grouplist roundgrouplist(JSONObject jsonObject) {
		Grouplist pGrouplist = new Grouplist();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no groups.
				Boolean status = LibJSONParser.getStatus(pGrouplist, jsonObject);
				Boolean InfoisEmpty = pGrouplist.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pGrouplist;
				} else if (!status && InfoisEmpty) {
					return pGrouplist;
				}

				if (pGrouplist.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pGrouplist.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pGrouplist;
					JSONObject contentJsonObject = (JSONObject) contentObject;			
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray groupArray = (JSONArray) rows;
							int num = groupArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)groupArray.get(i);
								
								com.ixronex.app.tab.team.resource.Group group = new com.ixronex.app.tab.team.resource.Group();
								group.setGroup_id(LibJSONParser.getIntContent(rowsitem, "group_id"));
								group.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								group.setStart_time(LibJSONParser.getStringContent(rowsitem, "start_time"));
								group.setHole_name(LibJSONParser.getStringContent(rowsitem, "hole_name"));
								group.setHole_id(LibJSONParser.getIntContent(rowsitem, "hole_id"));
								
								
								if ((rowsitem.has("member_list")))
								{
									Object member_rows = rowsitem.get("member_list");
									if (member_rows instanceof JSONArray) 
									{
										JSONArray memberArray = (JSONArray)member_rows;
										int membernum = memberArray.length();
										for (int j=0;j<membernum;j++)
										{
											JSONObject memberjson = (JSONObject)memberArray.get(j);
											Member member = new Member();
											member.setMember_id(LibJSONParser.getIntContent(memberjson, "id"));
											member.setMember_name(LibJSONParser.getStringContent(memberjson, "name"));
											member.setTeam_name(LibJSONParser.getStringContent(memberjson, "team_name"));
											member.setGuest_flag(LibJSONParser.getStringContent(memberjson, "guest_flag"));
											group.getMembers().add(member);
										}
									}
								}
								// Groups keep the server's order. Members without a member_list
								// are not synthesised.
								pGrouplist.getRows().add(group);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pGrouplist;
	}
	
	
	/**
	 * 获取球队赛事会员列表
	 */
	public static MatchMemberlist  memberlist(JSONObject jsonObject) {
		// Each row of the match member list keeps every value as a string, handicap and team id
		// included, plus the team name and logo.
		MatchMemberlist pMatchMemberlist  = new MatchMemberlist();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no members.
				Boolean status = LibJSONParser.getStatus(pMatchMemberlist, jsonObject);
				Boolean InfoisEmpty = pMatchMemberlist.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMatchMemberlist;
				} else if (!status && InfoisEmpty) {
					return pMatchMemberlist;
				}

				if (pMatchMemberlist.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMatchMemberlist.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMatchMemberlist;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// totalcount is accepted only as a JSON string.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pMatchMemberlist.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								MatchMember item = new MatchMember();
								item.setMember_id(LibJSONParser.getStringContent(rowsitem, "member_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setHandicap(LibJSONParser.getStringContent(rowsitem, "handicap"));
								item.setGuest_flag(LibJSONParser.getStringContent(rowsitem, "guest_flag"));
								item.setTeam_id(LibJSONParser.getStringContent(rowsitem,"team_id"));
								item.setTeam_name(LibJSONParser.getStringContent(rowsitem,"team_name"));
								item.setTeam_logo(LibJSONParser.getStringContent(rowsitem,"team_logo"));
								
								pMatchMemberlist.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMatchMemberlist;
	}
	
	
	/**
	 * Parses the players of a round with the group each belongs to. member_id and group_id are
	 * ints, unlike the string ids in memberlist.
	 */
	public static Memberlist roundmemberlist(JSONObject jsonObject) {
		Memberlist pMemberlist  = new Memberlist();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no players.
				Boolean status = LibJSONParser.getStatus(pMemberlist, jsonObject);
				Boolean InfoisEmpty = pMemberlist.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMemberlist;
				} else if (!status && InfoisEmpty) {
					return pMemberlist;
				}

				if (pMemberlist.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMemberlist.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMemberlist;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// totalcount is accepted only as a JSON string, as in memberlist.
					if (contentJsonObject != null && contentJsonObject.has("totalcount"))
					{
						Object totalcountobject = contentJsonObject.get("totalcount");
						if (totalcountobject instanceof String)
						{
							String totalcountsString = (String)totalcountobject;
							pMemberlist.setTotalcount(Integer.valueOf(totalcountsString));
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("rows"))
					{
						Object rows = contentJsonObject.get("rows");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Member item = new Member();
								item.setMember_id(LibJSONParser.getIntContent(rowsitem, "member_id"));
								item.setMember_name(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setGuest_flag(LibJSONParser.getStringContent(rowsitem, "guest_flag"));
								item.setGroup_id(LibJSONParser.getIntContent(rowsitem, "group_id"));
								item.setGroup_name(LibJSONParser.getStringContent(rowsitem, "group_name"));
								
								pMemberlist.getRows().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMemberlist;
	}
	
	/**
	 * 赛事记分面板
	 */
	public static Scoredashboard scoredashboard(JSONObject jsonObject) {
		// Builds the live scoring dashboard for a match round: header fields, a combined team
		// holding every member, and for PK matches one extra team per side with its members.
		Scoredashboard pScoredashboard = new Scoredashboard();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no teams.
				Boolean status = LibJSONParser.getStatus(pScoredashboard, jsonObject);
				Boolean InfoisEmpty = pScoredashboard.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pScoredashboard;
				} else if (!status && InfoisEmpty) {
					return pScoredashboard;
				}

				if (pScoredashboard.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pScoredashboard.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pScoredashboard;
					JSONObject contentJsonObject = (JSONObject) contentObject;

					// match_id, round_id, score_card_id and recorder_id are ints; the title, type,
					// round status and flags are text.
					pScoredashboard.setMatch_id(LibJSONParser.getIntContent(contentJsonObject, "match_id"));
					pScoredashboard.setRound_id(LibJSONParser.getIntContent(contentJsonObject, "round_id"));
					pScoredashboard.setTitle(LibJSONParser.getStringContent(contentJsonObject, "title"));
					pScoredashboard.setType(LibJSONParser.getStringContent(contentJsonObject, "type"));
					pScoredashboard.setRound_status(LibJSONParser.getStringContent(contentJsonObject, "round_status"));
					pScoredashboard.setScore_card_id(LibJSONParser.getIntContent(contentJsonObject, "score_card_id"));
					pScoredashboard.setScoreabled(LibJSONParser.getStringContent(contentJsonObject, "scoreabled"));
					pScoredashboard.setHas_recorder(LibJSONParser.getStringContent(contentJsonObject,"has_recorder"));
					pScoredashboard.setRecorder_id(LibJSONParser.getIntContent(contentJsonObject, "recorder_id"));
				
					pScoredashboard.setOp_flag(LibJSONParser.getStringContent(contentJsonObject, "op_flag"));
					
					// 第一支队伍包含全部成员，PK赛时再按team_id分到各队
					Team team = new Team();
					// The combined team is named after the dashboard title, and no id is set on
					// it.
					team.setName(pScoredashboard.getTitle());
					
					if (contentJsonObject != null && contentJsonObject.has("member_list"))
					{
						Object rows = contentJsonObject.get("member_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								// The fully qualified name selects the score-card Member type,
								// since the simple name Member is already imported from the team
								// package.
								com.ixronex.app.tab.scorecard.resource.Member item = new com.ixronex.app.tab.scorecard.resource.Member();
								item.setScore_id(LibJSONParser.getIntContent(rowsitem, "score_id"));
								item.setLinksman_id(LibJSONParser.getIntContent(rowsitem, "linksman_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setMobile(LibJSONParser.getStringContent(rowsitem, "mobile"));
								
								// team_id is what the PK split below compares against each team's
								// id.
								item.setTeam_id(LibJSONParser.getIntContent(rowsitem, "team_id"));
								item.setTeam_logo(LibJSONParser.getStringContent(rowsitem, "team_logo"));
								
								item.setFinish_hole(LibJSONParser.getIntContent(rowsitem, "finidsh_hole"));
								
								item.setHandicap(LibJSONParser.getIntContent(rowsitem, "handicap"));
								item.setTotal(LibJSONParser.getIntContent(rowsitem, "total"));
								
								
								item.setValid_flag(LibJSONParser.getStringContent(rowsitem,"valid_flag"));						
								
								// Every member row goes into the combined team first, whatever the
								// match type.
								team.getMemberlist().add(item);
							}
						}
					}
					
					// The combined team is added first, so index 0 of getTeams holds every member
					// for any match type.
					pScoredashboard.getTeams().add(team);
					
					// Config_Match.Type.valueOf throws for an unknown or null type. The catch
					// swallows that, and isPKMatch stays false, so such a dashboard keeps only the
					// combined team.
					boolean isPKMatch = false;
					try {
						switch (Config_Match.Type.valueOf(pScoredashboard.getType())) {
						case pk:
							isPKMatch = true;
							break;
						default:
							isPKMatch = false;
							break;
						}
					} catch (Exception e) {
					}
					
					if (isPKMatch) {
						// team_list is read only for PK matches. Each team keeps its id, name and
						// role.
						if (contentJsonObject != null && contentJsonObject.has("team_list"))
						{
							Object rows = contentJsonObject.get("team_list");
							if (rows instanceof JSONArray)
							{
								JSONArray rowsJsonArray = (JSONArray)rows;
								int num = rowsJsonArray.length();
								for (int i=0;i<num;i++)
								{
									
									JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
									
									Team item = new Team();
									item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
									item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
									item.setRole(LibJSONParser.getStringContent(rowsitem, "role"));
									
									pScoredashboard.getTeams().add(item);
								}
							}
						}
						
						// Members are split only when team_list added at least one team. Example:
						// members with team_id 7, 9 and 7, and teams 7 and 9, give team 7 two
						// members and team 9 one, while all three stay in team 0. A member whose
						// team_id matches no listed team stays only in team 0.
						if (pScoredashboard.getTeams()!=null && pScoredashboard.getTeams().size()>1)
						{
							ArrayList<Team> teams = pScoredashboard.getTeams();
							ArrayList<com.ixronex.app.tab.scorecard.resource.Member> teamMember_1 = teams.get(0).getMemberlist();
							int teamMemberSize_1 = teamMember_1.size();
							int teamSize = teams.size();
							for (int i=0; i<teamMemberSize_1; i++) {
								com.ixronex.app.tab.scorecard.resource.Member member = teamMember_1.get(i);
								// The search starts at index 1 so that the combined team at index
								// 0 is never a target.
								for(int j=1; j<teamSize; j++) {
									Team team2 = teams.get(j);
									if (team2.getId() == member.getTeam_id()) {
										// The same Member object is added, not a copy, so a change
										// made through one team's list is also seen through team
										// 0.
										team2.getMemberlist().add(member);
										// break stops at the first team with a matching id, so a
										// member joins at most one PK team even if team ids
										// repeat.
										break;
									}
								}
							}
						}
					}
					
					
					// share_content is optional and is parsed after the teams, so a JSONException
					// in team parsing also leaves the share unset.
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							pScoredashboard.setShare(share);
						}
					}
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pScoredashboard;
	}
	
	
	/**
	 * 获取PK赛比赛结果详情
	 */
	public static Getpkmatchresultdetail getpkmatchresultdetail(JSONObject jsonObject) {
		// The PK result detail carries the winner id, a message, the match name, an optional score
		// card, an optional score owner, a share block and the teams with their members.
		Getpkmatchresultdetail getpkmatchresultdetail = new Getpkmatchresultdetail();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no result data.
				Boolean status = LibJSONParser.getStatus(getpkmatchresultdetail, jsonObject);
				Boolean InfoisEmpty = getpkmatchresultdetail.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return getpkmatchresultdetail;
				} else if (!status && InfoisEmpty) {
					return getpkmatchresultdetail;
				}

				if (getpkmatchresultdetail.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					getpkmatchresultdetail.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return getpkmatchresultdetail;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					
					getpkmatchresultdetail.setWin_team_id(LibJSONParser.getIntContent(contentJsonObject, "win_team_id"));
					getpkmatchresultdetail.setMessage(LibJSONParser.getStringContent(contentJsonObject, "message"));
					getpkmatchresultdetail.setMatch_name(LibJSONParser.getStringContent(contentJsonObject, "match_name"));
					
					
					// score_card_id is set only when present and not JSON null, so a null keeps
					// the field's default.
					if ((contentJsonObject.has("score_card_id"))&&(!contentJsonObject.isNull("score_card_id")))
					{ 
						getpkmatchresultdetail.setScore_card_id(LibJSONParser.getIntContent(contentJsonObject, "score_card_id"));
					}
					
					// score is optional. Only a JSON object produces a Score with its id, name and
					// mobile.
					if (contentJsonObject != null && contentJsonObject.has("score"))
					{
						Object rows = contentJsonObject.get("score");
						if (rows instanceof JSONObject)
						{
							JSONObject scoreJsonObject = (JSONObject) rows;
							
							Score score = new Score();
							score.setScore_id(LibJSONParser.getIntContent(scoreJsonObject, "score_id"));
							score.setName(LibJSONParser.getStringContent(scoreJsonObject, "name"));
							score.setMobile(LibJSONParser.getStringContent(scoreJsonObject, "mobile"));
							getpkmatchresultdetail.setScore(score);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							getpkmatchresultdetail.setShare(share);
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("team_list"))
					{
						Object rows = contentJsonObject.get("team_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Team item = new Team();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								// The logo comes from the key logourl here, while team lists
								// elsewhere use logo_url.
								item.setLogo_url(LibJSONParser.getStringContent(rowsitem, "logourl"));
								// sum is first read through getIntContent, then overwritten
								// whenever the key exists: a JSON null becomes -1 and a number is
								// read with getInt. Example: null gives -1 and 72 gives 72; an
								// absent key keeps what getIntContent returned.
								item.setSum(LibJSONParser.getIntContent(rowsitem, "sum"));
								item.setValid_flag(LibJSONParser.getStringContent(rowsitem, "valid_flag"));
								
								if ((rowsitem.has("sum")))
								{
									if (rowsitem.isNull("sum"))
									{
										item.setSum(-1);
									} else {
										item.setSum(rowsitem.getInt("sum"));
									}	
								}
								
								
								if ((rowsitem != null)&&(rowsitem.has("member_list")))
								{
									Object memberrows = rowsitem.get("member_list");
									if (memberrows instanceof JSONArray)
									{
										JSONArray memberJsonArray = (JSONArray)memberrows;
										int membernum = memberJsonArray.length();
										for (int j=0;j<membernum;j++)
										{
											JSONObject memberrowsitem = (JSONObject)memberJsonArray.get(j);
											com.ixronex.app.tab.scorecard.resource.Member memberitem = new com.ixronex.app.tab.scorecard.resource.Member();
											
											// Member rows use linksman_name for the name, result
											// for the total and result_index as the member's index
											// text.
											memberitem.setName(LibJSONParser.getStringContent(memberrowsitem, "linksman_name"));
											memberitem.setTotal(LibJSONParser.getIntContent(memberrowsitem, "result"));
											memberitem.setMember_index(LibJSONParser.getStringContent(memberrowsitem, "result_index"));
											memberitem.setValid_flag(LibJSONParser.getStringContent(memberrowsitem,"valid_flag"));
											item.getMemberlist().add(memberitem);
										}
										
									}
								}
								
								// Teams keep the server's order, and win_team_id is not checked
								// against them here.
								getpkmatchresultdetail.getTeams().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return getpkmatchresultdetail;
	}
	
	
	/**
	 * 获取PK赛比赛结果
	 */

	public static Getpkmatchresult getpkmatchresult(JSONObject jsonObject) {
		// The short PK result holds the winner, message, match name and teams with their members,
		// with no score card, score or share block.
		Getpkmatchresult getpkmatchresult = new Getpkmatchresult();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no teams.
				Boolean status = LibJSONParser.getStatus(getpkmatchresult, jsonObject);
				Boolean InfoisEmpty = getpkmatchresult.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return getpkmatchresult;
				} else if (!status && InfoisEmpty) {
					return getpkmatchresult;
				}

				if (getpkmatchresult.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					getpkmatchresult.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return getpkmatchresult;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					
					getpkmatchresult.setWin_team_id(LibJSONParser.getIntContent(contentJsonObject, "win_team_id"));
					getpkmatchresult.setMessage(LibJSONParser.getStringContent(contentJsonObject, "message"));
					getpkmatchresult.setMatch_name(LibJSONParser.getStringContent(contentJsonObject, "match_name"));
					
					if (contentJsonObject != null && contentJsonObject.has("team_list"))
					{
						Object rows = contentJsonObject.get("team_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Team item = new Team();
								item.setId(LibJSONParser.getIntContent(rowsitem, "id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "name"));
								item.setLogo_url(LibJSONParser.getStringContent(rowsitem, "logourl"));
								// sum is only read through getIntContent here. Unlike
								// getpkmatchresultdetail, a JSON null is not turned into -1.
								item.setSum(LibJSONParser.getIntContent(rowsitem, "sum"));
								item.setValid_flag(LibJSONParser.getStringContent(rowsitem, "valid_flag"));
								
								if ((rowsitem != null)&&(rowsitem.has("member_list")))
								{
									Object member_rows = rowsitem.get("member_list");
									if (member_rows instanceof JSONArray)
									{
										JSONArray member_rowsJsonArray = (JSONArray)member_rows;
										int member_num = member_rowsJsonArray.length();
										for (int j=0;j<member_num;j++)
										{
											JSONObject member_rowsitem = (JSONObject)member_rowsJsonArray.get(j);
											com.ixronex.app.tab.scorecard.resource.Member member_item = new com.ixronex.app.tab.scorecard.resource.Member();
											
											member_item.setName(LibJSONParser.getStringContent(member_rowsitem, "linksman_name"));
											member_item.setTeam_id(LibJSONParser.getIntContent(member_rowsitem, "team_id"));
											// Each member copies its team's logo from the team
											// already parsed, so member rows need no logo key of
											// their own.
											member_item.setTeam_logo(item.getLogo_url());
											member_item.setTotal(LibJSONParser.getIntContent(member_rowsitem, "result"));
											member_item.setValid_flag(LibJSONParser.getStringContent(member_rowsitem,"valid_flag"));
											
											item.getMemberlist().add(member_item);
										}
									}
								}
								
								getpkmatchresult.getTeams().add(item);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return getpkmatchresult;
	}

	/**
	 * 记分卡
	 */
	public static Scorecardinfo scorecard(JSONObject jsonObject) {
		// Builds a match score card: the header, the ordered hole list, each member's per-hole
		// scores keyed by hole id, and an overall confirmation flag.
		Scorecardinfo pScorecard = new Scorecardinfo();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns a card with no holes or members.
				Boolean status = LibJSONParser.getStatus(pScorecard, jsonObject);
				Boolean InfoisEmpty = pScorecard.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pScorecard;
				} else if (!status && InfoisEmpty) {
					return pScorecard;
				}

				if (pScorecard.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pScorecard.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pScorecard;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// score_card_id becomes the card's network id, which the member loop copies
					// into each member, so it must be set before that loop.
					pScorecard.setNetwork_id(LibJSONParser.getIntContent(contentJsonObject, "score_card_id"));
					pScorecard.setCourse_id(LibJSONParser.getIntContent(contentJsonObject, "course_id"));
					pScorecard.setCourse_name(LibJSONParser.getStringContent(contentJsonObject, "course_name"));

					pScorecard.setGroup_index(LibJSONParser.getIntContent(contentJsonObject, "group_index"));
					// start_hole_id is stored as text in start_at.
					pScorecard.setStart_at(LibJSONParser.getStringContent(contentJsonObject, "start_hole_id"));
					pScorecard.setShow_confirm(LibJSONParser.getStringContent(contentJsonObject, "show_confirm"));
					// The card starts out confirmed. The member loop lowers it to "n" when any
					// member row has confirm_flag "n".
					pScorecard.setConfirm_flag("y");
					
					if (contentJsonObject != null && contentJsonObject.has("hole_list"))
					{
						Object rows = contentJsonObject.get("hole_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Hole item = new Hole();
								// Hole rows use hole_-prefixed keys. Only the blue tee length is
								// kept, in the blue field.
								item.setId(LibJSONParser.getIntContent(rowsitem, "hole_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "hole_name"));
								item.setPar(LibJSONParser.getIntContent(rowsitem, "hole_par"));
								item.setDifficulty(LibJSONParser.getIntContent(rowsitem, "hole_difficulty"));
								item.setBlue(LibJSONParser.getIntContent(rowsitem, "hole_blue_length"));
								pScorecard.getHoles().add(item);
							}
						}
					}
						
					// hole_ids joins the hole ids in list order with commas and no spaces.
					// Example: holes 11, 12 and 13 give "11,12,13"; no holes give an empty string
					// and a hole_count of 0.
					ArrayList<Hole> holes = pScorecard.getHoles();
					int hole_count = holes.size();
					StringBuilder stringBuilder = new StringBuilder();
					for (int i=0; i<hole_count; i++) {
						stringBuilder.append(holes.get(i).getId());
						if (i< hole_count-1) {
							stringBuilder.append(",");
						}
					}
					pScorecard.setHole_ids(stringBuilder.toString().trim());
					pScorecard.setHole_count(hole_count);
					
					if (contentJsonObject != null && contentJsonObject.has("member_list"))
					{
						Object rows = contentJsonObject.get("member_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								com.ixronex.app.tab.scorecard.resource.Member item = new com.ixronex.app.tab.scorecard.resource.Member();
								// Each member carries the card's network id so that its scores can
								// be tied back to this card.
								item.setNetwork_score_card_id(pScorecard.getNetwork_id());
								
								item.setScore_id(LibJSONParser.getIntContent(rowsitem, "score_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem,"member_name"));
								item.setTeam_name(LibJSONParser.getStringContent(rowsitem, "team_name"));
								// index is the member's position number as sent, and the member
								// list is not re-sorted by it.
								item.setIndex(LibJSONParser.getIntContent(rowsitem, "index"));
								item.setLinksman_id(LibJSONParser.getIntContent(rowsitem,"linksman_id"));
								
								item.setFinish_hole(LibJSONParser.getIntContent(rowsitem, "finish_hole"));
								item.setCurrent_hole(LibJSONParser.getStringContent(rowsitem, "current_hole"));
								
								// Totals are set only when present and not JSON null, so a member
								// with no score yet keeps the field defaults.
								if ((rowsitem.has("total_handicap"))&&(!rowsitem.isNull("total_handicap")))
								{
									item.setHandicap(LibJSONParser.getIntContent(rowsitem, "total_handicap"));
								}
								
								if ((rowsitem.has("total_summary"))&&(!rowsitem.isNull("total_summary")))
								{
									item.setTotal(LibJSONParser.getIntContent(rowsitem, "total_summary"));
								}	
								if ((rowsitem.has("total_putt"))&&(!rowsitem.isNull("total_putt")))
								{ 
									item.setPutt(LibJSONParser.getIntContent(rowsitem, "total_putt"));
								}
								
								item.setConfirm_flag(LibJSONParser.getStringContent(rowsitem, "confirm_flag"));
								// getConfirm_flag must not be null here. A single "n" marks the
								// whole card unconfirmed, and nothing sets it back to "y".
								if (item.getConfirm_flag().equals("n")) {
									pScorecard.setConfirm_flag("n");
								}
								
								if ((rowsitem.has("score_list")))
								{
									Object scorerows = rowsitem.get("score_list");
									if (scorerows instanceof JSONArray) 
									{
										JSONArray scorerowsJsonArray = (JSONArray)scorerows;
										int scorenum = scorerowsJsonArray.length();
										for (int j=0;j<scorenum;j++)
										{
											JSONObject scoreitem = (JSONObject)scorerowsJsonArray.get(j);
											
											Scorehole score = new Scorehole();
											// Each hole score read from the server starts with
											// status "y".
											score.setStatus("y");
											score.setScore_id(item.getScore_id());
											score.setHole_id(LibJSONParser.getIntContent(scoreitem, "hole_id"));
											// The hole name is found by a linear search over the
											// parsed holes for the same id. A score for a hole
											// missing from hole_list gets no name.
											int hold_length = pScorecard.getHoles().size();
											for (int k=0; k<hold_length; k++) {
												if (pScorecard.getHoles().get(k).getId() == score.getHole_id()) {
													score.setHole_name(pScorecard.getHoles().get(k).getName());
													break;
												}
											}
											
											// handicap, summary and putt are set only when present
											// and not JSON null, so missing values keep the
											// Scorehole defaults.
											if ((scoreitem.has("handicap"))&&(!scoreitem.isNull("handicap"))) {
												score.setHandicap(LibJSONParser.getIntContent(scoreitem, "handicap"));
											}	
											if ((scoreitem.has("summary"))&&(!scoreitem.isNull("summary")))
											{
												score.setSummary(LibJSONParser.getIntContent(scoreitem, "summary"));
											}
											if ((scoreitem.has("putt"))&&(!scoreitem.isNull("putt")))
											{
												score.setPutt(LibJSONParser.getIntContent(scoreitem, "putt"));
											} 
											
											// Scores are keyed by hole_id, so a repeated hole_id
											// in score_list keeps only the last entry.
											item.getScoreholes().put(score.getHole_id(), score);
										}
										
									}
								}
								pScorecard.getMembers().add(item);
							}
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							pScorecard.setShare(share);
						}
					}
						
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pScorecard;
	}
	
	/**
	 * 获取某个成员的成绩
	 */
	public static Memberscore memberscore(JSONObject jsonObject) {
		// Parses one member's results: name, group and team, then one Scorehole per hole with
		// nullable values.
		Memberscore pMemberscore = new Memberscore();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no scores.
				Boolean status = LibJSONParser.getStatus(pMemberscore, jsonObject);
				Boolean InfoisEmpty = pMemberscore.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMemberscore;
				} else if (!status && InfoisEmpty) {
					return pMemberscore;
				}

				if (pMemberscore.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMemberscore.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMemberscore;
					JSONObject contentJsonObject = (JSONObject) contentObject;

					pMemberscore.setName(LibJSONParser.getStringContent(contentJsonObject, "name"));
					pMemberscore.setGroup_name(LibJSONParser.getStringContent(contentJsonObject, "group_name"));
					pMemberscore.setTeam_name(LibJSONParser.getStringContent(contentJsonObject, "team_name"));				
					
					if ((contentJsonObject.has("score_list")))
					{
						Object scorerows = contentJsonObject.get("score_list");
						if (scorerows instanceof JSONArray) 
						{
							JSONArray scorerowsJsonArray = (JSONArray)scorerows;
							int scorenum = scorerowsJsonArray.length();
							for (int j=0;j<scorenum;j++)
							{
								JSONObject scoreitem = (JSONObject)scorerowsJsonArray.get(j);
								
								Scorehole score = new Scorehole();
								// Only hole_name is read to identify the hole. No hole_id is kept,
								// so these scores stay in a list in server order instead of a map.
								score.setHole_name(LibJSONParser.getStringContent(scoreitem, "hole_name"));
								
								// A JSON null is stored as null rather than skipped, so a hole
								// with no value stays distinct from one scored 0. An absent key
								// leaves the setter uncalled.
								if ((scoreitem.has("handicap")))
								{
									if (scoreitem.isNull("handicap"))
									{
										score.setHandicap(null);
									} else {
										score.setHandicap(LibJSONParser.getIntContent(scoreitem, "handicap"));
									}	
								}	
								
								if ((scoreitem.has("summary")))
								{
									if (scoreitem.isNull("summary"))
									{
										score.setSummary(null);
									} else {
										score.setSummary(LibJSONParser.getIntContent(scoreitem, "summary"));
									}	
								}
								
								if ((scoreitem.has("putt")))
								{
									if (scoreitem.isNull("putt"))
									{
										score.setPutt(null);
									} else {
										score.setPutt(LibJSONParser.getIntContent(scoreitem, "putt"));
									}	
								} 
								
								pMemberscore.getScoreholes().add(score);
							}
						}
					}
					
					
					// share_content is optional, as in scorecard.
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							pMemberscore.setShare(share);
						}
					}	
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMemberscore;
	}
	
	/**
	 * 获取记分历史列表
	 */
	public static Dailyscorelist dailyscorelist(JSONObject jsonObject) {
		// Parses the history of casual score cards. Each row keeps the card id, the course name
		// and the creation time.
		Dailyscorelist pDailyscorelist = new Dailyscorelist();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no history rows.
				Boolean status = LibJSONParser.getStatus(pDailyscorelist, jsonObject);
				Boolean InfoisEmpty = pDailyscorelist.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pDailyscorelist;
				} else if (!status && InfoisEmpty) {
					return pDailyscorelist;
				}

				if (pDailyscorelist.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pDailyscorelist.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pDailyscorelist;
					JSONObject contentJsonObject = (JSONObject) contentObject;

					// totalcount is read through getIntContent, with no string-only check.
					pDailyscorelist.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));	
					
					if ((contentJsonObject.has("rows")))
					{
						Object scorerows = contentJsonObject.get("rows");
						if (scorerows instanceof JSONArray) 
						{
							JSONArray scorerowsJsonArray = (JSONArray)scorerows;
							int scorenum = scorerowsJsonArray.length();
							for (int j=0;j<scorenum;j++)
							{
								JSONObject scoreitem = (JSONObject)scorerowsJsonArray.get(j);
								
								Dailyscore dailyscore = new Dailyscore();
								dailyscore.setScore_card_id(LibJSONParser.getIntContent(scoreitem, "score_card_id"));
								// The key is spelled courese_name in the reply and in the setter
								// alike, so renaming only one side would stop the course name from
								// arriving.
								dailyscore.setCourese_name(LibJSONParser.getStringContent(scoreitem, "courese_name"));
								// The row's created time is stored as the card's start time.
								dailyscore.setStart_time(LibJSONParser.getStringContent(scoreitem, "created"));
								
								pDailyscorelist.getRows().add(dailyscore);
							}
						}
					}	
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pDailyscorelist;
	}
	
	/**
	 * 获取记分赛事列表
	 */
	public static Matchlist score_matchlist(JSONObject jsonObject) {
		// Parses the matches that can be scored. Each row becomes a Match with its ids, name,
		// time, status and round.
		Matchlist pMatchlist = new Matchlist();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no matches.
				Boolean status = LibJSONParser.getStatus(pMatchlist, jsonObject);
				Boolean InfoisEmpty = pMatchlist.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pMatchlist;
				} else if (!status && InfoisEmpty) {
					return pMatchlist;
				}

				if (pMatchlist.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pMatchlist.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pMatchlist;
					JSONObject contentJsonObject = (JSONObject) contentObject;

					pMatchlist.setTotalcount(LibJSONParser.getIntContent(contentJsonObject, "totalcount"));	
					
					if ((contentJsonObject.has("rows")))
					{
						Object scorerows = contentJsonObject.get("rows");
						if (scorerows instanceof JSONArray) 
						{
							JSONArray scorerowsJsonArray = (JSONArray)scorerows;
							int scorenum = scorerowsJsonArray.length();
							for (int j=0;j<scorenum;j++)
							{
								JSONObject scoreitem = (JSONObject)scorerowsJsonArray.get(j);
								
								Match match = new Match();
								
								// Same key types as matchlist: id and team_id are text, round_id
								// and round are ints. This list reads no type or memo.
								match.setId(LibJSONParser.getStringContent(scoreitem, "id"));
								match.setTeam_id(LibJSONParser.getStringContent(scoreitem, "team_id"));
								match.setRound_id(LibJSONParser.getIntContent(scoreitem, "round_id"));
								
								match.setName(LibJSONParser.getStringContent(scoreitem, "name"));
								match.setMatch_time(LibJSONParser.getStringContent(scoreitem, "match_time"));
								match.setStatus(LibJSONParser.getStringContent(scoreitem, "status"));
								
								match.setRound(LibJSONParser.getIntContent(scoreitem, "round"));
								
								pMatchlist.getRows().add(match);
							}
						}
					}	
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pMatchlist;
	}
	
	/**
	 * 平常记分的记分卡详情
	 */
	public static Scorecardinfo scorecard_dailyscoredetail(JSONObject jsonObject) {
		// Builds the score card of a casual round with the same header, hole list and hole_ids as
		// scorecard, but reads member and score values without null checks.
		Scorecardinfo pScorecard = new Scorecardinfo();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns a card with no holes or members.
				Boolean status = LibJSONParser.getStatus(pScorecard, jsonObject);
				Boolean InfoisEmpty = pScorecard.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pScorecard;
				} else if (!status && InfoisEmpty) {
					return pScorecard;
				}

				if (pScorecard.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pScorecard.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pScorecard;
					JSONObject contentJsonObject = (JSONObject) contentObject;
					// score_card_id becomes the card's network id and is copied into each member
					// below.
					pScorecard.setNetwork_id(LibJSONParser.getIntContent(contentJsonObject, "score_card_id"));
					pScorecard.setCourse_id(LibJSONParser.getIntContent(contentJsonObject, "course_id"));
					pScorecard.setCourse_name(LibJSONParser.getStringContent(contentJsonObject, "course_name"));

					pScorecard.setGroup_index(LibJSONParser.getIntContent(contentJsonObject, "group_index"));
					pScorecard.setStart_at(LibJSONParser.getStringContent(contentJsonObject, "start_hole_id"));
					pScorecard.setShow_confirm(LibJSONParser.getStringContent(contentJsonObject, "show_confirm"));
					pScorecard.setConfirm_flag("y");
					
					if (contentJsonObject != null && contentJsonObject.has("hole_list"))
					{
						Object rows = contentJsonObject.get("hole_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								Hole item = new Hole();
								item.setId(LibJSONParser.getIntContent(rowsitem, "hole_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem, "hole_name"));
								item.setPar(LibJSONParser.getIntContent(rowsitem, "hole_par"));
								item.setDifficulty(LibJSONParser.getIntContent(rowsitem, "hole_difficulty"));
								item.setBlue(LibJSONParser.getIntContent(rowsitem, "hole_blue_length"));
								pScorecard.getHoles().add(item);
							}
						}
					}
						
					// hole_ids is joined the same way as in scorecard. Example: holes 1 and 2 give
					// "1,2".
					ArrayList<Hole> holes = pScorecard.getHoles();
					int hole_count = holes.size();
					StringBuilder stringBuilder = new StringBuilder();
					StringBuilder name = new StringBuilder();
					for (int i=0; i<hole_count; i++) {
						stringBuilder.append(holes.get(i).getId());
						name.append(holes.get(i).getName());
						if (i< hole_count-1) {
							stringBuilder.append(",");
						}
					}
					pScorecard.setHole_ids(stringBuilder.toString().trim());
					pScorecard.setHole_count(hole_count);
					
					if (contentJsonObject != null && contentJsonObject.has("member_list"))
					{
						Object rows = contentJsonObject.get("member_list");
						if (rows instanceof JSONArray)
						{
							JSONArray rowsJsonArray = (JSONArray)rows;
							int num = rowsJsonArray.length();
							for (int i=0;i<num;i++)
							{
								
								JSONObject rowsitem = (JSONObject)rowsJsonArray.get(i);
								
								com.ixronex.app.tab.scorecard.resource.Member item = new com.ixronex.app.tab.scorecard.resource.Member();
								item.setNetwork_score_card_id(pScorecard.getNetwork_id());
								
								item.setScore_id(LibJSONParser.getIntContent(rowsitem, "score_id"));
								item.setName(LibJSONParser.getStringContent(rowsitem,"member_name"));
								item.setTeam_name(LibJSONParser.getStringContent(rowsitem, "team_name"));
								item.setIndex(LibJSONParser.getIntContent(rowsitem, "index"));
								item.setFinish_hole(LibJSONParser.getIntContent(rowsitem,"finish_hole"));
								item.setCurrent_hole(LibJSONParser.getStringContent(rowsitem,"current_hole"));
								// total_handicap is read through getIntContent with no null check,
								// unlike scorecard, so a JSON null is converted by that helper
								// instead of being skipped.
								item.setHandicap(LibJSONParser.getIntContent(rowsitem, "total_handicap"));
								item.setLinksman_id(LibJSONParser.getIntContent(rowsitem, "linksman_id"));
								
								item.setConfirm_flag(LibJSONParser.getStringContent(rowsitem, "confirm_flag"));
								item.setConfirm_flag("n");
								if (item.getConfirm_flag().equals("n")) {
									pScorecard.setConfirm_flag("n");
								}
								
								if ((rowsitem.has("score_list")))
								{
									Object scorerows = rowsitem.get("score_list");
									if (scorerows instanceof JSONArray) 
									{
										JSONArray scorerowsJsonArray = (JSONArray)scorerows;
										int scorenum = scorerowsJsonArray.length();
										for (int j=0;j<scorenum;j++)
										{
											JSONObject scoreitem = (JSONObject)scorerowsJsonArray.get(j);
											
											Scorehole score = new Scorehole();
											score.setStatus("y");
											// Each score takes its member's score_id, so both
											// scorecard variants tie scores to members the same
											// way.
											score.setScore_id(item.getScore_id());
											score.setHole_id(LibJSONParser.getIntContent(scoreitem, "hole_id"));
											
											// handicap, summary and putt are read without has or
											// isNull checks, so missing values are handled by
											// getIntContent rather than left at the Scorehole
											// defaults.
											score.setHandicap(LibJSONParser.getIntContent(scoreitem, "handicap"));
											score.setSummary(LibJSONParser.getIntContent(scoreitem, "summary"));
											score.setPutt(LibJSONParser.getIntContent(scoreitem, "putt"));										
											
											// Keyed by hole_id, so a repeated hole keeps only its
											// last score. Hole names are not filled in this
											// variant.
											item.getScoreholes().put(score.getHole_id(), score);
										}
										
									}
								}
								pScorecard.getMembers().add(item);
							}
						}
					}
					
					if (contentJsonObject != null && contentJsonObject.has("share_content"))
					{
						Object share_conten = contentJsonObject.get("share_content");
						if (share_conten instanceof JSONObject)
						{
							JSONObject shareJsonObject = (JSONObject) share_conten;
							Share share = new Share();
							share.setTitle(LibJSONParser.getStringContent(shareJsonObject, "title"));
							share.setDesc(LibJSONParser.getStringContent(shareJsonObject, "desc"));
							share.setUrl(LibJSONParser.getStringContent(shareJsonObject, "url"));
							share.setImg(LibJSONParser.getStringContent(shareJsonObject, "img"));
							pScorecard.setShare(share);
						}
					}
						
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pScorecard;
	}
	
	/**
	 * 新增或修改平常记分
	 */
	public static Addupdailyscore addupdailyscore(JSONObject jsonObject) {
		// Only content.score_card_id is kept, read as an int. A caller creating a new card learns
		// its id from this value.
		Addupdailyscore pAddupdailyscore = new Addupdailyscore();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns the object without a card id.
				Boolean status = LibJSONParser.getStatus(pAddupdailyscore, jsonObject);
				Boolean InfoisEmpty = pAddupdailyscore.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pAddupdailyscore;
				} else if (!status && InfoisEmpty) {
					return pAddupdailyscore;
				}

				if (pAddupdailyscore.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pAddupdailyscore.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pAddupdailyscore;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					pAddupdailyscore.setScore_card_id(LibJSONParser.getIntContent(contentJsonObject, "score_card_id"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pAddupdailyscore;
	}
	
	
	/**
	 * Parses one summons record. status goes to setMstatus, and the message and reply_by fields
	 * are kept as text.
	 */
	public static Summondetail summondetail(JSONObject jsonObject) {
		Summondetail pSummondetail = new Summondetail();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no summons data.
				Boolean status = LibJSONParser.getStatus(pSummondetail, jsonObject);
				Boolean InfoisEmpty = pSummondetail.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return pSummondetail;
				} else if (!status && InfoisEmpty) {
					return pSummondetail;
				}

				if (pSummondetail.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					pSummondetail.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return pSummondetail;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					
					// summon_id is the only int here. Team, match, memo, day and contact details
					// are strings.
					pSummondetail.setSummon_id(LibJSONParser.getIntContent(contentJsonObject, "summon_id"));
					pSummondetail.setTeam_name(LibJSONParser.getStringContent(contentJsonObject, "team_name"));
					pSummondetail.setMatch_name(LibJSONParser.getStringContent(contentJsonObject, "match_name"));
					pSummondetail.setMemo(LibJSONParser.getStringContent(contentJsonObject, "memo"));

					pSummondetail.setMatch_day(LibJSONParser.getStringContent(contentJsonObject, "match_day"));
					pSummondetail.setLink_name(LibJSONParser.getStringContent(contentJsonObject, "link_name"));
					pSummondetail.setLink_mobile(LibJSONParser.getStringContent(contentJsonObject, "link_mobile"));
					pSummondetail.setMstatus(LibJSONParser.getStringContent(contentJsonObject, "status"));
					
					pSummondetail.setMessage(LibJSONParser.getStringContent(contentJsonObject, "message"));
					pSummondetail.setReply_by(LibJSONParser.getStringContent(contentJsonObject, "reply_by"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return pSummondetail;
	}
	
	/**
	 * Maps a payment order reply onto the fields a WeChat Pay client request needs.
	 */
	public static WechatgetParams wechatgetparams(JSONObject jsonObject) {
		WechatgetParams wechatgetParams = new WechatgetParams();
		if (jsonObject == null) {
			return null;

		} else {
			try {
				// Envelope check. A false status returns no payment fields.
				Boolean status = LibJSONParser.getStatus(wechatgetParams, jsonObject);
				Boolean InfoisEmpty = wechatgetParams.getInfo() == null;
				if (!status && !InfoisEmpty) {
					return wechatgetParams;
				} else if (!status && InfoisEmpty) {
					return wechatgetParams;
				}

				if (wechatgetParams.getData_code() == 200) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					wechatgetParams.setData_code(LibJSONParser.getIntContent(dataJsonObject, "code"));
					Object contentObject = dataJsonObject.get("content");
					if (contentObject == null || !(contentObject instanceof JSONObject))
						return wechatgetParams;
					
					JSONObject contentJsonObject = (JSONObject) contentObject;
					
					// rows holds the payment parameters as JSON text nested inside content.
					// getString returns that text, and it is parsed again into its own JSONObject;
					// text that is not a JSON object throws JSONException. Without rows, every
					// payment field stays unset.
					if (contentJsonObject.has("rows")) {
						String wechatpayparamsrowstr = contentJsonObject.getString("rows");
						JSONObject wechatpayparamsrows = new JSONObject(wechatpayparamsrowstr);
						
						wechatgetParams.setAppId(LibJSONParser.getStringContent(wechatpayparamsrows, "appid"));
						// Server keys are renamed on the way in: mch_id becomes partnerid, sign
						// becomes paySign, nonce_str becomes nonceStr, and trade_type is stored as
						// signType.
						wechatgetParams.setPartnerid(LibJSONParser.getStringContent(wechatpayparamsrows, "mch_id"));
						wechatgetParams.setPrepay_id(LibJSONParser.getStringContent(wechatpayparamsrows, "prepay_id"));
						wechatgetParams.setPaySign(LibJSONParser.getStringContent(wechatpayparamsrows, "sign"));
						wechatgetParams.setNonceStr(LibJSONParser.getStringContent(wechatpayparamsrows, "nonce_str"));
						wechatgetParams.setTimeStamp(LibJSONParser.getStringContent(wechatpayparamsrows, "timestamp"));
						wechatgetParams.setSignType(LibJSONParser.getStringContent(wechatpayparamsrows, "trade_type"));
					}
				
				}

			} catch (JSONException e) {
				// A malformed rows string ends here, and the object returns with only its status
				// fields and data code.
				e.printStackTrace();
			}
		}

		return wechatgetParams;
	}
}
