/* Stand-in for the Baidu map SDK, which no registry serves: location and reverse geocoding hand
 * on to Android's own LocationManager and Geocoder; no map is drawn and no key is checked. */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class MKSearch {

	/** The error that onGetAddrResult gives when no address is found. */
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	/**
	 * Looks the point up through Android's Geocoder and answers onGetAddrResult: the address
	 * found, from the widest part to the street, or null and an error when there is none.
	 */
	public int reverseGeocode(GeoPoint point) {
		List<Address> addresses = null;
		try {
			// The lookup and the callback run before this returns, on the caller's thread. Baidu's
			// search answers later.
			addresses = new Geocoder(manager.application).getFromLocation(
					point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses == null || addresses.isEmpty()) {
			listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
			return ERROR_RESULT_NOT_FOUND;
		}
		Address address = addresses.get(0);
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { address.getAdminArea(), address.getLocality(),
				address.getSubLocality(), address.getThoroughfare() }) {
			if (part != null && text.indexOf(part) < 0) {
				text.append(part);
			}
		}
		for (int i = 0; text.length() == 0 && i <= address.getMaxAddressLineIndex(); i++) {
			text.append(address.getAddressLine(i));
		}
		MKAddrInfo info = new MKAddrInfo();
		info.strAddr = text.toString();
		listener.onGetAddrResult(info, 0);
		return 0;
	}
}
