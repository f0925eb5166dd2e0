/*
 * Wraps a Baidu LocationClient. The constructor registers a callback that turns each BDLocation
 * into a NimLocation, stores it as the last fix and passes it to the listener. request starts the
 * client and stop halts it; getLastKnownLocation returns null until the first fix arrives.
 */
package com.bribeno.coach.nim.location.helper;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bribeno.coach.nim.location.model.NimLocation;

/**
 * Reports the device's location fixes to its listener while requested, and keeps the last one.
 */
public class NimLocationManager {
    public interface NimLocationListener {
        void onLocationChanged(NimLocation location);
    }

    private final LocationClient client;
    private NimLocation lastLocation;

    public NimLocationManager(Context context, NimLocationListener listener) {
        // The application context is used so that the client holds no reference to the calling
        // screen.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                lastLocation = new NimLocation(location.getLatitude(), location.getLongitude());
                listener.onLocationChanged(lastLocation);
            }
        });
    }

    public NimLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void request() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
