/*
 * Before each test, copies the files under stubs/weather into a fresh temporary folder, serves
 * that folder with a WeatherServer and sets weather.url to it; after each test the server stops.
 * Subclasses add cities with weather, start the main screen with launch and wait through
 * AppStart.runUntil. The wait ends either when the app's static progress dialog is hidden or when
 * a given toast text appears.
 */
package com.weldaren.babyweather;

import static org.junit.Assert.assertEquals;
import static stubs.AppStart.text;

import android.content.Intent;

import com.weldaren.babyweather.dialog.ShowProgressDialog;
import com.weldaren.babyweather.task.WeatherTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.AppStart;
import stubs.WeatherServer;

/** Runs the weather stand-in on loopback over a copy of the sample weather. */
public abstract class ScreenTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File dir;
	private WeatherServer weather;

	@Before
	public void startWeather() throws Exception {
		dir = tmp.newFolder();
		// The path is relative, so these tests must run from the project root; elsewhere listFiles
		// gives null and the loop throws.
		for (File sample : new File("stubs/weather").listFiles()) {
			// Copying lets tests write into dir through weather() without touching the sample
			// files used by later tests.
			Files.copy(sample.toPath(), new File(dir, sample.getName()).toPath());
		}
		weather = new WeatherServer(dir);
		// Set for each test, since each new WeatherServer has its own url.
		System.setProperty("weather.url", weather.url());
	}

	@After
	public void stopWeather() {
		weather.stop();
	}

	/** Writes a city's weather in the service's form. */
	protected void weather(String cityId, String temp1, String weather1, String index) throws Exception {
		// Only day one carries values; the second and third days' fields are empty strings.
		String json = "{\"weatherinfo\":{\"city\":\"测试\",\"date_y\":\"2026年12月12日\",\"week\":\"星期六\","
				+ "\"cityid\":\"" + cityId + "\",\"index\":\"" + index + "\",\"index_d\":\"建议\","
				+ "\"temp1\":\"" + temp1 + "\",\"weather1\":\"" + weather1 + "\",\"wind1\":\"微风\","
				+ "\"temp2\":\"\",\"weather2\":\"\",\"wind2\":\"\",\"temp3\":\"\",\"weather3\":\"\",\"wind3\":\"\"}}";
		// Saved as cityId.json in the served folder, replacing any earlier file for that id.
		Files.write(new File(dir, cityId + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the main screen as the launcher does and waits for its first weather. */
	protected BabyWeatherActivity launch() throws Exception {
		BabyWeatherActivity activity = Robolectric.buildActivity(BabyWeatherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		awaitLoad();
		return activity;
	}

	/** Loads a city as the city list does. */
	protected void load(BabyWeatherActivity activity, String cityId) throws Exception {
		new WeatherTask(activity, activity.handler, cityId).execute();
		// Showing the dialog is what makes awaitLoad wait; if it stayed hidden, awaitLoad could
		// return before the task's result reached the screen.
		ShowProgressDialog.dialog.show();
		awaitLoad();
	}

	protected static void awaitLoad() throws Exception {
		// Returns at once if nothing has shown the dialog, so callers must start a load that shows
		// it.
		AppStart.runUntil(() -> !ShowProgressDialog.dialog.isShowing());
	}

	protected static void awaitToast(String text) throws Exception {
		AppStart.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Low sign, tens and units images, as AppStart names them. */
	protected static String digits(BabyWeatherActivity activity) {
		// For example, "- t_2 t_7" for 27℃ and "low t_1 t_2" for -12℃, as WeatherScreenTest
		// expects.
		return AppStart.image(activity, R.id.img_low) + " " + AppStart.image(activity, R.id.img_temperature_01)
				+ " " + AppStart.image(activity, R.id.img_temperature_02);
	}

	protected static void assertCity(BabyWeatherActivity activity, String city) {
		assertEquals(city, text(activity, R.id.txt_city));
	}
}
