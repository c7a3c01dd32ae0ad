package com.amap.api.location.core;

/**
 * Stand-in for the AMap location SDK (not the real SDK). The stand-in map search works in the
 * GPS frame itself, so converting keeps the coordinates and only scales them to micro-degrees.
 */
public class CoordinateConvert {
    public static GeoPoint fromGpsToAMap(double latitude, double longitude) {
        // Unlike AMap, no GCJ-02 offset is applied.
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
