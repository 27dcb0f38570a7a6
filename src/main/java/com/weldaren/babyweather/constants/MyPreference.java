package com.weldaren.babyweather.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.weibo.sina.bean.AccessToken;
import com.common.weibo.sina.bean.Token;

/**
 * The app's saved settings: the chosen city and the Weibo access token.
 */
public class MyPreference {

	private static final String NAME = "babyweather";
	private static final String CITY_CHINA = "city_china";
	private static final String SINA_TOKEN = "sina_token";

	private SharedPreferences preferences;

	private MyPreference(Context context) {
		// The application context is used so that the helper never holds an activity.
		preferences = context.getApplicationContext().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	/** Android keeps one SharedPreferences per name, so each instance reads the same store. */
	public static MyPreference getInstance(Context context) {
		return new MyPreference(context);
	}

	/** The saved city id, "" when none is saved. */
	public String getCityChina() {
		return preferences.getString(CITY_CHINA, "");
	}

	public void storeCityChina(String cityId) {
		// commit writes synchronously on the calling thread.
		preferences.edit().putString(CITY_CHINA, cityId).commit();
	}

	/** The saved Weibo access token, null when none is saved. */
	public Token getSINAToken() {
		// The null default tells "no token" apart from an empty one. An empty saved token still
		// gives an AccessToken.
		String token = preferences.getString(SINA_TOKEN, null);
		return token == null ? null : new AccessToken(token);
	}

	public void storeSINAToken(String token) {
		// Storing null removes the key, so getSINAToken then gives null.
		preferences.edit().putString(SINA_TOKEN, token).commit();
	}
}
