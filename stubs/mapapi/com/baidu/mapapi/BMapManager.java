/* Stand-in for the Baidu map SDK, which no registry serves: location and reverse geocoding hand
 * on to Android's own LocationManager and Geocoder; no map is drawn and no key is checked. */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private MKLocationManager locationManager;
	final Application application;

	public BMapManager(Application application) {
		this.application = application;
		locationManager = new MKLocationManager(application);
	}

	/**
	 * Ignores both. Baidu's SDK checks the key.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	/** Subscribes the recorded location listeners to GPS fixes. */
	public boolean start() {
		locationManager.subscribe();
		return true;
	}

	/** Unsubscribes them. */
	public boolean stop() {
		locationManager.unsubscribe();
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
