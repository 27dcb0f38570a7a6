/*
 * Drives city changes on the main weather screen: picking from the city popup, searching by name,
 * locating by GPS with reverse geocoding, the three-day dialog, reloading with a downward drag and
 * the no-network path. It also covers the separate map screen. AddressOfAnyPoint replaces
 * Geocoder.getFromLocation, and its static fields pass values both ways, so a test sets address
 * before the fix it answers. setGps sets the provider state before launch, and fix waits for a GPS
 * listener before simulating a position. Loads are awaited through the progress dialog from
 * ScreenTestBase.
 */
package com.weldaren.babyweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldaren.babyweather.constants.Constants;
import com.weldaren.babyweather.constants.MyDateTime;
import com.weldaren.babyweather.constants.MyPreference;
import com.weldaren.babyweather.dialog.ShowProgressDialog;
import com.weldaren.babyweather.dialog.ThreeDayDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppStart;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityChangeTest.AddressOfAnyPoint.class)
public class CityChangeTest extends ScreenTestBase {

	/** Geocoder's answer for any point, as the geocoding server would give it. */
	@Implements(Geocoder.class)
	public static class AddressOfAnyPoint {
		/**
		 * The admin area given to every address this shadow returns.
		 */
		static String address;
		static double askedLatitude;
		/**
		 * Recorded on each call so a test can check that the lookup ran off the main looper.
		 */
		static boolean askedOnMainThread;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			askedLatitude = latitude;
			askedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
			// Exactly one address is returned whatever max asks for.
			Address result = new Address(Locale.CHINA);
			result.setAdminArea(address);
			return Collections.singletonList(result);
		}
	}

	/** GPS is on unless a test turns it off. */
	@Before
	public void gpsOn() {
		// The provider state lives in the application's LocationManager, so it must be set before
		// launch for the screen's first locate to see it.
		setGps(true);
	}

	private PopupWindow openCityPopup(BabyWeatherActivity activity) {
		// btn_right opens the city popup; the shadow application keeps the latest popup window,
		// which the test reads back.
		activity.findViewById(R.id.btn_right).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private void search(BabyWeatherActivity activity, String text) {
		// Each search opens the popup again, so its fields are read from the newest popup window.
		View popup = openCityPopup(activity).getContentView();
		((EditText) popup.findViewById(R.id.city)).setText(text);
		popup.findViewById(R.id.searchCity).performClick();
	}

	@Test
	public void cityListLoadsTheTappedCity() throws Exception {
		BabyWeatherActivity activity = launch();
		PopupWindow popup = openCityPopup(activity);
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list_city);
		// One row per entry of Constants.cityName; row 1 must read 上海 with id 101020100.
		assertEquals(Constants.cityName.length, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("上海", ((TextView) row.findViewById(R.id.txt_city_name)).getText().toString());
		assertEquals("101020100", ((TextView) row.findViewById(R.id.txt_city_id)).getText().toString());

		// A tap on position 1 loads that city and must also dismiss the popup.
		list.performItemClick(row, 1, 1);
		awaitLoad();
		assertCity(activity, "上海");
		assertFalse(popup.isShowing());
	}

	@Test
	public void searchFindsTheCityInLongerText() throws Exception {
		BabyWeatherActivity activity = launch();
		// The text is longer than any city name, yet the search must find 南京 inside it.
		search(activity, "南京市玄武区");
		awaitLoad();
		assertCity(activity, "南京");
	}

	@Test
	public void searchErrors() throws Exception {
		BabyWeatherActivity activity = launch();
		// A one-character entry draws the toast 请输入正确的城市名, and a name outside the list draws
		// 搜索不存在; the shown city stays 北京 after both.
		search(activity, "南");
		assertTrue(ShadowToast.showedToast("请输入正确的城市名"));
		search(activity, "伦敦");
		assertEquals("搜索不存在", ShadowToast.getTextOfLatestToast());
		assertCity(activity, "北京");
	}

	@Test
	public void locateWithGpsOffOpensTheSettings() throws Exception {
		setGps(false);
		BabyWeatherActivity activity = launch();
		// The toast is awaited because it need not have shown by the time launch returns; only
		// after it does is the settings intent checked.
		awaitToast("请检查GPS是否打开！");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void locateOffersTheCityFound() throws Exception {
		LocationManager gps = setGps(true);
		// The geocoder gives a full province, city and district address, and the screen must pick
		// out 南京 for its offer.
		AddressOfAnyPoint.address = "江苏省南京市玄武区";
		BabyWeatherActivity activity = launch();
		// Feeds latitude 32.05 and longitude 118.78 once the screen has asked for GPS updates.
		fix(gps);
		// One fix answers one request: later fixes pop no second dialog.
		assertTrue(shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("定位到南京，是否切换？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitLoad();
		assertCity(activity, "南京");

		// Cancel, from the locate button of the city popup, changes nothing.
		MyPreference.getInstance(activity).storeCityChina("101010100");
		openCityPopup(activity).getContentView().findViewById(R.id.Location).performClick();
		fix(gps);
		// The neutral button acts as cancel in this dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppStart.runUntil(() -> true);
		// The progress dialog staying hidden shows that cancel started no load.
		assertFalse(ShowProgressDialog.dialog.isShowing());
		assertCity(activity, "南京");
	}

	@Test
	public void addressWithNoKnownCity() throws Exception {
		LocationManager gps = setGps(true);
		AddressOfAnyPoint.address = "某国某地";
		// The city of an earlier search does not stand in for the address.
		search(launch(), "南京");
		awaitLoad();
		// The fix comes only after the search's load has finished, so the toast read next comes
		// from geocoding and not from the load.
		fix(gps);
		assertEquals("地名解析错误", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void threeDayForecast() throws Exception {
		// The row dates below are computed from System.currentTimeMillis, so moving this static
		// calendar back a day must not change them.
		ThreeDayDialog.c.add(Calendar.DATE, -1);
		BabyWeatherActivity activity = launch();
		activity.findViewById(R.id.three_day).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list_threeday);
		assertEquals(3, list.getAdapter().getCount());
		String[] expected = { "晴 3℃~-6℃ 北风3-4级", "多云 1℃~-8℃ 微风", "晴 4℃~-5℃ 北风4-5级" };
		for (int day = 0; day < 3; day++) {
			View row = list.getAdapter().getView(day, null, list);
			// Row day is dated day × 86400000 ms after now; for example, row 2 is two days ahead.
			String date = MyDateTime.getDateTime(System.currentTimeMillis() + day * 86400000L);
			assertEquals(date, ((TextView) row.findViewById(R.id.date)).getText().toString());
			// Each row's weather, temperature and wind texts, joined by spaces, must match the
			// sample weather's three days.
			assertEquals(expected[day], ((TextView) row.findViewById(R.id.weather_icon)).getText() + " "
					+ ((TextView) row.findViewById(R.id.temperature_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.wind_text)).getText());
		}
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void downwardFlingReloadsTheSavedCity() throws Exception {
		BabyWeatherActivity activity = launch();
		// Saves 上海's id, 101020100 as the list row showed, while 北京 is still on screen; only a
		// downward drag should load it.
		MyPreference.getInstance(activity).storeCityChina("101020100");
		View layout = activity.findViewById(R.id.layout);
		// y falls from 400 to 100, an upward drag, and the hidden dialog shows that it started no
		// load.
		fling(layout, 400, 100);
		assertFalse(ShowProgressDialog.dialog.isShowing());
		// y rises from 100 to 400, which reloads the saved id and so shows 上海.
		fling(layout, 100, 400);
		awaitLoad();
		assertCity(activity, "上海");
	}

	@Test
	public void noNetworkTellsTheUser() throws Exception {
		BabyWeatherActivity activity = launch();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no network, neither the city button nor the share button gets past its toast: two
		// toasts, no popup and no started activity.
		activity.findViewById(R.id.btn_right).performClick();
		activity.findViewById(R.id.btn_left).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static LocationManager setGps(boolean on) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is toggled; the manager is returned so tests can read its
		// listeners and simulate fixes.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return manager;
	}

	/** Waits for the location request, then hands it a fix. */
	private static void fix(LocationManager manager) throws Exception {
		// A location simulated before the screen registers would reach no listener, so this waits
		// for one first.
		AppStart.runUntil(() -> !shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(32.05);
		location.setLongitude(118.78);
		shadowOf(manager).simulateLocation(location);
		AppStart.runUntil(() -> true);
	}

	/** A 300 ms drag on the view from y0 to y1. */
	private static void fling(View view, float y0, float y1) {
		long down = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Four events spread y evenly by i/3, so a drag from 400 to 100 gives 400, 300, 200
			// and 100. The events come 0, 100, 200 and 300 ms after the down event.
			float y = y0 + (y1 - y0) * i / 3;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, actions[i], 100, y, 0));
		}
	}

	@Test
	public void mapScreenWithGpsOff() throws Exception {
		setGps(false);
		// The map screen is built on its own and must give the same toast and settings intent as
		// the main screen when GPS is off.
		BaiduLocationActivity map = Robolectric.buildActivity(BaiduLocationActivity.class).setup().get();
		awaitToast("请检查GPS是否打开！");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(map).getNextStartedActivity().getAction());
	}

	@Test
	public void mapScreenGeocodesEachFix() throws Exception {
		LocationManager gps = setGps(true);
		// Zeroed so that a latitude left by an earlier test cannot end the wait below.
		AddressOfAnyPoint.askedLatitude = 0;
		ActivityController<BaiduLocationActivity> map = Robolectric.buildActivity(BaiduLocationActivity.class).setup();
		fix(gps);
		// The lookup must run off the main looper, so the test polls until the shadow records the
		// fix's latitude.
		AppStart.runUntil(() -> AddressOfAnyPoint.askedLatitude == 32.05);
		assertFalse(AddressOfAnyPoint.askedOnMainThread);
		assertFalse(map.get().isFinishing());
		// Paused, the screen takes no fixes; each resume asks again, once.
		map.pause();
		assertTrue(shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		map.resume().pause().resume();
		fix(gps);
		// Unlike the main screen, the map keeps its listener after a fix, and the pause between
		// the two resumes leaves one listener, not two.
		assertEquals(1, shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}
}
