package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: it keeps what it is given in the log under the tag
 * "Analytics" and sends nothing anywhere.
 */
public final class a {
    private static final String TAG = "Analytics";
    private static boolean sessionRunning;
    private static int pendingEvents;

    // Starts the session and tells the listener.
    public static void a(Context context, b listener) {
        sessionRunning = true;
        Log.i(TAG, "session started for " + context.getPackageName());
        listener.a();
    }

    // Whether a session is running.
    public static boolean a() {
        return sessionRunning;
    }

    // Logs an event with its parameters.
    public static void a(String event, Map<String, String> params) {
        pendingEvents++;
        Log.i(TAG, "event " + event + " " + params);
    }

    // Records a key and its value.
    public static void a(String key, String value) {
        Log.i(TAG, "value " + key + "=" + value);
    }

    // Flushes the events logged so far.
    public static void b() {
        Log.i(TAG, "flush " + pendingEvents + " events");
        pendingEvents = 0;
    }
}
