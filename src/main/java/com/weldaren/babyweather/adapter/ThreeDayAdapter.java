/*
 * Adapts a list of WeatherInfo days to the rows of the three-day dialog, each row showing the
 * day's date, weather text, temperature and wind. Positions map straight to list indexes, and each
 * index also serves as the item id.
 */
package com.weldaren.babyweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaren.babyweather.R;
import com.weldaren.babyweather.bean.WeatherInfo;

import java.util.ArrayList;

/**
 * The rows of the three-day dialog: date, weather, temperature and wind.
 */
public class ThreeDayAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<WeatherInfo> list;

	public ThreeDayAdapter(Context context, ArrayList<WeatherInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and refilled below, so all four fields are overwritten
		// for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.threeday_list_item,
					parent, false);
		}
		// The weather text goes into the weather_icon view as text, not as an image.
		WeatherInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.date)).setText(info.getDate());
		((TextView) convertView.findViewById(R.id.weather_icon)).setText(info.getWeather());
		((TextView) convertView.findViewById(R.id.temperature_text)).setText(info.getTemperature());
		((TextView) convertView.findViewById(R.id.wind_text)).setText(info.getWind());
		return convertView;
	}
}
