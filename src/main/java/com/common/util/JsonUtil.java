/*
 * Gives shared Gson access with a Date deserializer registered, cleans raw response text into
 * JSON, and offers org.json getters that log a warning and fall back to defaults instead of
 * throwing.
 */
package com.common.util;

import com.common.bean.DateDeserializer;
import com.common.log.Css3gLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * getGsonBuilder builds this on its first call. Because the field is public and non-final, a
	 * value assigned from outside is returned as is.
	 */
	public static Gson gson;

	protected static Css3gLogger logger = Css3gLogger.getLogger();

	public static Gson getGsonBuilder() {
		if (gson == null) {
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.registerTypeAdapter(Date.class, new DateDeserializer());
			gson = gsonb.create();
		}
		return gson;
	}

	/**
	 * Cuts everything before the first "{" and replaces each null value (after ":", "[" or ",",
	 * before ",", "}" or "]") with "". Input without "{" throws.
	 */
	public static String string2json(String temp) {
		if (temp == null || "".equals(temp)) {
			return "";
		} else {
			String json = temp.substring(temp.indexOf("{"));
			// For example, {"a":null,"b":[null,1]} becomes {"a":"","b":["",1]}. The lookahead
			// leaves the following comma or bracket in place.
			json = json.replaceAll("([:\\[,]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
			return json;
		}
	}

	public static String getString(JSONObject jsonObj, String param) {
		String jsonString = "";
		try {
			// A missing key is logged and yields "", just as getInt below yields 0.
			jsonString = StringUtil.nullToString(jsonObj.getString(param));
		} catch (Exception e) {
			logger.w(e.getMessage());
		}

		return jsonString;
	}

	public static int getInt(JSONObject jsonObj, String param) {
		int jsonInt = 0;
		try {
			jsonInt = jsonObj.getInt(param);
		} catch (Exception e) {
			logger.w(e.getMessage());
		}

		return jsonInt;
	}
}
