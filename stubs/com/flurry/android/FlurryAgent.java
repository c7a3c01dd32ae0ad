package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not the real SDK): nothing is sent; sessions and events
 * are written to the log (tag "FlurryAgent").
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean reportLocation;

    private FlurryAgent() {
    }

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }

    /**
     * The apiKey is ignored and nothing is sent, whereas the real Flurry agent reports the session
     * under that key.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "start session " + (context != null ? context.getClass().getSimpleName() : null)
                + (reportLocation ? " (location on)" : ""));
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "end session " + (context != null ? context.getClass().getSimpleName() : null));
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.d(TAG, "event " + eventId + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "event " + eventId + " " + parameters);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.d(TAG, "event " + eventId + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventId) {
        Log.d(TAG, "end event " + eventId);
    }
}
