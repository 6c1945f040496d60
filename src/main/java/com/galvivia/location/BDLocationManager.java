/*
 * Single shared instance around the platform LocationManager; initLocation must run first to get
 * the service and, when a geocoder exists, the Geocoder. startLocation registers one platform
 * listener with every enabled provider; each fix is reverse geocoded on one background thread and
 * the result is posted back to the main thread. stopLocation unregisters that listener, and a
 * result still in flight is dropped because it no longer matches the current listener.
 */
package com.galvivia.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位：向系统的网络与 GPS 定位请求位置，每个定位结果（带反查的地址）交给监听，直到 stopLocation。
 * 调用方先检查定位权限。
 */
public class BDLocationManager {
    private static BDLocationManager instance;
    private LocationManager locationManager;
    private Geocoder geocoder;
    private android.location.LocationListener fixListener;
    /**
     * One worker thread runs the blocking Geocoder lookups in order, keeping them off the main
     * thread.
     */
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();

    public static BDLocationManager getInstance() {
        if (instance == null) {
            instance = new BDLocationManager();
        }
        return instance;
    }

    public void initLocation(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Geocoder.isPresent()) {
            geocoder = new Geocoder(context);
        }
    }

    /**
     * 同一时间只有一个监听；没有可用的定位源时立即回调一个只含空值的结果。
     */
    @SuppressLint("MissingPermission")
    public void startLocation(final LocationListener listener) {
        // Removing the previous listener first keeps a single registration, so an earlier caller
        // stops receiving fixes.
        stopLocation();
        fixListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                // Kept so the posted result can be compared with fixListener when it reaches the
                // main thread.
                final android.location.LocationListener self = this;
                geocodeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Address address = getAddress(location);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // After stopLocation or a new startLocation the field no longer
                                // equals self, so a lookup that finishes late is discarded rather
                                // than delivered to an old caller.
                                if (fixListener == self) {
                                    listener.onReceiver(new BDLocationModel(location, address));
                                }
                            }
                        });
                    }
                });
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
        };
        boolean requested = false;
        // Both providers are registered when enabled, so fixes from each source reach the listener
        // separately.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // At least 1000 ms between updates from each provider and no minimum distance;
                // callbacks run on the main looper.
                locationManager.requestLocationUpdates(provider, 1000, 0, fixListener, Looper.getMainLooper());
                requested = true;
            }
        }
        if (!requested) {
            // Posted rather than called directly, so the callback never runs inside startLocation
            // and always runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiver(new BDLocationModel(null, null));
                }
            });
        }
    }

    public void stopLocation() {
        if (fixListener != null) {
            locationManager.removeUpdates(fixListener);
            fixListener = null;
        }
    }

    private Address getAddress(Location location) {
        if (geocoder == null) {
            return null;
        }
        try {
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only one match is asked for; no match gives null, which the model turns into empty
            // address fields.
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
