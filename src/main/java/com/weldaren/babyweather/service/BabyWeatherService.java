/*
 * Runs a background thread that checks the clock while the service lives and, at 07:00, starts a
 * weather fetch for the saved city, or for the first built-in city id when none is saved. The
 * fetch task posts its result to this service's handler, which turns it into a notification that
 * opens the main activity. The thread starts only if the network is up at creation, and onDestroy
 * interrupts it.
 */
package com.weldaren.babyweather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.common.util.NetWorkUtil;
import com.weldaren.babyweather.BabyWeatherActivity;
import com.weldaren.babyweather.R;
import com.weldaren.babyweather.app.BabyWeatherApplication;
import com.weldaren.babyweather.constants.Constants;
import com.weldaren.babyweather.constants.MyPreference;
import com.weldaren.babyweather.task.WeatherTask;
import com.weldaren.babyweather.webservice.bean.WeatherBean;

import java.util.Calendar;

/**
 * 定时每天的七点更新天气
 * 
 */
public class BabyWeatherService extends Service {

	private static final String TAG = "BabyWeatherService";
	private static final int MY_SERVICE = 1000;

	private NotifyThread notifyThread;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 is the code WeatherTask uses to post a fetched bean; any other message is
			// ignored.
			if (msg.what == 1) {
				String str = "";
				WeatherBean weatherBean = (WeatherBean) msg.obj;
				if (weatherBean != null) {
					str = weatherBean.getWeatherBeanInfo(); 
				} else {
					str = "网络不好请进入应用获取";
				}
				sendNotifyFromServer(str);
			}
		}
	};

	/**
	 * 
	 * 更新天气的线程
	 * 
	 * 
	 */
	class NotifyThread extends Thread {
		Context context;

		public NotifyThread(Context context) {
			this.context = context;
		}

		public void run() {
			try {
				boolean flag = true;
				// flag never changes, so this loop runs until the service's onDestroy interrupts
				// the thread or an exception ends it; outside 07:00 it spins without sleeping.
				while (flag && !isInterrupted()) {
					Calendar c = Calendar.getInstance();
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int min = c.get(Calendar.MINUTE);
					if (hour == 7 && min == 0) {
						String[] array_cityId = Constants.cityId;
						String cityId = MyPreference.getInstance(context).getCityChina();
						// The flag is set just before the task is built, so its constructor takes
						// it and skips dismissing a progress dialog that this path never shows.
						BabyWeatherApplication.isNotify = true;
						if (cityId == null || cityId.equals("")) {
							new WeatherTask(context, handler, array_cityId[0]).execute();
						} else {
							new WeatherTask(context, handler, cityId).execute();
						}
						// Sleeping one minute moves the clock past 07:00, so that same minute
						// cannot start a second fetch. An interrupt during the sleep throws and
						// ends the thread through the catch.
						this.sleep(1 * 60 * 1000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送天气信息
	 */
	public void sendNotifyFromServer(String data) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, BabyWeatherActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		int icon = R.drawable.notify_icon;
		String contentText = data;
		String tickerText = "宝宝天气-今日天气";
		long when = System.currentTimeMillis();

		Notification notification = new Notification.Builder(this).setSmallIcon(icon)
				.setWhen(when).setTicker(tickerText).setContentTitle(tickerText)
				.setContentText(contentText).setContentIntent(contentIntent)
				.setAutoCancel(true).build();

		// The fixed id of 0 means each new notification replaces the previous one.
		notificationManager.notify(0, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (NetWorkUtil.netState(this)) {
			notifyThread = new NotifyThread(this);
			notifyThread.start();
		}
	}

	@Override
	public void onDestroy() {
		if (notifyThread != null) {
			notifyThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
