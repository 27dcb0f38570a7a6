/*
 * Holds the shared three-day forecast list and shows it in a dialog. initList must run first.
 * initDate then stamps the three entries with today and the next two days, the weather service
 * fills their weather fields, and show binds the list to an adapter kept in a static field so
 * initDate can refresh it.
 */
package com.weldaren.babyweather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldaren.babyweather.R;
import com.weldaren.babyweather.adapter.ThreeDayAdapter;
import com.weldaren.babyweather.bean.WeatherInfo;
import com.weldaren.babyweather.constants.MyDateTime;

import java.util.ArrayList;
import java.util.Calendar;

public class ThreeDayDialog {

	public static Dialog dialog;

	public static ThreeDayAdapter adapter;

	public static ArrayList<WeatherInfo> list;

	public static final Calendar c = Calendar.getInstance();

	public static void show(Context context) {
		dialog = new Dialog(context, R.style.progressDialog);
		dialog.setContentView(R.layout.three_day);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ListView listview = (ListView) dialog.findViewById(R.id.list_threeday);
		// The adapter is kept static so initDate can notify it. Until show runs, it stays null and
		// initDate skips the refresh.
		adapter = new ThreeDayAdapter(context, list);
		listview.setAdapter(adapter);
		dialog.show();
	}

	/**
	 * 初始化日期
	 */
	public static void initDate() {
		// c is set to now on each call, so "today" moves forward while the process lives.
		c.setTimeInMillis(System.currentTimeMillis());
		String date = MyDateTime.getDateTime(c.getTimeInMillis());
		list.get(0).setDate(date);
		// 3600 * 24 * 1000 is 86,400,000 ms, which is one day, so this entry is tomorrow. The next
		// offset, 172,800,000 ms, is two days on, and both values fit in an int.
		date = MyDateTime.getDateTime(c.getTimeInMillis() + 3600 * 24 * 1000);
		list.get(1).setDate(date);
		date = MyDateTime.getDateTime(c.getTimeInMillis() + 3600 * 24 * 2 * 1000);
		list.get(2).setDate(date);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public static void initList() {
		list = new ArrayList<WeatherInfo>();

		WeatherInfo weatherInfo1 = initWeatherInfo();
		list.add(weatherInfo1);

		WeatherInfo weatherInfo2 = initWeatherInfo();
		list.add(weatherInfo2);

		WeatherInfo weatherInfo3 = initWeatherInfo();
		list.add(weatherInfo3);
	}

	private static WeatherInfo initWeatherInfo() {
		WeatherInfo weatherInfo = new WeatherInfo();
		// Empty strings are placeholders until a fetch fills the entry.
		weatherInfo.setWeather("");
		weatherInfo.setTemperature("");
		weatherInfo.setWind("");
		return weatherInfo;
	}
}
