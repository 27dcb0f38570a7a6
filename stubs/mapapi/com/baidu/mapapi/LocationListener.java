/* Stand-in for the Baidu map SDK, which no registry serves: location and reverse geocoding hand
 * on to Android's own LocationManager and Geocoder; no map is drawn and no key is checked. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
