/*
 * Asks the system LocationManager whether the GPS provider is switched on; other location
 * providers are not checked.
 */
package com.common.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

	/**
	 * True when the GPS provider is on.
	 */
	public static boolean gpsIsValid(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
