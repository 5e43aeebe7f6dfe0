/*
 * Builds and starts the app's server requests as a subclass of the library's LibNetInterfaces.
 * Each request method assembles RequestParams, usually starting from publicParamsForRequest, which
 * adds a time value and its MD5 check string. It then wraps them in a GET or POST UDHttpRequest,
 * registers this object as the response handler, stores the caller's LibNetInterfaceHandler and
 * any context objects in userInfos, sets an integer tag and hands the request to
 * starAsyncHttpRequest. Cached listing requests first read the last cached body through
 * getTimestampWithCachedDataForKey and send its data.content.timestamp, so their timestamp key and
 * cacheKey must match. Tags come from the base enum's ordinals or from the nested
 * IxronexNetRequestTag codes, and most methods call cancelRequestClientwithKey with their tag
 * before building the new request.
 */
package com.ixronex.app.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.MD5Encoder;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.http.UDLimitedDBCache;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.app.lib.resource.parser.LibJSONParser;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.resource.Message;
import com.ixronex.app.tab.scorecard.resource.Dailyscore;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.team.events.AdduppostEvents;
import com.ixronex.app.tab.team.events.CommentpostEvents;
import com.ixronex.app.tab.team.events.DeletecommentEvents;
import com.ixronex.app.tab.team.events.DeletepostEvents;
import com.ixronex.app.tab.team.events.UpcountpostEvents;
import com.ixronex.app.wechatpay.WechatgetParams;
import com.calralia.utils.activity.SortModel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the library's request hooks for this app's server and adds one method per endpoint.
 * The object is its own response handler: each request calls setResponseHandler(this). The
 * caller's LibNetInterfaceHandler travels inside the request's userInfos map under the literal key
 * RequestUserInfoKeyHandler, so any code that reads it back must use exactly that string.
 */
public class IxronexNetInterfaces extends LibNetInterfaces {

	/**
	 * The base constructor runs first, then the timeout of the client returned by getHttpClient is
	 * set to 30000, so the value is in place before any method below starts a request.
	 */
	public IxronexNetInterfaces(Context context) {
		super(context);
		getHttpClient().setTimeout(30000);
	}

	@Override
	public void initHostUrl(Context context) {
	}

	/**
	 * Creates the size-limited, database-backed cache at a fixed path, sized with the library's
	 * 100M constant. getCache() is what the cached requests below assign to cacheHandler, and what
	 * getTimestampWithCachedDataForKey reads from.
	 */
	@Override
	public UDLimitedDBCache initCache(Context context) {
		UDLimitedDBCache cache = new UDLimitedDBCache(context, "/data/cache/data.db", UDLimitedDBCache.UDLimitedDBCacheSize100M);
		return cache;
	}

