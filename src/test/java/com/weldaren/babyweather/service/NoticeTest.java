/*
 * Checks the notification that BabyWeatherService posts when its handler gets a what-1 message
 * holding a WeatherBean or null. noticeFor builds the service with the network off, hands the
 * message straight to the handler and reads the single posted notification back from the
 * NotificationManager shadow.
 */
package com.weldaren.babyweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.weldaren.babyweather.BabyWeatherActivity;
import com.weldaren.babyweather.R;
import com.weldaren.babyweather.webservice.bean.WeatherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/** The notice that the service posts for a WeatherTask answer holding bean. */
	private static Notification noticeFor(WeatherBean bean) {
		Context app = RuntimeEnvironment.getApplication();
		// With no network the service starts no thread, so only this message is handled.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BabyWeatherService service = Robolectric.buildService(BabyWeatherService.class).create().get();
		// Calling handleMessage directly posts the notice before the next line, with no looper
		// step needed.
		service.handler.handleMessage(Message.obtain(null, 1, bean));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification shows the service posted only for this message.
		assertEquals(1, shadowOf(manager).size());
		return shadowOf(manager).getAllNotifications().get(0);
	}

	@Test
	public void noticeOfTodaysWeather() {
		WeatherBean bean = new WeatherBean();
		bean.setCity("北京");
		bean.setDate("2026年12月12日");
		bean.setWeather1("晴");
		bean.setTemp1("3℃~-6℃");
		bean.setIndex_d("天气冷");
		Notification notice = noticeFor(bean);
		assertEquals("宝宝天气-今日天气", notice.tickerText.toString());
		assertEquals("宝宝天气-今日天气", notice.extras.getString(Notification.EXTRA_TITLE));
		// The text is the bean's own summary, and it must include the city.
		assertEquals(bean.getWeatherBeanInfo(), notice.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(notice.extras.getString(Notification.EXTRA_TEXT).contains("北京"));
		assertEquals(R.drawable.notify_icon, notice.getSmallIcon().getResId());
		// Auto-cancel is set, and the content intent opens the main screen.
		assertTrue((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(BabyWeatherActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noticeWithoutWeather() {
		// A null bean gives a text asking the user to open the app.
		assertEquals("网络不好请进入应用获取", noticeFor(null).extras.getString(Notification.EXTRA_TEXT));
	}
}
