package com.ga.g.sdk.m.p.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ga.g.sdk.m.p.util.GSLogger;

/**
 * Keeps location updates coming while the event service runs, where the app may have them.
 */
public class LocationHandler implements LocationListener {
    private static final String TAG = "LocationHandler";
    /**
     * One shared instance, so stop removes the same listener that start registered.
     */
    private static final LocationHandler INSTANCE = new LocationHandler();
    private LocationManager mLocationManager;

    public static LocationHandler getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        // Without fine location permission, start registers nothing, and stop then has nothing to
        // remove.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            GSLogger.log(TAG, "no location permission");
            return;
        }
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network provider only. Updates are asked for no more often than every 60000 ms (one
        // minute) and 100 m.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
    }

    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            // Cleared so a second stop does nothing.
            mLocationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        GSLogger.log(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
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
}
