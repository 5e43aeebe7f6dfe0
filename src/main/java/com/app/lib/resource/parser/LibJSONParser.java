/*
 * Static helpers that read typed values out of org.json objects, returning a default (0, empty
 * string or null) for a missing or JSON-null key instead of throwing. getStatus builds on them to
 * read a response envelope with a "status" field and a "data" object or message. It copies status,
 * code and message into a LibJson and reports whether the status matched LibJson.JSON_OK.
 */
package com.app.lib.resource.parser;

import android.text.TextUtils;

import com.app.lib.resource.LibJson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************************************
 * class describe: Json解析封装类
 ***********************************************************************************/
public class LibJSONParser {
	protected static String TAG = LibJSONParser.class.getSimpleName();
	/**
	 * Keys looked up inside the "data" object of a response; they are not top-level keys.
	 */
	private static final String meta_code = "code";
	private static final String data_content = "content";
	
	public enum JSON_TYPE {
		/** {}json = object 对象 */
		JSON_TYPE_OBJECT,
		/** []json = array 数组 */
		JSON_TYPE_ARRAY,
		/** json 错误 */
		JSON_TYPE_ERROR
	}
	//------------------------------------------JSON-------------------------------
	/**
	 * 判断Json类型  ERROR OBJECT ARRAY
	 * @param jsonString
	 * @return
	 */
	public static JSON_TYPE getJSONType(String jsonString) {

		// Only the first character is checked, so "{ broken" still counts as an object; null,
		// empty or text with leading whitespace gives JSON_TYPE_ERROR.
		JSON_TYPE json_type = JSON_TYPE.JSON_TYPE_ERROR;

		if (!TextUtils.isEmpty(jsonString)) {
			final char[] strChar = jsonString.substring(0, 1).toCharArray();
			final char firstChar = strChar[0];

			if (firstChar == '{') {
				json_type = JSON_TYPE.JSON_TYPE_OBJECT;
			} else if (firstChar == '[') {
				json_type = JSON_TYPE.JSON_TYPE_ARRAY;
			}
		}
		return json_type;
	}
	
	public static Float getFloatContent(JSONObject jsonObject, String identifier) throws JSONException{
		Float value=0f;
		if (!jsonObject.has(identifier) || jsonObject.isNull(identifier))
			return value;

		Object content = jsonObject.get(identifier);
		if (content.getClass() == Float.class || content.getClass() == Double.class) {
			// Rounds to two decimals with HALF_DOWN on the exact binary value, so 2.125 (exactly
			// representable) becomes 2.12, where HALF_UP would give 2.13.
			value = (new BigDecimal(((Number) content).doubleValue())).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
		} else if (content.getClass() == Integer.class) {
			value = Float.valueOf(Integer.toString((Integer) content));
		} else if (content.getClass() == String.class) {
			// A non-numeric string throws NumberFormatException. Types other than Float, Double,
			// Integer and String give 0.
			value = Float.valueOf((String) content);
		}

		return value;
	}
	
	public static Double getDoubleContent(JSONObject jsonObject, String identifier) throws JSONException{
		Double value=(double) 0;
		if (!jsonObject.has(identifier) || jsonObject.isNull(identifier))
			return value;
		// Four fixed decimals with US symbols keep a '.' separator, so Double.valueOf can parse
		// the text on any device locale; DecimalFormat rounds HALF_EVEN by default. Example:
		// "1.23456" becomes "1.2346", and Integer 3 becomes "3.0000", then 3.0.
		DecimalFormat dFormat=new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
		Object content = jsonObject.get(identifier);
		if (content.getClass() == Double.class) {
			BigDecimal num=new BigDecimal((Double) content);
			value=Double.valueOf(dFormat.format(num));
		} else if (content.getClass() == Integer.class) {
			BigDecimal num=new BigDecimal((Integer) content);
			value=Double.valueOf(dFormat.format(num));
		} else if (content.getClass() == String.class) {
			// A non-numeric string makes BigDecimal throw NumberFormatException; types other than
			// Double, Integer and String, such as Long, leave 0.
			BigDecimal num=new BigDecimal((String) content);
			value=Double.valueOf(dFormat.format(num));
		}

		return value;
	}
	
