/*
 * Holds one forecast day as four display strings, date, weather, temperature and wind, which
 * ThreeDayAdapter puts into its row views; each stays null until its setter is called.
 */
package com.weldaren.babyweather.bean;

/**
 * One day of the three-day forecast.
 */
public class WeatherInfo {

	private String date;
	private String weather;
	private String temperature;
	private String wind;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}
}
