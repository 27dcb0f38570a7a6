package com.weldaren.babyweather.constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateTime {

	/**
	 * The date text of the three-day list, such as "12月12日 星期六".
	 */
	public static String getDateTime(long time) {
		// Locale.CHINA makes EEEE a Chinese weekday whatever the device language.
		return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date(time));
	}
}
