/*
 * Runs a forecast fetch off the UI thread, then returns to the UI thread. There it dismisses the
 * progress dialog unless the scheduled notifier started the task, and it either sends the bean to
 * the caller's handler as message 1 or shows an error toast.
 */
package com.weldaren.babyweather.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.common.util.ToastUtil;
import com.weldaren.babyweather.R;
import com.weldaren.babyweather.app.BabyWeatherApplication;
import com.weldaren.babyweather.dialog.ShowProgressDialog;
import com.weldaren.babyweather.service.CityWeatherService;
import com.weldaren.babyweather.webservice.bean.WeatherBean;

public class WeatherTask extends AsyncTask<String, String, Double> {

	private Context context;
	private Handler handler;
	private String cityid;

	private boolean exception = false;
	private WeatherBean weatherBean;
	// Taken from the flag when the task is made, and the flag cleared, so a scheduled run's mark,
	// failed or not, reaches no other fetch.
	private boolean isNotify;

	public WeatherTask(Context context, Handler handler, String cityid) {
		this.context = context;
		this.handler = handler;
		this.cityid = cityid;
		this.isNotify = BabyWeatherApplication.isNotify;
		BabyWeatherApplication.isNotify = false;
	}

	@Override
	protected Double doInBackground(String... arg0) {
		try {
			// getCityWeather handles its own failures and returns a bean, so onPostExecute checks
			// the bean's city id to spot a failed fetch.
			weatherBean = CityWeatherService.getCityWeather(cityid);
		} catch (Exception e) {
			exception = true;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Double result) {
		super.onPostExecute(result);
		if (!isNotify) {
			ShowProgressDialog.dialog.dismiss();
		}
		if (!exception && weatherBean != null) {
			// A null city id counts as a failed fetch, so the failure toast shows and the handler
			// is sent nothing.
			if (weatherBean == null || weatherBean.getCityid() == null) {
				ToastUtil.showMsg(context, "获取天气失败");
				return;
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = weatherBean;
				handler.sendMessage(message);
			}
		} else {
			ToastUtil.showMsg(context, R.string.exception);
		}
	}
}
