package com.bribeno.coach.utils.location;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Holds the app's Baidu LocationClient, created on the application context.
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext.getApplicationContext());
    }
}