	// 获取TimeStamp
	@Override
	public String getTimestampWithCachedDataForKey(String key, boolean bCompress) {
		// Returns the data.content.timestamp string found in the cached response body stored under
		// key, or "0" when there is none. The buffer starts as "0" and is replaced only when every
		// step succeeds: cache present, bytes present, non-empty UTF-8 text, parsed JSON, and a
		// non-empty timestamp at that exact path. Example: a cached body
		// {"data":{"content":{"timestamp":"1500"}}} yields "1500", while a missing entry, a body
		// whose data is an array, or a timestamp of "" yields "0".
		StringBuffer timestamp = new StringBuffer("0");

		// A null cache is tolerated and simply leaves the default "0" in place.
		UDLimitedDBCache uDbCache = this.getCache();
		if (uDbCache != null) {
			// bCompress is handed to the cache lookup unchanged; every call in this class passes
			// false.
			byte[] cachedbyte = uDbCache.cachedDataForKey(key, bCompress);
			if (cachedbyte != null) {
				try {
					// Decodes the stored bytes as UTF-8; an UnsupportedEncodingException is caught
					// below and leaves the default.
					String cachedDatastr = new String(cachedbyte, "UTF-8");
					if (!TextUtils.isEmpty(cachedDatastr)) {
						JSONObject json;
						// Picks a parser by the body's top-level JSON shape. A body that is
						// already an object goes to the JSONObject constructor, while array-shaped
						// text goes through JSONParser.decode, whose result must be a JSONObject
						// or null for the path check that follows.
						switch (LibJSONParser.getJSONType(cachedDatastr)) {
						case JSON_TYPE_ARRAY:
							json = JSONParser.decode(cachedDatastr);
							break;
						case JSON_TYPE_OBJECT:
							json = new JSONObject(cachedDatastr);
							break;
						// Text that is neither array nor object is still passed to
						// JSONParser.decode rather than skipped; if that throws JSONException, the
						// catch below keeps "0".
						default:
							json = JSONParser.decode(cachedDatastr);
							break;
						}

						/* 取 data.content.timestamp */
						if (json != null && json.has("data") && json.get("data") instanceof JSONObject
								&& json.getJSONObject("data").has("content")
								&& json.getJSONObject("data").get("content") instanceof JSONObject
								&& json.getJSONObject("data").getJSONObject("content").has("timestamp")
								&& !json.getJSONObject("data").getJSONObject("content").getString("timestamp").equals("")) {
							// The chain of has and instanceof checks in the condition guarantees
							// that data and content are objects and that timestamp exists, so
							// these getJSONObject and getString calls cannot fail on a missing or
							// wrongly typed key.
							String tp = json.getJSONObject("data").getJSONObject("content").getString("timestamp");
							if (!TextUtils.isEmpty(tp)) {
								// Replaces the whole buffer content, so the result is exactly the
								// cached value, for example "1500", rather than "0" followed by
								// it.
								timestamp.replace(0, timestamp.length(), tp);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					// Decoding and JSON errors are only printed; the method still returns whatever
					// the buffer holds, which is "0" because the replace step comes last.
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		System.gc();
		return timestamp.toString();
	}

	/**
	 * 
	 * @return 公共参数
	 */
	public RequestParams publicParamsForRequest() {
		/** 校验参数 */
		String checktime = String.valueOf(System.currentTimeMillis() / 1000);
		if (checktime.length() >= 10) {
			checktime.substring(0, 10);
		}
		// Starts from the base class's public parameters and adds checktime, the current Unix time
		// in whole seconds as a decimal string, and checkstr, the MD5Encoder.encode32 digest of
		// checktime followed by a fixed salt string. Example: System.currentTimeMillis() of
		// 1234567890123 divided by 1000 gives checktime "1234567890", and checkstr is encode32 of
		// "1234567890" plus the salt. Each call recomputes the time, so two requests built seconds
		// apart carry different check values.
		RequestParams params = super._publicParamsForRequest();
		params.put("checktime", checktime);
		// String.valueOf on the String checktime returns it as is, so the digest input is
		// checktime immediately followed by the salt, with no separator.
		params.put("checkstr", MD5Encoder.encode32(String.valueOf(checktime) + "YOUR_CHECKSTR_SALT"));
		return params;
	}

	/**
	 * Returns 1 for every argument, so the 2 that every request method in this class passes has no
	 * effect on the response type handed to UDHttpRequest.
	 */
	public int getResponseType(int responseType) {
		return 1;
	}

	/**
	 * First step of registration: POSTs only the mobile number from registerAccount[0] with the
	 * public check parameters. The tag is the ordinal of the base enum's NetRequestTagRegisterReq,
	 * so this response is identified by the library's own numbering, not by an
	 * IxronexNetRequestTag code.
	 */
	@Override
	public void requestRegister(Context context, String[] registerAccount, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		params.put("mobile", registerAccount[0]);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.requestregister, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		// cachePolicy 1 is the value used by every request here that sets no cacheHandler or
		// cacheKey; the cached listing requests use 72 instead.
		uRequest.cachePolicy = 1;
		if (handler != null) {
			// When handler is null no entry is added, so the response carries no caller handler in
			// userInfos.
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagRegisterReq.ordinal();
		// Starting is the last step: tag, cache settings and userInfos are all set before the
		// request is handed off here.
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Second step of registration: POSTs registerInfo[0] to [4] as mobile, verify, nickname,
	 * real_name and password. The array must hold at least five entries, or an
	 * ArrayIndexOutOfBoundsException is thrown before any request is built. The tag is the base
	 * enum's NetRequestTagRegisterVer ordinal.
	 */
	@Override
	public void register(Context context, String[] registerInfo, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		params.put("mobile", registerInfo[0]);
		params.put("verify", registerInfo[1]);
		params.put("nickname", registerInfo[2]);
		params.put("real_name", registerInfo[3]);
		params.put("password", registerInfo[4]);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.register, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagRegisterVer.ordinal();
		starAsyncHttpRequest(uRequest, context);

	}

	/**
	 * GETs the user record with nothing beyond the public check parameters; the tag is the base
	 * NetRequestTagUserInfoGet ordinal.
	 */
	@Override
	public void getUserInfo(Context context, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.userinfo, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagUserInfoGet.ordinal();
		starAsyncHttpRequest(uRequest, context);

	}

	/**
	 * POSTs login_name and password from loginAccount[0] and [1]. loginAccount[2] must also exist,
	 * but token is sent only when it is non-empty. Besides the usual caller handler, a non-null
	 * backgroundHandler is stored under its own key, RequestbackgroundKeyHandler, so the response
	 * can reach two different receivers.
	 */
	@Override
	public void login(Context context, String[] loginAccount, Object backgroundHandler, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		params.put("login_name", loginAccount[0]);
		params.put("password", loginAccount[1]);
		if (!TextUtils.isEmpty(loginAccount[2]))
			params.put("token", loginAccount[2]);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.loginup, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (backgroundHandler != null) {
			uRequest.userInfos.put("RequestbackgroundKeyHandler", backgroundHandler);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}

		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagLogin.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the logout endpoint. logoutAccount needs at least one entry, and token is added only
	 * when that entry is non-empty, so a logout without a token still sends the public check
	 * parameters.
	 */
	@Override
	public void logout(Context context, String[] logoutAccount, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		if (!TextUtils.isEmpty(logoutAccount[0]))
			params.put("token", logoutAccount[0]);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.logout, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagLogout.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the caller-built updateinfo as the complete parameter set. publicParamsForRequest is
	 * not called here, so any check parameters the server needs must already be inside updateinfo.
	 */
	@Override
	public void updateUserInfo(Context context, RequestParams updateinfo, Object UpdateinfoDict, LibNetInterfaceHandler handler) {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.updateuserinfo, updateinfo, getResponseType(2));

		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagUserInfoUp.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * First step of a password reset: POSTs only the mobile number, tagged with the base
	 * NetRequestTagUpPasswdReq ordinal.
	 */
	@Override
	public void requestUpdatePassword(Context context, String[] UpdatePasswdAccount, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		params.put("mobile", UpdatePasswdAccount[0]);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.requestforgotpassword, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagUpPasswdReq.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Second step of the reset: POSTs mobile, verify and password from UpdatePasswdInfo[0] to [2],
	 * so the array needs at least three entries. The tag is NetRequestTagUpPasswdChk, the same tag
	 * changerpassword sets.
	 */
	@Override
	public void updatePassword(Context context, String[] UpdatePasswdInfo, LibNetInterfaceHandler handler) {
		RequestParams params = publicParamsForRequest();
		params.put("mobile", UpdatePasswdInfo[0]);
		params.put("verify", UpdatePasswdInfo[1]);
		params.put("password", UpdatePasswdInfo[2]);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.updatepassword, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagUpPasswdChk.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	@Override
	public void getLatestMessage(Context context, String[] timestamp, LibNetInterfaceHandler handler) {
	}

	@Override
	public void setNotifyMessagesStatus(Context context, String[] messagesIds, LibNetInterfaceHandler handler) {
	}

	/**
	 * Fetches the app configuration through the response cache. The timestamp sent comes from the
	 * cache entry keyed by the same url that becomes cacheKey, so the request names the timestamp
	 * of the last stored configuration, or "0" on first use.
	 */
	@Override
	public void getConfig(Context context, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.getConfig;
		RequestParams params = publicParamsForRequest();
		String timestamp = getTimestampWithCachedDataForKey(url, false);
		params.put("timestamp", timestamp);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		// cacheHandler, cachePolicy 72, secondsToCache 60, shouldRespectCacheControlHeaders and
		// cacheKey are set together on each cached request in this class. cacheKey must equal the
		// key given to getTimestampWithCachedDataForKey, or the timestamp would come from a
		// different entry than the one cacheKey names.
		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 60;
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheKey = url;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagAppConfig.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	@Override
	public void getAppTimestamp(Context context, Object oparam, LibNetInterfaceHandler handler) {
	}

	@Override
	public void getbulletinList(Context context, int start, int count, LibNetInterfaceHandler handler) {
	}

	@Override
	public void getAndroidVersion(Context context, String[] version, LibNetInterfaceHandler handler) {
	}

	/**
	 * GETs the heartbeat endpoint with only the public check parameters and no cache settings,
	 * tagged with the base NetRequestTagHeartbeat ordinal.
	 */
	@Override
	public void heartBeat(Context context, String[] heartBeat, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.heartbeat;
		RequestParams params = publicParamsForRequest();
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagHeartbeat.ordinal();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Uses the same cached pattern as getConfig for the title list: timestamp from the entry keyed
	 * by url, a 60-second cache, and IxronexNetRequestTag code 801 as tag. No cancel step precedes
	 * it.
	 */
	public void titlelist(Context context, String[] item, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.titlelist;
		RequestParams params = publicParamsForRequest();
		String timestamp = getTimestampWithCachedDataForKey(url, false);
		params.put("timestamp", timestamp);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 60;
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheKey = url;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}

		uRequest.tag = IxronexNetRequestTag.NetRequestTagTitlelist.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Pages through the course list. A first page (start 0), or a call without a timestamp,
	 * re-reads the timestamp from the cache; later pages keep the timestamp the caller passes
	 * back, so every page of one listing is requested against the same value. Example: start 20,
	 * count 20 with "1500" sends timestamp "1500", start "20" and count "20", while start 0 sends
	 * the cached value or "0".
	 */
	public void courselist(Context context, int start, int count, String timestamp, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.courselist;
		// Either condition alone triggers the cache read: a later page with an empty or null
		// timestamp is treated like a first page.
		if (start == 0 || TextUtils.isEmpty(timestamp)) {
			/* 重新获取Timestamp */
			timestamp = getTimestampWithCachedDataForKey(url, false);
		}

		RequestParams params = publicParamsForRequest();
		params.put("timestamp", timestamp);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 60;
		uRequest.shouldRespectCacheControlHeaders = true;
		// All pages share the single cacheKey url, even though start and count differ between
		// them.
		uRequest.cacheKey = url;
		// start, count and the timestamp actually sent are kept in userInfos, so the response can
		// be tied back to the page that asked for it.
		uRequest.userInfos.put("start", start);
		uRequest.userInfos.put("count", count);
		uRequest.userInfos.put("timestamp", timestamp);
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagCourselist.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Cached region list, built exactly like titlelist except for its tag, code 800.
	 */
	public void regionlist(Context context, String[] item, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.regionlist;

		RequestParams params = publicParamsForRequest();
		String timestamp = getTimestampWithCachedDataForKey(url, false);
		params.put("timestamp", timestamp);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 60;
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheKey = url;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagRegionList.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Cached fetch of account subjects that, unlike titlelist, first cancels any earlier request
	 * carrying code 1011. currentTimeMillis, when given, is kept only in userInfos and is not sent
	 * to the server.
	 */
	public void accountsubjectelist(Context context, Long currentTimeMillis, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.accountsubjectelist;
		int tag = IxronexNetRequestTag.NetRequestTagAccountsubjectelist.value();
		// The cancel call receives the same tag value that is later assigned to uRequest.tag,
		// which is what lets a later call find this request.
		cancelRequestClientwithKey(context, tag);

		RequestParams params = publicParamsForRequest();
		String timestamp = getTimestampWithCachedDataForKey(url, false);
		params.put("timestamp", timestamp);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 60;
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheKey = url;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Uncached GET of the account list that sends the caller's params unchanged; no public check
	 * parameters are added here, so the caller must include any that are needed.
	 */
	public void accountlist(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.accountlist;
		int tag = IxronexNetRequestTag.NetRequestTagAccountlist.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Adds a team account with a GET request over caller params, cancelling any earlier request
	 * with code 1013.
	 */
	public void addteamaccountup(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addteamaccountup;
		int tag = IxronexNetRequestTag.NetRequestTagAddteamaccountup.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POST counterpart of addteamaccountup with code 1014; all parameters come from the caller.
	 */
	public void deleteteamaccount(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.deleteteamaccount;
		int tag = IxronexNetRequestTag.NetRequestTagDeleteteamaccount.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Cached home-index fetch. The timestamp is written straight into the caller's params object,
	 * so params must not be null, and a RequestParams that is reused afterwards still carries this
	 * timestamp. This is the only cached request here that neither builds its own params nor
	 * cancels first.
	 */
	public void index(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.index;
		String timestamp = getTimestampWithCachedDataForKey(url, false);
		params.put("timestamp", timestamp);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 60;
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheKey = url;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagIndex.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the user's teams with caller params and code 1000. The start and count arguments are
	 * not added to the request, so paging values must already be inside params, which are
	 * forwarded unchanged.
	 */
	public void myteam(Context context, RequestParams params, Long currentTimeMillis, int start, int count, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.myteam;
		int tag = IxronexNetRequestTag.NetRequestTagMyteam.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Builds its own params from publicParamsForRequest plus start and count as decimal strings;
	 * for example, start 0 and count 10 send "0" and "10". The request is uncached and cancels
	 * code 1001 first.
	 */
	public void teamlist(Context context, Long currentTimeMillis, int start, int count, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.teamlist;
		int tag = IxronexNetRequestTag.NetRequestTagTeamlist.value();
		cancelRequestClientwithKey(context, tag);

		RequestParams params = publicParamsForRequest();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the caller's search params under code 1015. As with myteam, paging must already be in
	 * params because they are forwarded unchanged.
	 */
	public void searchteam(Context context, RequestParams params, Long currentTimeMillis, int start, int count, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.searchteam;
		int tag = IxronexNetRequestTag.NetRequestTagSearchteam.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs a team's posts with caller params and code 1016; currentTimeMillis, if non-null, is
	 * kept only in userInfos.
	 */
	public void teampostlist(Context context, RequestParams params, Long currentTimeMillis, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagTeampostlist.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.teampostlist, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the comments of a post, code 1022; currentTimeMillis, if non-null, is kept only in
	 * userInfos.
	 */
	public void postcommentlist(Context context, RequestParams params, Long currentTimeMillis, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagPostcommentlist.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.postcommentlist, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a post count update under code 1020. The UpcountpostEvents item is stored under
	 * upcountpostEvents, so the object that started the request can be recovered with the result.
	 */
	public void upcountpost(Context context, RequestParams params, UpcountpostEvents item, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagUpcountpost.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.upcountpost, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("upcountpostEvents", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new comment under code 1021. The CommentpostEvents object goes into userInfos under
	 * commentpostEvents, and a pending request with the same code is cancelled before this one is
	 * built.
	 */
	public void commentpost(Context context, RequestParams params, CommentpostEvents item, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagCommentpost.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.commentpost, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("commentpostEvents", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a comment deletion under code 1023, carrying the DeletecommentEvents object under
	 * deletecommentEvents.
	 */
	public void deletecomment(Context context, RequestParams params, DeletecommentEvents item, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagDeletecomment.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.deletecomment, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("deletecommentEvents", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a post deletion under code 1024, with DeletepostEvents stored under deletepostEvents.
	 */
	public void deletepost(Context context, RequestParams params, DeletepostEvents item, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagDeletepost.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.deletepost, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("deletepostEvents", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new post under code 1017, with AdduppostEvents stored under adduppostEvents.
	 */
	public void adduppost(Context context, RequestParams params, AdduppostEvents item, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagAdduppost.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.adduppost, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("adduppostEvents", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs team creation data taken entirely from params, code 1002.
	 */
	public void addupteam(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagAddupteam.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.addupteam, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs team edits under code 1003, built the same way as addupteam.
	 */
	public void editupteam(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagEditupteam.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.editupteam, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the member list of a team, code 1004, cancelling any earlier request with that code.
	 */
	public void teammemberlist(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagTeammemberlist.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.teammemberlist, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new team member under code 1005. The SortModel row is stored under sortModel, the
	 * same key addupmatchmember uses, so code reading that key gets a SortModel from either
	 * request.
	 */
	public void addmemberup(Context context, RequestParams params, SortModel sortModel, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagAddmemberup.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.addmemberup, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (sortModel != null) {
			uRequest.userInfos.put("sortModel", sortModel);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs member edits under code 1006. Unlike addmemberup, no cancel call precedes it, so
	 * several edits can be outstanding at the same time.
	 */
	public void editmemberup(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.editmemberup, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagEditmemberup.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a member removal under code 1007, again without a cancel step.
	 */
	public void deletememberup(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.deletememberup, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagDeletememberup.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a membership-fee request under code 1025, with no cancel step.
	 */
	public void callmembershipfee(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.callmembershipfee, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagCallmembershipfee.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Cached team feed with one cache entry per team. The key is the url with team_id appended,
	 * for example "42" gives url + "42", and a null team_id becomes the text "null". Both the
	 * timestamp lookup and cacheKey use this key, so the feeds of different teams never share a
	 * timestamp. This is the only request here cached for 30 seconds rather than 60.
	 */
	public void teamfeedlist(Context context, RequestParams params, final String team_id, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagTeamfeedlist.value();
		cancelRequestClientwithKey(context, tag);

		String url = IxronexNetConfiguration.teamfeedlist;
		final String cachekey = url + team_id;

		String timestamp = getTimestampWithCachedDataForKey(cachekey, false);
		params.put("timestamp", timestamp);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cacheHandler = getCache();
		uRequest.cachePolicy = 72;
		uRequest.secondsToCache = 30;
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheKey = cachekey;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagTeamfeedlist.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs for a team's details under code 1009, cancelling an earlier one first.
	 */
	public void teamdetail(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagTeamdetail.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.teamdetail, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the team constitution under code 1010.
	 */
	public void getteamconstitution(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagGetteamconstitution.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.getteamconstitution, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the match rules with caller params under code 3032, with no cancel step.
	 */
	public void matchrule(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.matchrule, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagMatchrule.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the registration agreement under code 803, with no cancel step and no cache.
	 */
	public void registeragreement(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.registeragreement, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = IxronexNetRequestTag.NetRequestTagRegisteragreement.value();
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs activities for caller params under code 2000. Besides currentTimeMillis, a non-empty
	 * range string is stored under range in userInfos; it is not added to params, so the server
	 * sees only what params already hold.
	 */
	public void activitylist(Context context, Long currentTimeMillis, String range, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagActivitylist.value();

		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.activitylist, params, getResponseType(2));

		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (!TextUtils.isEmpty(range)) {
			uRequest.userInfos.put("range", range);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs match-related activities under code 2008; currentTimeMillis is kept only in userInfos.
	 */
	public void matchactivitylist(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.matchactivitylist;
		int tag = IxronexNetRequestTag.NetRequestTagMatchactivitylist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));

		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the activities the user has joined, code 2001.
	 */
	public void joinedactivitylist(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagJoinedactivitylist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.joinedactivitylist, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Creates an activity with a GET request under code 2002. The cancel call looks the enum value
	 * up again instead of using the local tag, but both hold the same number.
	 */
	public void addupactivity(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagAddupactivity.value();

		cancelRequestClientwithKey(context, IxronexNetRequestTag.NetRequestTagAddupactivity.value());

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.addupactivity, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs activity edits under code 2003.
	 */
	public void editupactivity(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagEditupactivity.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.editupactivity, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs for an activity's detail under code 2004.
	 */
	public void activitydetail(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagActivitydetail.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.activitydetail, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a join request for an activity, code 2005.
	 */
	public void joinupactivity(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagJoinupactivity.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.joinupactivity, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Sends a server request under code 2006; the word cancel in its name refers to the activity,
	 * while cancelRequestClientwithKey here only stops an earlier local request with the same
	 * code.
	 */
	public void cancelupactivity(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagCancelupactivity.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.cancelupactivity, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs an activity close request, code 2007.
	 */
	public void closeupactivity(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagCloseupactivity.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(IxronexNetConfiguration.closeupactivity, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the message list under code 5001; currentTimeMillis is kept only in userInfos.
	 */
	public void frontmessage(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagFrontmessage.value();
		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.frontmessage, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the unread message count under code 5002.
	 */
	public void getnewmessagecount(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagGetnewmessagecount.value();
		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.getnewmessagecount, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Marks a message as read using GET, code 5003. The Message and its list position are stored
	 * under message and listposition, so the response can be matched to the row that was tapped;
	 * either may be null and is then left out.
	 */
	public void readmessage(Context context, RequestParams params, Message message, Integer listposition, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagReadmessage.value();
		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.readmessage, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (message != null) {
			uRequest.userInfos.put("message", message);
		}
		if (listposition != null) {
			uRequest.userInfos.put("listposition", listposition);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the order-message read endpoint under code 5004.
	 */
	public void readordermessage(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagReadordermessage.value();
		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.readordermessage, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the match list under code 3000.
	 */
	public void matchlist(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagMatchlist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.matchlist, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the user's own match list under code 3033.
	 */
	public void mymatchlist(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		int tag = IxronexNetRequestTag.NetRequestTagMymatchlist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(IxronexNetConfiguration.mymatchlist, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Builds its own paged params like teamlist, with start and count as strings on top of the
	 * public check parameters, under code 4000.
	 */
	public void dailyscorelist(Context context, Long currentTimeMillis, int start, int count, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.dailyscorelist;
		int tag = IxronexNetRequestTag.NetRequestTagDailyscorelist.value();
		cancelRequestClientwithKey(context, tag);
		RequestParams params = publicParamsForRequest();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Built the same way as dailyscorelist, but sent to the scorecard_matchlist url under code
	 * 4001.
	 */
	public void score_matchlist(Context context, Long currentTimeMillis, int start, int count, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.scorecard_matchlist;
		int tag = IxronexNetRequestTag.NetRequestTagScoreMatchlist.value();
		cancelRequestClientwithKey(context, tag);
		RequestParams params = publicParamsForRequest();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new match under code 3001.
	 */
	public void addupmatch(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupmatch;
		int tag = IxronexNetRequestTag.NetRequestTagAddupmatch.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs single-match detail under code 3002.
	 */
	public void matchdeatil_single(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.matchdeatil_single;
		int tag = IxronexNetRequestTag.NetRequestTagMatchdeatil_single.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs full match information under code 3038; currentTimeMillis is kept only in userInfos.
	 */
	public void matchinfo(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.matchinfo;
		int tag = IxronexNetRequestTag.NetRequestTagMatchinfo.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a scorecard deletion under code 4004, storing the Dailyscore under dailyscore and
	 * currentTimeMillis beside it, so the deleted entry is available when the result arrives.
	 */
	public void deletescorecard(Context context, RequestParams params, Long currentTimeMillis, Dailyscore dailyscore, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.deletescorecard;
		int tag = IxronexNetRequestTag.NetRequestTagDeletescorecard.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (dailyscore != null) {
			uRequest.userInfos.put("dailyscore", dailyscore);
		}
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the scores a group submitted for confirmation, code 3034.
	 */
	public void roundscoreconfirm(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.roundscoreconfirm;
		int tag = IxronexNetRequestTag.NetRequestTagRoundscoreconfirm.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the end of a match under code 3030.
	 */
	public void finishmatch(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.finishmatch;
		int tag = IxronexNetRequestTag.NetRequestTagFinishmatch.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the end of a single round under code 3031; its code differs from finishmatch, so the
	 * two never cancel each other.
	 */
	public void finishmatchround(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.finishmatchround;
		int tag = IxronexNetRequestTag.NetRequestTagFinishmatchround.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs multi-match detail under code 3003.
	 */
	public void matchdeatil_multi(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.matchdeatil_multi;
		int tag = IxronexNetRequestTag.NetRequestTagMatchdeatil_multi.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs round detail under code 3004.
	 */
	public void rounddetail(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.rounddetail;
		int tag = IxronexNetRequestTag.NetRequestTagRounddetail.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs edits to a single match under code 3005.
	 */
	public void editupsinglematch(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.editupsinglematch;
		int tag = IxronexNetRequestTag.NetRequestTagEditupsinglematch.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs edits to a multi match under code 3006.
	 */
	public void editupmultimatch(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.editupmultimatch;
		int tag = IxronexNetRequestTag.NetRequestTagEditupmultimatch.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the match member list under code 3007.
	 */
	public void memberlist(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.memberlist;
		int tag = IxronexNetRequestTag.NetRequestTagMemberlist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new match member under code 3008, storing the SortModel under sortModel.
	 */
	public void addupmatchmember(Context context, RequestParams params, SortModel item, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupmatchmember;
		int tag = IxronexNetRequestTag.NetRequestTagAddupmatchmember.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("sortModel", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the assignment of a match member to a team under code 3035.
	 */
	public void setmatchmemberteam(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.setmatchmemberteam;
		int tag = IxronexNetRequestTag.NetRequestTagSetmatchmemberteam.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a match member removal under code 3009.
	 */
	public void deletematchmember(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.deletematchmember;
		int tag = IxronexNetRequestTag.NetRequestTagDeletematchmember.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the members of a round under code 3010.
	 */
	public void roundmemberlist(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.roundmemberlist;
		int tag = IxronexNetRequestTag.NetRequestTagRoundmemberlist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new group under code 3011.
	 */
	public void addupgroup(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupgroup;
		int tag = IxronexNetRequestTag.NetRequestTagAddupgroup.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new round under code 3012.
	 */
	public void addupround(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupround;
		int tag = IxronexNetRequestTag.NetRequestTagAddupround.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs round edits under code 3013; the enum constant is spelled NetRequestTageditupround
	 * with a lower-case e.
	 */
	public void editupround(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.editupround;
		int tag = IxronexNetRequestTag.NetRequestTageditupround.value();
		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs group edits under code 3014.
	 */
	public void editupgroup(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.editupgroup;
		int tag = IxronexNetRequestTag.NetRequestTagEditupgroup.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a group deletion under code 3015.
	 */
	public void deletegroup(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.deletegroup;
		int tag = IxronexNetRequestTag.NetRequestTagDeletegroup.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the score dashboard under code 3017.
	 */
	public void scoredashboard(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.scoredashboard;
		int tag = IxronexNetRequestTag.NetRequestTagScoredashboard.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs single-match result detail under code 3037.
	 */
	public void getpkmatchresultdetail(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.getpkmatchresultdetail;
		int tag = IxronexNetRequestTag.NetRequestTagGetpkmatchresultdetail.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs match result statistics under code 3036, a code separate from the detail request, so
	 * the two can run side by side.
	 */
	public void getpkmatchresult(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.getpkmatchresult;
		int tag = IxronexNetRequestTag.NetRequestTagGetpkmatchresult.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the start of a match round under code 3016.
	 */
	public void startmatchround(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.startmatchround;
		int tag = IxronexNetRequestTag.NetRequestTagStartmatchround.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the group list of a round under code 3018.
	 */
	public void roundgrouplist(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.roundgrouplist;
		int tag = IxronexNetRequestTag.NetRequestTagRoundgrouplist.value();

		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs a daily score's detail under code 4002; currentTimeMillis is kept only in userInfos.
	 */
	public void dailyscoredetail(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.dailyscoredetail;
		int tag = IxronexNetRequestTag.NetRequestTagDailyscoredetail.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (currentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", currentTimeMillis);
		}

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the scorecard url under code 3019; only params and the handler are attached to this
	 * request.
	 */
	public void scorecard(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.scorecard;
		int tag = IxronexNetRequestTag.NetRequestTagScorecard.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Requests the same scorecard url as scorecard, but under code 3020, so each call cancels only
	 * its own kind, and the two responses can be told apart by tag even though the server call is
	 * identical.
	 */
	public void scorecardupdata(Context context, Long currentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.scorecard;
		int tag = IxronexNetRequestTag.NetRequestTagScorecardupdata.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the choice of recorder under code 3021.
	 */
	public void setrecorder(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.setrecorder;
		int tag = IxronexNetRequestTag.NetRequestTagSetrecorder.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs one hole's score under code 3022, keeping the Scorehole under scorehole. There is no
	 * cancel step, so scores entered for several holes in quick succession can all be in flight at
	 * once.
	 */
	public void addupscore(Context context, Scorehole item, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupscore;
		int tag = IxronexNetRequestTag.NetRequestTagAddupscore.value();

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("scorehole", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Same as addupscore, but sent to the scorecard_addupscore url under code 4003
	 * (NetRequestTagDailyaddupscore), again without cancelling.
	 */
	public void scorecard_addupscore(Context context, Scorehole item, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.scorecard_addupscore;
		int tag = IxronexNetRequestTag.NetRequestTagDailyaddupscore.value();

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (item != null) {
			uRequest.userInfos.put("scorehole", item);
		}
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs the recorder's score confirmation under code 3023.
	 */
	public void addupconfirmscore(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupconfirmscore;
		int tag = IxronexNetRequestTag.NetRequestTagAddupconfirmscore.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs a member's score record under code 3024.
	 */
	public void memberscore(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.memberscore;
		int tag = IxronexNetRequestTag.NetRequestTagMemberscore.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs an entered daily score under code 3025.
	 */
	public void addupdailyscore(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupdailyscore;
		int tag = IxronexNetRequestTag.NetRequestTagAddupdailyscore.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a new summon post under code 3026.
	 */
	public void addupsummon(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.addupsummon;
		int tag = IxronexNetRequestTag.NetRequestTagAddupsummon.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs summon detail under code 3027.
	 */
	public void summondetail(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.summondetail;
		int tag = IxronexNetRequestTag.NetRequestTagSummondetail.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * GETs the target users of a summon under code 3028.
	 */
	public void summondetail_target(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.summondetail_target;
		int tag = IxronexNetRequestTag.NetRequestTagSummondetail_target.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * POSTs a reply to a summon under code 3029.
	 */
	public void replysummon(Context context, RequestParams params, LibNetInterfaceHandler handler) {
		String url = IxronexNetConfiguration.replysummon;
		int tag = IxronexNetRequestTag.NetRequestTagReplysummon.value();
		cancelRequestClientwithKey(context, tag);

		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}

	/*-------------------上传Devicetoken-------------------------*/
	public void devicetoken(Context context,RequestParams params, LibNetInterfaceHandler handler) {
		// GETs the device-token endpoint with caller params under code 5000.
		String url = IxronexNetConfiguration.devicetoken;
		int tag = IxronexNetRequestTag.NetRequestTagDevicetoken.value();
		cancelRequestClientwithKey(context, tag);
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;
		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);
	}
	/* ----------------------更改密码接口----------------------*/

	public void changerpassword(Context context, Long mCurrentTimeMillis, RequestParams params, LibNetInterfaceHandler handler) {
		// GETs the change-password url with caller params and no cancel step. It reuses the base
		// enum's NetRequestTagUpPasswdChk ordinal, the same tag updatePassword sets, so the tag
		// alone does not tell these two responses apart.
		String url = IxronexNetConfiguration.changepassword;
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);

		uRequest.cachePolicy = 1;

		if (mCurrentTimeMillis != null) {
			uRequest.userInfos.put("currentTimeMillis", mCurrentTimeMillis);
		}

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}

		uRequest.tag = LibNetInterfaces.LibNetRequestTag.NetRequestTagUpPasswdChk.ordinal();
		this.starAsyncHttpRequest(uRequest, context);
	}

	/*------微信支付接口-----*/
	public void wechatpay(Context context,String out_trade_no,LibNetInterfaceHandler handler){
		// GETs the payment endpoint with the order number under oid plus the public check
		// parameters, under code 6000.
		String url= IxronexNetConfiguration.wechat_pay;
		int tag=IxronexNetRequestTag.NetRequestTagWeChatpay.value();
		cancelRequestClientwithKey(context, tag);
		//参数
		RequestParams params=publicParamsForRequest();
		params.put("oid",out_trade_no);
		//封装访问方法
		UDHttpRequest uRequest=UDHttpRequest.newHttpRequestForGet(url,params,getResponseType(2));
		//处理结果回调
		uRequest.setResponseHandler(this);
		//设置缓存模式
		uRequest.cachePolicy=1;
		if (handler!= null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		//再次封装成请求任务
		starAsyncHttpRequest(uRequest, context);
	}

	/*-------------针对微信支付-------------------*/
	public void wechatpayup(Context context, WechatgetParams item, LibNetInterfaceHandler handler){
		// Uses the same url and code 6000 as wechatpay, but POSTs only the public check
		// parameters. Because the tag is shared, this method, wechatpay and wechatpaytest cancel
		// one another's pending requests.
		String url = IxronexNetConfiguration.wechat_pay;
		int tag = IxronexNetRequestTag.NetRequestTagWeChatpay.value();
		cancelRequestClientwithKey(context, tag);
		//加密字段
		RequestParams params = publicParamsForRequest();
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(url, params, getResponseType(2));
		uRequest.setResponseHandler(this);
		uRequest.cachePolicy = 1;

		if (handler != null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		starAsyncHttpRequest(uRequest, context);

	}

	/*-----------wechat测试--------*/
	public void wechatpaytest(Context context,String out_trade_no,LibNetInterfaceHandler handler){
		// Builds the same GET as wechatpay: oid plus the check parameters, the same url and the
		// same tag.
		String url= IxronexNetConfiguration.wechat_pay;
		int tag=IxronexNetRequestTag.NetRequestTagWeChatpay.value();
		cancelRequestClientwithKey(context, tag);
		//参数
		RequestParams params=publicParamsForRequest();
		params.put("oid",out_trade_no);
		//封装访问方法
		UDHttpRequest uRequest=UDHttpRequest.newHttpRequestForGet(url,params,getResponseType(2));
		//处理结果回调
		uRequest.setResponseHandler(this);
		//设置缓存模式
		uRequest.cachePolicy=1;
		if (handler!= null) {
			uRequest.userInfos.put("RequestUserInfoKeyHandler", handler);
		}
		uRequest.tag = tag;
		//再次封装成请求任务
		starAsyncHttpRequest(uRequest, context);
	}

	/**
	 * Gives each app-specific request an explicit integer code, read through value() and used both
	 * as UDHttpRequest.tag and as the key passed to cancelRequestClientwithKey. Unlike the base
	 * tags, which use ordinal(), these codes do not shift when constants are reordered or
	 * inserted. Codes are grouped by feature: 800s for region, title, course and agreement, 900s
	 * for ads and index, 1000s teams, 2000s activities, 3000s matches, 4000s daily scores, 5000s
	 * device token and messages, 6000 payment. Every code is distinct; a reused code would make
	 * two request kinds cancel each other.
	 */
	public static enum IxronexNetRequestTag {
		/* 地区 */
		NetRequestTagRegionList(800),
		NetRequestTagTitlelist(801),
		/* 课程 */
		NetRequestTagCourselist(802),
		/* 服务协议 */
		NetRequestTagRegisteragreement(803),
		/* 广告 */
		NetRequestTagAdList(900),
		NetRequestTagIndex(901),
		/* 我的球队 */
		NetRequestTagMyteam(1000),
		/* 球队列表 */
		NetRequestTagTeamlist(1001),
		/* 建球队 */
		NetRequestTagAddupteam(1002),
		/* 编辑 ---球队*/
		NetRequestTagEditupteam(1003),
		/* 球队成员 */
		NetRequestTagTeammemberlist(1004),
		NetRequestTagAddmemberup(1005),
		NetRequestTagEditmemberup(1006),
		NetRequestTagDeletememberup(1007),
		NetRequestTagTeamfeedlist(1008),
		NetRequestTagTeamdetail(1009),
		NetRequestTagGetteamconstitution(1010),
		NetRequestTagAccountsubjectelist(1011),
		NetRequestTagAccountlist(1012),
		NetRequestTagAddteamaccountup(1013),
		NetRequestTagDeleteteamaccount(1014),
		NetRequestTagSearchteam(1015),
		NetRequestTagTeampostlist(1016),
		NetRequestTagAdduppost(1017),
		NetRequestTagAdduppostfortext(1018),
		NetRequestTagAdduppostforimges(1019),
		NetRequestTagUpcountpost(1020),
		NetRequestTagCommentpost(1021),
		NetRequestTagPostcommentlist(1022),
		NetRequestTagDeletecomment(1023),
		NetRequestTagDeletepost(1024),
		NetRequestTagCallmembershipfee(1025),
		NetRequestTagActivitylist(2000),
		NetRequestTagJoinedactivitylist(2001),
		NetRequestTagAddupactivity(2002),
		NetRequestTagEditupactivity(2003),
		NetRequestTagActivitydetail(2004),
		NetRequestTagJoinupactivity(2005),
		NetRequestTagCancelupactivity(2006),
		NetRequestTagCloseupactivity(2007),
		NetRequestTagMatchactivitylist(2008),
		NetRequestTagMatchlist(3000),
		NetRequestTagAddupmatch(3001),
		NetRequestTagMatchdeatil_single(3002),
		NetRequestTagMatchdeatil_multi(3003),
		NetRequestTagRounddetail(3004),
		NetRequestTagEditupsinglematch(3005),
		NetRequestTagEditupmultimatch(3006),
		NetRequestTagMemberlist(3007),
		NetRequestTagAddupmatchmember(3008),
		NetRequestTagDeletematchmember(3009),
		NetRequestTagRoundmemberlist(3010),
		NetRequestTagAddupgroup(3011),
		NetRequestTagAddupround(3012),
		NetRequestTageditupround(3013),
		NetRequestTagEditupgroup(3014),
		NetRequestTagDeletegroup(3015),
		NetRequestTagStartmatchround(3016),
		NetRequestTagScoredashboard(3017),
		NetRequestTagRoundgrouplist(3018),
		NetRequestTagScorecard(3019), //单场比赛计分卡
		NetRequestTagScorecardupdata(3020), //单场比赛计分卡(出发刷新)
		NetRequestTagSetrecorder(3021), //设置记录员
		NetRequestTagAddupscore(3022), //记录每组记录员成绩
		NetRequestTagAddupconfirmscore(3023), //记录员提交成绩确认
		NetRequestTagMemberscore(3024),//成员战绩
		NetRequestTagAddupdailyscore(3025),//录入成绩
		
		NetRequestTagAddupsummon(3026),// 留言帖子
		NetRequestTagSummondetail(3027),// 留言详情
		NetRequestTagSummondetail_target(3028),// 留言目标用户
		NetRequestTagReplysummon(3029),// 回复留言
		NetRequestTagFinishmatch(3030),// 结束比赛
		NetRequestTagFinishmatchround(3031),// 结束单轮比赛
		NetRequestTagMatchrule(3032),// 赛事协议
		NetRequestTagMymatchlist(3033),// 我的赛事列表
		NetRequestTagRoundscoreconfirm(3034),//一组赛事提交给自己的成绩列表
		NetRequestTagSetmatchmemberteam(3035),//将自己的成绩提交给自己的球队，同时将自己加到自己球队的比赛成员中
		NetRequestTagGetpkmatchresult     (3036),// 获得统计
		NetRequestTagGetpkmatchresultdetail (3037),// 获得单场成绩详情
		NetRequestTagMatchinfo(3038),	// 获得详细赛事详情
		
		NetRequestTagDailyscorelist(4000),
		NetRequestTagScoreMatchlist(4001),
		NetRequestTagDailyscoredetail(4002),
		NetRequestTagDailyaddupscore(4003),
		NetRequestTagDeletescorecard(4004),
		NetRequestTagDevicetoken(5000),
		//消息中心
		NetRequestTagFrontmessage(5001),
		NetRequestTagGetnewmessagecount(5002),
		NetRequestTagReadmessage(5003),
		NetRequestTagReadordermessage(5004),

		NetRequestTagWeChatpay(6000);
		/**
		 * Set once per constant by the constructor and returned by value().
		 */
		private int nCode;

		private IxronexNetRequestTag(int _nCode) {
			this.nCode = _nCode;
		}

		/**
		 * Returns the fixed code, for example 1008 for NetRequestTagTeamfeedlist, rather than the
		 * constant's position in the enum.
		 */
		public int value() {
			return nCode;
		}
	}
}
