/*
 * Fetches one city's forecast as JSON over HTTP. It copies today's fields into a new WeatherBean
 * and copies three days of weather, temperature and wind into ThreeDayDialog's shared list. Any
 * failure, whether from the network, a missing key or a list that initList has not made, is
 * printed, and the bean is returned as filled so far, never null.
 */
package com.weldaren.babyweather.service;

import com.weldaren.babyweather.dialog.ThreeDayDialog;
import com.weldaren.babyweather.webservice.bean.WeatherBean;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CityWeatherService {

	private static final String PREFIX = "http://m.weather.com.cn/data/";
	private static final String SUFFIX = ".html";

	public static WeatherBean getCityWeather(String cityid) {
		WeatherBean weatherBean = new WeatherBean();
		try {
			// The weather.url setting points at another server; PREFIX is the default.
			String path = System.getProperty("weather.url", PREFIX) + cityid + SUFFIX;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(path);
			HttpResponse httpResponse = httpclient.execute(httpget);
			String result = EntityUtils.toString(httpResponse.getEntity());
			httpclient.getConnectionManager().shutdown();

			JSONObject json = new JSONObject(result);
			// Every field sits under the weatherinfo object. getString throws on a missing key, so
			// any setters after that point are skipped.
			JSONObject object = json.getJSONObject("weatherinfo");

			weatherBean.setCity(object.getString("city"));
			weatherBean.setDate(object.getString("date_y"));
			weatherBean.setWeek(object.getString("week"));
			weatherBean.setCityid(object.getString("cityid"));
			weatherBean.setIndex(object.getString("index"));
			weatherBean.setIndex_d(object.getString("index_d"));

			// 今日天气
			weatherBean.setTemp1(object.getString("temp1"));
			weatherBean.setWeather1(object.getString("weather1"));

			// 一天
			ThreeDayDialog.list.get(0).setWeather(object.getString("weather1"));
			ThreeDayDialog.list.get(0).setTemperature(object.getString("temp1"));
			ThreeDayDialog.list.get(0).setWind(object.getString("wind1"));

			// 二天
			ThreeDayDialog.list.get(1).setWeather(object.getString("weather2"));
			ThreeDayDialog.list.get(1).setTemperature(object.getString("temp2"));
			ThreeDayDialog.list.get(1).setWind(object.getString("wind2"));

			// 三天
			ThreeDayDialog.list.get(2).setWeather(object.getString("weather3"));
			ThreeDayDialog.list.get(2).setTemperature(object.getString("temp3"));
			ThreeDayDialog.list.get(2).setWind(object.getString("wind3"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherBean;
	}
}
