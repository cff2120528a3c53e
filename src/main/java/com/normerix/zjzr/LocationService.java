/*
 * Finds the best enabled location provider, asks it for a single fix delivered on the main looper,
 * and turns that fix into a JSON event for Lua.
 */
package com.normerix.zjzr;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks Android for one location fix and sends it to Lua as
 * {"action":"location","latitude":...,"longitude":...}.
 */
public class LocationService {
    private final Context mContext;

    public LocationService(Context context) {
        mContext = context;
    }

    /**
     * With no enabled provider Lua gets {"action":"location", "statusCode":-1} instead.
     */
    public void requestLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // An empty Criteria with enabledOnly true gives null only when no provider is enabled.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            ChannelManager.dispatchEventToLua("{\"action\":\"location\", \"statusCode\":-1}");
            return;
        }
        // The listener is dropped after the first fix, so each call yields at most one event.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                JSONObject event = new JSONObject();
                try {
                    event.put("action", "location");
                    event.put("latitude", location.getLatitude());
                    event.put("longitude", location.getLongitude());
                    ChannelManager.dispatchEventToLua(event.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, Looper.getMainLooper());
    }
}
