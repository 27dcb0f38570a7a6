/*
 * Wrappers that create and show an Android Toast from a string resource id or from text.
 */
package com.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showMsg(Context context, int resId) {
		// The two-argument forms pass a fixed 200 as the duration. The three-argument forms pass
		// the caller's value through unchanged.
		Toast.makeText(context, resId, 200).show();
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, 200).show();
	}

	public static void showMsg(Context context, int resId, int during) {
		Toast.makeText(context, resId, during).show();
	}

	public static void showMsg(Context context, String msg, int during) {
		Toast.makeText(context, msg, during).show();
	}
}
