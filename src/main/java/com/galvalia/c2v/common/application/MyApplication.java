package com.galvalia.c2v.common.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Vibrator;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.WSConstants;

import java.io.IOException;
import java.util.List;

/**
 * the MyApplication.
 *
 */
public class MyApplication extends Application implements LocationListener {

	/** The m vibrator. */
	public Vibrator mVibrator;
	
	/** 定位權限是否被否認狀態 **/
	private boolean isDenied;

	/** 位置情報の取得を開始したか **/
	private boolean isLocating;

	@Override
	public void onCreate() {
		super.onCreate();

		// getSystemService can return null on a device with no vibrator, so callers should check
		// mVibrator before use.
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

	}

	/**
	 * @return isDenied.
	 */
	public boolean isDenied() {
		// Stays false until setDenied is called.
		return isDenied;
	}

	/**
	 * @param isDenied
	 *            to set.
	 */
	public void setDenied(boolean isDenied) {
		this.isDenied = isDenied;
	}

	/**
	 * Once location permission is granted, takes the phone's location every BAIDU_SCAN_SPAN ms
	 * from each enabled provider. Calling it again does nothing.
	 */
	public void startLocation() {
		if (isLocating || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, WSConstants.BAIDU_SCAN_SPAN, 0, this);
		}
		isLocating = true;
	}

	/**
	 * Saves the location, the time it came and, when the geocoder answers, its country, under the
	 * keys LocationUtil reads.
	 */
	@Override
	public void onLocationChanged(Location location) {
		PreferencesUtils.putString(this, "lat", String.valueOf(location.getLatitude()));
		PreferencesUtils.putString(this, "lon", String.valueOf(location.getLongitude()));
		PreferencesUtils.putLong(this, "locationTime", System.currentTimeMillis());
		try {
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				PreferencesUtils.putString(this, "countryCode", addresses.get(0).getCountryCode());
				PreferencesUtils.putString(this, "country", addresses.get(0).getCountryName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
