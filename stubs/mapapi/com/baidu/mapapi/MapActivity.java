/* Stand-in for the Baidu map SDK, which no registry serves: location and reverse geocoding hand
 * on to Android's own LocationManager and Geocoder; no map is drawn and no key is checked. */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mapManager;

	public boolean initMapActivity(BMapManager manager) {
		mapManager = manager;
		return true;
	}

	@Override
	protected void onDestroy() {
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onDestroy();
	}

	protected abstract boolean isRouteDisplayed();
}
