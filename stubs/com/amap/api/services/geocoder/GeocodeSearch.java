package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Stand-in for the AMap search SDK (not the real SDK). No map service is reached: a reverse
 * geocode answers on the main thread with code 0 and an address that names the coordinates
 * themselves (no province or city is known).
 */
public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Radius and coordinate type are ignored and nothing throws here, unlike the AMap SDK, which
     * looks the point up online and can throw AMapException.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        if (p == null) {
            return null;
        }
        String text = String.format(Locale.US, "%.5f, %.5f", p.getLatitude(), p.getLongitude());
        return new RegeocodeAddress(text, null, null);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), 0);
            }
        });
    }
}
