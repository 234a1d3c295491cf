/*
 * Takes one position reading when constructed. It tries GPS, then the network provider, and skips
 * any provider that is off. It registers itself for updates on each enabled provider it reaches
 * and stops at the first one with a cached fix, copying that fix into latitude and longitude.
 * Later updates overwrite those fields through onLocationChanged until stopListener unregisters
 * the listener.
 */
package com.belronia.citytimeweather;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The device location from LocationManager, by GPS or the network. Location can be had when one
 * of the two providers is on; without the location permission it stays at 0, 0.
 */
public class LocationTrack implements LocationListener {

	private final Context mContext;
	private final LocationManager locationManager;
	private boolean canGetLocation;
	private double latitude;
	private double longitude;
	/**
	 * Throttle for requestLocationUpdates: a new fix at most every 60000 ms, and only after at
	 * least 10 m of movement.
	 */
	private static final long MIN_TIME_BW_UPDATES = 60000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	public LocationTrack(Context mContext) {
		this.mContext = mContext;
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	private void getLocation() {
		canGetLocation = false;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (!locationManager.isProviderEnabled(provider)) {
				continue;
			}
			canGetLocation = true;
			// Either permission is enough. With neither, the first enabled provider ends the
			// lookup without registering, so canGetLocation is true while the position stays at 0,
			// 0.
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return; // no permission, no location
			}
			// Registering before reading the cached fix means a provider with no fix yet still
			// feeds this listener while the loop moves on to the next provider.
			locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				// For example, GPS on with a cached fix at 51.5, -0.13 sets both fields here, and
				// the network provider is never asked.
				onLocationChanged(location);
				return;
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Location is switched off: offers the location settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle("GPS is not Enabled!")
				.setMessage("Do you want to turn on GPS?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	public void stopListener() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}
}
