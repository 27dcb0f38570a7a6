/*
 * Checks what the main screen shows for loaded weather: its text fields, the weather and clothing
 * images, and the temperature drawn as sign, tens and units images. Each test launches with the
 * sample weather, then writes its own cities through weather and loads them with load, which waits
 * on the progress dialog.
 */
package com.weldaren.babyweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.AppStart.text;

import com.weldaren.babyweather.app.BabyWeatherApplication;
import com.weldaren.babyweather.constants.MyPreference;
import com.weldaren.babyweather.task.WeatherTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppStart;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest extends ScreenTestBase {

	@Test
	public void startShowsTheFirstCityThenTheSavedOne() throws Exception {
		BabyWeatherActivity activity = launch();
		assertEquals("宝宝天气", text(activity, R.id.txt_title));
		assertCity(activity, "北京");
		assertEquals("2026年12月12日", text(activity, R.id.txt_date));
		assertEquals("星期六", text(activity, R.id.txt_week));
		assertEquals("晴", text(activity, R.id.weather_text));
		assertEquals("3℃", text(activity, R.id.txt_temperature_day));
		assertEquals("-6℃", text(activity, R.id.txt_temperature_night));
		assertTrue(text(activity, R.id.txt_about_clothes).startsWith("天气冷"));
		assertEquals("w_01", AppStart.image(activity, R.id.img_weather_icon));
		assertEquals("c_04", AppStart.image(activity, R.id.img_clothes));
		// For 3℃ only the units image is set, t_3; the sign and tens images read "-".
		assertEquals("- - t_3", digits(activity));
		// The first start saves the id of the city shown.
		assertEquals("101010100", MyPreference.getInstance(activity).getCityChina());

		// A saved id decides the city on the next launch.
		MyPreference.getInstance(activity).storeCityChina("101280101");
		activity = launch();
		assertCity(activity, "广州");
		assertEquals("c_06", AppStart.image(activity, R.id.img_clothes));
	}

	@Test
	public void temperatureDigits() throws Exception {
		BabyWeatherActivity activity = launch();
		weather("101000001", "27℃~18℃", "晴", "热");
		load(activity, "101000001");
		// The digits come from the first temperature: 27 gives tens t_2 and units t_7.
		assertEquals("- t_2 t_7", digits(activity));
		assertEquals("c_01", AppStart.image(activity, R.id.img_clothes));

		weather("101000002", "-12℃~-20℃", "晴", "冷");
		load(activity, "101000002");
		// -12 sets the low sign with t_1 t_2, while the night text still shows the second value.
		assertEquals("low t_1 t_2", digits(activity));
		assertEquals("-20℃", text(activity, R.id.txt_temperature_night));

		weather("101000003", "-5℃~-9℃", "晴", "冷");
		load(activity, "101000003");
		// Below zero with one digit: low sign, no tens image and units t_5.
		assertEquals("low - t_5", digits(activity));
	}

	@Test
	public void longerWeatherNamesComeFirst() throws Exception {
		BabyWeatherActivity activity = launch();
		// This name contains shorter weather names, so matching must prefer the whole name and
		// give w_24.
		weather("101000004", "20℃~15℃", "大到暴雨", "舒适");
		load(activity, "101000004");
		assertEquals("大到暴雨", text(activity, R.id.weather_text));
		assertEquals("w_24", AppStart.image(activity, R.id.img_weather_icon));

		// Likewise, 大雪 must match as a whole, giving w_10.
		weather("101000005", "2℃~-3℃", "大雪", "冷");
		load(activity, "101000005");
		assertEquals("大雪", text(activity, R.id.weather_text));
		assertEquals("w_10", AppStart.image(activity, R.id.img_weather_icon));
	}

	@Test
	public void failedFetchKeepsTheScreen() throws Exception {
		BabyWeatherActivity activity = launch();
		// A failed scheduled run leaves the user's next fetch to close its progress dialog.
		BabyWeatherApplication.isNotify = true;
		// Both fetches use an id expected to fail; the unchanged city and saved id show that
		// failure keeps the last good weather.
		new WeatherTask(activity, activity.handler, "101999999").execute();
		load(activity, "101999999");
		awaitToast("获取天气失败");
		assertCity(activity, "北京");
		assertEquals("101010100", MyPreference.getInstance(activity).getCityChina());
	}
}
