package com.ralrovik.wallet;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's location without waiting for a new fix.
 */
public class LocationUtils {

    /**
     * The newest last known fix of the enabled providers; null when there is none or the
     * location permission is not granted.
     */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
