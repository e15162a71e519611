package com.ralrovik.k12.common.model.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralrovik.k12.common.model.bean.LocationBean;
import com.ralrovik.wallet.LocationCallback;

/**
 * Finds the device's location once, through the platform's LocationManager, and hands it to the
 * callback (which may be null when the caller only wants the fix taken).
 */
public class LocationHelper implements LocationListener {
    private static final int ERROR_NO_PROVIDER = 1;
    private static final int ERROR_NO_PERMISSION = 2;
    private static final int ERROR_TIMEOUT = 3;

    private final Context context;
    private final int timeoutSeconds;
    private final LocationCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            locationManager.removeUpdates(LocationHelper.this);
            onError(ERROR_TIMEOUT, "no location within " + timeoutSeconds + " s");
        }
    };

    /**
     * @param timeoutSeconds how long to wait for a fresh fix before reporting an error
     */
    public LocationHelper(Context context, int timeoutSeconds, LocationCallback callback) {
        this.context = context.getApplicationContext();
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
    }

    /**
     * Reports the newest last known fix at once; without one, asks the network (else the GPS)
     * provider for a single fix and waits for it up to the timeout.
     */
    public void startLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onLocationChanged(last);
                return;
            }
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER
                    : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                onError(ERROR_NO_PROVIDER, "no location provider enabled");
                return;
            }
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            handler.postDelayed(timeout, timeoutSeconds * 1000L);
        } catch (SecurityException e) {
            onError(ERROR_NO_PERMISSION, e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        handler.removeCallbacks(timeout);
        if (callback != null) {
            callback.onLocationResult(new LocationBean(location.getLatitude(), location.getLongitude()));
        }
    }

    private void onError(int code, String info) {
        if (callback != null) {
            callback.onLocationError(code, info);
        }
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
