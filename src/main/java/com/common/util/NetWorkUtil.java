package com.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldaren.babyweather.R;

public class NetWorkUtil {

	/**
	 * True when a network is connected.
	 */
	public static boolean netState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// An active network that is still connecting gives false.
		return info != null && info.isConnected();
	}

	/**
	 * Tells the user that the network is off.
	 */
	public static void showState(Context context) {
		ToastUtil.showMsg(context, R.string.network_error);
	}
}
