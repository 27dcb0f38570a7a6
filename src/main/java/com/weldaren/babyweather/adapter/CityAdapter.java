/*
 * Feeds a list view from two parallel arrays, putting the name and the id found at the same index
 * on each row. The count comes from names alone, so ids must be at least as long.
 */
package com.weldaren.babyweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaren.babyweather.R;

/**
 * The city list of the city popup: name and id on each row.
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private String[] ids;

	public CityAdapter(Context context, String[] names, String[] ids) {
		this.context = context;
		this.names = names;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view handed back by the list is reused, and a new one is inflated only when none
		// is given. Both text views are set each time, so a reused row never shows the previous
		// city.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_city_name)).setText(names[position]);
		((TextView) convertView.findViewById(R.id.txt_city_id)).setText(ids[position]);
		return convertView;
	}
}
