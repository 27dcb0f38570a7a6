/*
 * Shows a Baidu map and, on each resume, checks GPS and registers for location updates through the
 * BMapManager. onResume runs initMap and then initData, whose AsyncTask tests GPS off the main
 * thread. Depending on the result, it either sends the user to location settings or restarts the
 * manager with mLocationListener attached. Each fix stores the coordinates and reverse-geocodes
 * them on a worker thread, and onPause removes the listener again.
 */
package com.weldaren.babyweather;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.common.util.GpsUtil;
import com.common.util.ToastUtil;
import com.weldaren.babyweather.constants.Constants;

import java.io.IOException;
import java.util.List;

public class BaiduLocationActivity extends MapActivity{
	private static final String TAG = "BaiduLocationActivity";
	MapView mMapView = null; 
	MKSearch mSearch = null;
	private BMapManager mapManager = null;
	
	private Context context = this;
	private MapController mapController;
	private double longitude = 0.0;
	private double latitude = 0.0;
	private int locationResult;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}



	public void initView(){
		setContentView(R.layout.baidu_location);
		mMapView = (MapView)findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		mSearch = new MKSearch();
		
	}
	
	/**
	 * Runs from onResume; the BMapManager is built on the first resume and reused after it.
	 */
	public void initMap(){
		if (mapManager == null) {
			mapManager = new BMapManager(getApplication());
		}
		// init runs on every resume, not just the first. Both callbacks show an error toast
		// whatever state value they receive.
		mapManager.init(Constants.BAIDU_MAP_KEY,new MKGeneralListener() {
			
			@Override
			public void onGetPermissionState(int arg0) {
				ToastUtil.showMsg(context, R.string.map_permission_validate_error);
			}
			
			@Override
			public void onGetNetworkState(int arg0) {
				ToastUtil.showMsg(context, R.string.network_error);
			}
		});
		
		super.initMapActivity(mapManager);

	}
	
	public void initData() {
		startLocation();
	}
	/**
	 * Runs on a worker thread. Starts the manager, asks Geocoder for at most one address and reads
	 * its locality. An IOException leaves the list null and skips the loop, while any other
	 * exception finishes the activity.
	 */
	private void markedLocation(double latitude, double longitude) {
		try {
			mapManager.start();
			
			List<Address> addList = null; 
	        Geocoder ge = new Geocoder(this); 
	        try { 
	              addList = ge.getFromLocation(latitude, longitude, 1); 
	        } catch (IOException e) { 
	              e.printStackTrace(); 
	        } 
	        
	        if (addList != null && addList.size() > 0) { 
	              for (int i = 0; i < addList.size(); i++) { 
	            	  Address ad = addList.get(i);
	            	  
	            	  String cityName = ad.getLocality();
	              } 
	        } 
			
			
			
			
        } catch (Exception e) {
        	e.printStackTrace();
        	finish();
		}
	}
	
	/**
	 * Called for each fix. A null location only shows an error toast and leaves the stored
	 * coordinates unchanged.
	 */
	LocationListener mLocationListener=new LocationListener(){
		@Override
		public void onLocationChanged(Location location) {
			if(location != null){
				locationResult = 1;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				
				// The geocode waits on the network, so it runs off the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The Runnable reads the fields when it runs, so if a newer fix arrives
						// first, it geocodes the newer coordinates.
						markedLocation(latitude, longitude);
					}
				}).start();
			}else{
				ToastUtil.showMsg(BaiduLocationActivity.this, "获取地理位置信息错误!");
			}
		}
	};
	private void startLocation() {
		new GetGpsAddressTask().execute();
	}
	
	/**
	 * Checks GPS in doInBackground and acts on the answer in onPostExecute on the main thread.
	 * gpsValid carries the answer between them and stays false if the check throws.
	 */
	private class GetGpsAddressTask extends AsyncTask<String, String, Double> {
		private boolean gpsValid = false;
		public GetGpsAddressTask() {
			
		}
		@Override
		protected Double doInBackground(String... params) {
			try {
				gpsValid = GpsUtil.gpsIsValid(BaiduLocationActivity.this);
				if (!gpsValid) {
					locationResult = Constants.GPS_NOT_ON;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Double d) {
			super.onPostExecute(d);
			if (!gpsValid) {	
				openGPSSettings();
				ToastUtil.showMsg(BaiduLocationActivity.this,"请检查GPS是否打开！");
			} else {
				// Stops the manager, registers mLocationListener and then restarts the manager.
				// Each resume registers the listener again after onPause removed it.
				mapManager.stop();
				mapManager.getLocationManager().requestLocationUpdates(mLocationListener);
				mapManager.start();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Opens the location settings screen only when the GPS provider is disabled. If it is already
	 * on, the caller's toast is the only feedback.
	 */
	private void openGPSSettings() {
		LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(intent, 0);
	}




	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initMap();
		initData();
	}

	/**
	 * Relies on onResume having created mapManager, which the activity lifecycle ensures before
	 * any pause.
	 */
	@Override
	protected void onPause() {
		// Updates stop while the screen is away; onResume asks for them again.
		mapManager.getLocationManager().removeUpdates(mLocationListener);
		super.onPause();
	}
}
