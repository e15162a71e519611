package com.ralrovik.k12.common.model.bean;

/**
 * One location fix: latitude and longitude in degrees.
 */
public class LocationBean {
    private final double latitude;
    private final double longitude;

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
