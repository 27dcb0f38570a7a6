/* Stand-in for the Baidu map SDK, which no registry serves: location and reverse geocoding hand
 * on to Android's own LocationManager and Geocoder; no map is drawn and no key is checked. */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	private final LocationManager locationManager;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private boolean subscribed;

	private final android.location.LocationListener gpsListener = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
				listener.onLocationChanged(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	MKLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (!listeners.contains(listener)) {
			// If none was recorded at BMapManager.start, fixes begin only at the next start,
			// unlike Baidu's SDK.
			listeners.add(listener);
		}
	}

	/** Drops the listener; with none left, GPS fixes are no longer asked for. */
	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			unsubscribe();
		}
	}

	void subscribe() {
		if (!subscribed && !listeners.isEmpty()) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
					gpsListener, Looper.getMainLooper());
			subscribed = true;
		}
	}

	void unsubscribe() {
		if (subscribed) {
			locationManager.removeUpdates(gpsListener);
			subscribed = false;
		}
	}
}
