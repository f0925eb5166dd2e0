/*
 * An immutable latitude and longitude pair, built from each Baidu fix by NimLocationManager and
 * afterwards only read through its two getters.
 */
package com.bribeno.coach.nim.location.model;

/**
 * A location fix handed to the map screen.
 */
public class NimLocation {
    private final double latitude;
    private final double longitude;

    public NimLocation(double latitude, double longitude) {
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
