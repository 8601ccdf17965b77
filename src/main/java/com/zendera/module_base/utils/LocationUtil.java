/*
 * Gives the app a one-shot snapshot of the device's last known location. The snapshot is read when
 * the singleton is first created and kept in a static field. getInstance runs initLocation, which
 * prefers GPS over network among the enabled providers, checks for a location permission and
 * stores the last fix. getLocation and saveLocation then read that stored fix, as a coordinate map
 * or as a "longitude,latitude" preference string, and destroy clears it.
 */
package com.zendera.module_base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：（工具类：位置信息）</p>
 */
public class LocationUtil {

    public static final String TAG ="LocationUtils";

    private static LocationUtil mInstance;

    /**
     * Static and shared by every caller. Stays null if no provider is enabled, no location
     * permission is granted, or the system holds no last fix.
     */
    private static Location location;
    private LocationUtil() {
    }

    public static LocationUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationUtil.class) {
                if (mInstance == null) {
                    mInstance = new LocationUtil();
                }
            }
            // initLocation runs only on the call that found mInstance null, so later calls, even
            // with another context, do not refresh the fix.
            initLocation(context);
        }
        return mInstance;
    }

    public void destroy(){ location = null;}

    private static void initLocation(Context context) {
        if (context == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Passing true limits the list to providers that are currently enabled.
        List<String> providers = locationManager.getProviders(true);
        String locationType = LocationManager.GPS_PROVIDER;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationType = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationType = LocationManager.NETWORK_PROVIDER;
        } else {
            LogUtils.d(TAG, "No location provider to use");
            return;
        }
        try {
            // Either permission is enough; only when both fine and coarse are denied does the
            // method return, leaving location unchanged.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Returns the cached fix without requesting new updates, and may return null.
            location = locationManager.getLastKnownLocation(locationType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getLocation() {
        if(location == null){
            // Callers get null, not an empty map, when there is no fix.
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Values become decimal strings through string concatenation, e.g. a longitude of 116.5 is
        // stored as "116.5".
        map.put("longitude", location.getLongitude() + "");
        map.put("latitude", location.getLatitude() + "");
        return map;
    }



    public void saveLocation(Context context) {
        if(location != null) {
            MultiChannelSharedUtil.setParam(context, "LocationMap", location.getLongitude() + "," + location.getLatitude());
        } else {
            // With no fix, an empty string overwrites any earlier saved value.
            MultiChannelSharedUtil.setParam(context, "LocationMap", "");
        }
    }
}
