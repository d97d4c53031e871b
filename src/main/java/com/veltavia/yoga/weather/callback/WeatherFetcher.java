package com.veltavia.yoga.weather.callback;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location source for the weather request: the last fix of the GPS provider, read once when built.
 * Without a fix both coordinates stay 0. Throws SecurityException without the location permission.
 */
public class WeatherFetcher {

    private double latitude;
    private double longitude;

    public WeatherFetcher(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