	/**
	 * 获取String类型
	 * @param jsonObject
	 * @param identifier
	 * @return
	 * @throws JSONException
	 */
	public static String getStringContent(JSONObject jsonObject, String identifier) throws JSONException {
		String value = "";
		if (!jsonObject.has(identifier) || jsonObject.isNull(identifier))
			return value;

		Object content = jsonObject.get(identifier);
		// Only String and Integer values are converted; a Double, Boolean, Long or nested value
		// gives the empty string.
		if (content.getClass() == String.class) {
			value = content.toString();
		} else if (content.getClass() == Integer.class) {
			value = String.valueOf(content);
		}
		return value;
	}
	
	/**
	 * 获取int类型
	 * @param jsonObject
	 * @param identifier
	 * @return
	 * @throws JSONException
	 */
	public static int getIntContent(JSONObject jsonObject, String identifier) throws JSONException {
		int value = 0;
		if (!jsonObject.has(identifier) || jsonObject.isNull(identifier))
			return value;

		if (!jsonObject.isNull(identifier)) {

			// getInt coerces first, so a Double 3.9 yields 3 and stays so, because the checks
			// below only replace String and Integer values; a value getInt cannot coerce throws
			// JSONException here.
			value = jsonObject.getInt(identifier);

		}
		Object content = jsonObject.get(identifier);
		if (content.getClass() == String.class) {
			// A string such as "3.5" passes getInt above but throws NumberFormatException here.
			value = Integer.valueOf((String) content);
		} else if (content.getClass() == Integer.class) {
			value = (Integer) content;
		}

		return value;

	}

	public static String[] getStringArrayContent(JSONObject json,
			String identifier) throws JSONException {
		// Returns null for a null object, a missing or null key, and also for an empty array, so
		// callers never get a zero-length result; each element goes through getString, which
		// coerces it to text.
		if (json == null || !json.has(identifier) || json.isNull(identifier))
			return null;
		JSONArray array = json.getJSONArray(identifier);
		if (array != null) {
			int length = array.length();
			String[] self = null;
			if (length > 0) {
				self = new String[length];
				for (int i = 0; i < length; i++) {
					self[i] = array.getString(i);
				}
				return self;
			}
		}
		return null;
	}

	public static JSONObject getJSONObject(JSONObject json, String identifier) throws JSONException {
		// A present value of the wrong type is not defaulted: getJSONObject throws JSONException.
		if (json == null || !json.has(identifier) || json.isNull(identifier))
			return null;
		return json.getJSONObject(identifier);
	}

	public static JSONArray getJSONArray(JSONObject object, String identifier) throws JSONException{
		if (object == null || !object.has(identifier) || object.isNull(identifier))
			return null;
		return object.getJSONArray(identifier);
	}
	
	/**
	 * @Title: getStatus
	 * @Description: 获取Json状态
	 * @param result
	 * @return
	 */
	public static Boolean getStatus(LibJson result, JSONObject jsonObject){
		try {
			if (jsonObject.has("status")) {
				
				String status = getStringContent(jsonObject,"status");
				result.setStatus(status);
				// Returns true only for JSON_OK. The status is read through getStringContent, so
				// an integer status becomes its decimal text before this comparison.
				if (status.equals(LibJson.JSON_OK)) {
					// On success "data" must be an object: a missing or non-object "data" throws,
					// is caught below and yields false after the status has already been stored.
					if (jsonObject.getJSONObject("data").has(meta_code)) {
						result.setData_code(getIntContent(jsonObject.getJSONObject("data"), meta_code));
					}
					if (jsonObject.getJSONObject("data").has(data_content)) {
						Object content = jsonObject.getJSONObject("data").get(data_content);
						if (content instanceof String) {
							result.setInfo(content.toString());
						}
					}
					return true;
				}else if (status.equals(LibJson.JSON_ERROR)) {
					// "data" is either a plain message or an object with code and content
					if (jsonObject.has("data")) {
						// An error reply's "data" may be a plain message or an object; in the
						// object case only a String content is copied into info.
						Object content1 = jsonObject.get("data");
						if (content1 instanceof String) {
							result.setInfo(content1.toString());
						} else {
							if (jsonObject.getJSONObject("data").has(meta_code)) {
								result.setData_code(getIntContent(jsonObject.getJSONObject("data"), meta_code));
							}
							if (jsonObject.getJSONObject("data").has(data_content)) {
								Object content = jsonObject.getJSONObject("data").get(data_content);
								if (content instanceof String) {
									result.setInfo(content.toString());
								}
							}
						}
						return false;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when "status" is absent, matches neither constant, an error reply lacks "data",
		// or parsing threw.
		return false;
	}
	
}
