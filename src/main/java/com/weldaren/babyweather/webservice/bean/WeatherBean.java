/*
 * Carries one city's current weather as the weather service's string fields, with setters for
 * filling them and getters for reading them. It also builds a one-line summary, which both
 * getWeatherBeanInfo and toString return.
 */
package com.weldaren.babyweather.webservice.bean;

/**
 * Today's weather of one city, as the weather service answers it.
 */
public class WeatherBean {

	private String city;
	private String date;
	private String week;
	private String cityid;
	private String index;
	private String index_d;
	private String temp1;
	private String weather1;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndex_d() {
		return index_d;
	}

	public void setIndex_d(String index_d) {
		this.index_d = index_d;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getWeather1() {
		return weather1;
	}

	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}

	/**
	 * One line for the notice and the share text: city, date, weather, temperature and the
	 * clothing advice.
	 */
	public String getWeatherBeanInfo() {
		// Joins city, date, weather1, temp1 and index_d with single spaces; week, cityid and index
		// are left out, and any field that was never set shows as the text "null".
		return city + " " + date + " " + weather1 + " " + temp1 + " " + index_d;
	}

	@Override
	public String toString() {
		// Gives the same line as getWeatherBeanInfo, so concatenating the bean into a string shows
		// the summary.
		return getWeatherBeanInfo();
	}
}
