/*
 * Shows a confirm dialog whose positive button starts a weather fetch for the city given at
 * construction and then reshows the shared progress dialog. The fetch task later dismisses that
 * same dialog.
 */
package com.weldaren.babyweather.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.weldaren.babyweather.task.WeatherTask;

/**
 * 显示对话框
 * 
 */
public class CommonDialog {

	private static final String TAG = "CommonDialog";

	private Context context;
	private Handler handler;
	private String cityId;

	public CommonDialog(Context context, Handler handler, String cityId) {
		this.context = context;
		this.handler = handler;
		this.cityId = cityId;
	}

	public void showDialog(String title, String mes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(mes);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The task is built before the dialog is shown. In onPostExecute it dismisses that
				// same static dialog unless it took the notify flag.
				new WeatherTask(context, handler, cityId).execute();
				// This reuses the last dialog built by ShowProgressDialog.show(Context), so that
				// method must have run earlier or this static field is still null.
				ShowProgressDialog.dialog.show();
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();

	}

}
