package com.weldaren.babyweather.app;

import android.app.Application;

import java.io.File;

public class BabyWeatherApplication extends Application {

	/** The file that the share screenshot is written to. */
	public static String screenShotName;

	/** One-line summary of the last weather loaded, the share text. */
	public static String weatherBeanInfo;

	/**
	 * Set by the service for its daily fetch, which has no progress dialog; the WeatherTask made
	 * next takes and clears it.
	 */
	public static boolean isNotify = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here because getFilesDir needs a Context. The file sits in the app's private files
		// directory.
		screenShotName = new File(getFilesDir(), "screenshot.png").getPath();
	}
}
