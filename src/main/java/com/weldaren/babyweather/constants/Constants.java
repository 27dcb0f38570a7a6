package com.weldaren.babyweather.constants;

/**
 * cityName and cityId are parallel: index i of one matches index i of the other. Add, remove or
 * reorder them together. Both hold 35 entries, and index 0 is the default city.
 */
public class Constants {

	/** Placeholder for the map SDK key. */
	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";

	/** locationResult when the GPS provider is off. */
	public static final int GPS_NOT_ON = 2;

	/** City names, in step with cityId; the first is the default city. */
	public static final String[] cityName = { "北京", "上海", "天津", "重庆", "哈尔滨",
			"长春", "沈阳", "呼和浩特", "石家庄", "太原", "西安", "济南", "乌鲁木齐", "拉萨",
			"西宁", "兰州", "银川", "郑州", "南京", "武汉", "杭州", "合肥", "福州", "南昌",
			"长沙", "贵阳", "成都", "广州", "深圳", "昆明", "南宁", "海口", "香港", "澳门",
			"台北" };

	/** The weather service's city codes, in step with cityName. */
	public static final String[] cityId = { "101010100", "101020100", "101030100",
			"101040100", "101050101", "101060101", "101070101", "101080101",
			"101090101", "101100101", "101110101", "101120101", "101130101",
			"101140101", "101150101", "101160101", "101170101", "101180101",
			"101190101", "101200101", "101210101", "101220101", "101230101",
			"101240101", "101250101", "101260101", "101270101", "101280101",
			"101280601", "101290101", "101300101", "101310101", "101320101",
			"101330101", "101340101" };
}
