package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK (not the real SDK): a forward-geocode answer (never produced). */
public class GeocodeResult {
}
