package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry Analytics SDK, which no registry serves with these calls. It holds in
 * memory what the client would send: the key and settings, whether a session is open, and each
 * event logged with its parameters (null where none were given). The fields are plain statics so
 * that a test can read them.
 */
public final class FlurryAgent {
    public static String m_apiKey;
    public static boolean m_reportLocation = true;
    public static boolean m_logEnabled;
    public static int m_logLevel;
    public static boolean m_sessionOpen;
    public static final List<String> m_events = new ArrayList<>();
    public static final List<Map<String, String>> m_eventParameters = new ArrayList<>();

    public static void setReportLocation(boolean reportLocation) {
        m_reportLocation = reportLocation;
    }

    public static void setLogEnabled(boolean logEnabled) {
        m_logEnabled = logEnabled;
    }

    public static void setLogLevel(int logLevel) {
        m_logLevel = logLevel;
    }

    public static void init(Context context, String apiKey) {
        m_apiKey = apiKey;
    }

    public static void onStartSession(Context context, String apiKey) {
        // A session opens only for the key that the agent was initialized with.
        m_sessionOpen = apiKey != null && apiKey.equals(m_apiKey);
    }

    public static void onEndSession(Context context) {
        m_sessionOpen = false;
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        m_events.add(event);
        m_eventParameters.add(parameters);
    }
}
