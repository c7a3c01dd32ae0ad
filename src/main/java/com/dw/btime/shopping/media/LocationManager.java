/*
 * Wraps the Android location service and AMap reverse geocoding for the media screens.
 * recordLocation(true) registers one listener object per provider, and recordLocation(false)
 * removes them and drops the cached system service. getCurrentLocation reads the latest fix held
 * by those listener objects, but only while recording is on. The Listener callbacks drive an
 * on-screen GPS indicator. getLocationAddress starts an asynchronous address lookup whose result
 * reaches the caller's GetLocationAddressListener through a GeocodeAddressListener.
 */
package com.dw.btime.shopping.media;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import unnamed.GeocodeAddressListener;
import unnamed.GpsLocationListener;

public class LocationManager {

    /**
     * Index 0 must stay the "gps" listener and index 1 the "network" one, because
     * startLocationUpdates registers them by index. Since getCurrentLocation scans in array order,
     * a GPS fix wins over a network fix.
     */
    GpsLocationListener[] locationListeners = new GpsLocationListener[] {
            new GpsLocationListener(this, "gps"),
            new GpsLocationListener(this, "network")};
    /**
     * Fetched lazily and set back to null when updates stop, so the next start or isGpsOpened
     * fetches it again.
     */
    private android.location.LocationManager locationManager;

    private Context context;

    private boolean recording;
    private LocListener locListener;
    private Listener listener;

    public interface Listener {
        void showGpsOnScreenIndicator(boolean hasSignal);

        void hideGpsOnScreenIndicator();
    }

    // Accessors used by the location callbacks, which live in another package
    public static Listener getListener(LocationManager manager) {
        return manager.listener;
    }

    public static LocListener getLocListener(LocationManager manager) {
        return manager.locListener;
    }

    public static boolean isRecording(LocationManager manager) {
        return manager.recording;
    }

    public LocationManager(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Location getCurrentLocation() {
        // Returns null whenever recording is off, even if a listener still holds a fix from an
        // earlier session.
        if (!recording)
            return null;

        for (int i = 0; i < locationListeners.length; i++) {
            Location location = locationListeners[i].getLocation();
            if (location != null) return location;
        }
        Log.d("LocationManager", "No location received yet.");
        return null;
    }

    /**
     * Counts location as available if either the GPS or the network provider is enabled; any
     * exception yields false. It may also cache locationManager as a side effect.
     */
    public boolean isGpsOpened() {
        try {
            if (locationManager == null)
                locationManager = (android.location.LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager
                    .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager
                    .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
            return gpsEnabled || networkEnabled;
        }catch (Exception e) {}
        return false;
    }

    public void setLocListener(LocListener locListener) {
        this.locListener = locListener;
    }

    public void recordLocation(boolean recordLocation) {
        // Acts only on a change of state, so calling it twice with true does not register the
        // listeners twice.
        if (recording != recordLocation) {
            recording = recordLocation;
            if (recordLocation) {
                startLocationUpdates();
            } else {
                stopLocationUpdates();
            }
        }
    }

    private void startLocationUpdates() {
        if (null == locationManager)
            locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Each provider is requested in its own try block, so a missing or forbidden network
        // provider does not stop the GPS request.
        if (null != locationManager) {
            try {
                // Asks for updates at most every 1000 ms with no minimum distance.
                locationManager.requestLocationUpdates(
                        "network", 1000, 0F, locationListeners[1]);
            } catch (SecurityException ex) {
                Log.i("LocationManager", "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d("LocationManager", "provider does not exist " + ex.getMessage());
            }
        }
        if (null != locationManager) {
            try {
                locationManager.requestLocationUpdates(
                        "gps", 1000, 0F, locationListeners[0]);
                // The indicator is shown, initially with no signal, only when the GPS request
                // succeeds; if that request throws, the indicator is never shown.
                if (null != listener)
                    listener.showGpsOnScreenIndicator(false);
            } catch (SecurityException ex) {
                Log.i("LocationManager", "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d("LocationManager", "provider does not exist " + ex.getMessage());
            }
        }
    }

    private void stopLocationUpdates() {
        if (null != locationManager) {
            // Each removal has its own try block, so one failure does not leave the other listener
            // registered.
            for (int i = 0; i < locationListeners.length; i++) {
                try {
                    locationManager.removeUpdates(locationListeners[i]);
                } catch (Exception ex) {
                    Log.i("LocationManager", "fail to remove location listners, ignore", ex);
                }
            }
            locationManager = null;
        }
        // Runs even when locationManager was already null, so the indicator is always hidden on
        // stop.
        if (null != listener)
            listener.hideGpsOnScreenIndicator();
    }

    /**
     * Builds a new GeocodeSearch for each call and returns at once. The address arrives later
     * through the wrapped callback, which also receives the result code.
     */
    public void getLocationAddress(double latitude, double longtitude, final GetLocationAddressListener locationAddressListener) {
        LatLonPoint lp = new LatLonPoint(latitude, longtitude);
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeAddressListener(this, locationAddressListener));
        // Queries around the point with a radius of 200 and the "gps" coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, "gps");
        geocoderSearch.getFromLocationAsyn(query);
    }

    public interface GetLocationAddressListener {
        void onLocationAddress(int rcode, String address);
    }

    public interface LocListener {
        void onLocation(Location loc);
    }
}
