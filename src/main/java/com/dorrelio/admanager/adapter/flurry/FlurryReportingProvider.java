/*
 * Forwards analytics events and activity start/stop sessions to the Flurry SDK, configured from
 * the JSON object given to initialize. The stored API key is the gate: it is set only when
 * initialize reads a non-null "api_key", and every other SDK call is skipped while it is null, so
 * initialize must run first. Errors raised by the SDK in initialize and in the reporting methods
 * are logged, not thrown.
 */
package com.dorrelio.admanager.adapter.flurry;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.dorrelio.admanager.provider.ReportingProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlurryReportingProvider extends ReportingProvider {
    /**
     * Non-null once initialize reads an api_key value; the session and reporting methods make no
     * SDK calls while it is null.
     */
    private String m_apiKey;

    @Override
    public void initialize(Activity activity, JSONObject config) {
        logDebugSecret("initialize with: " + config.toString());

        if (config.has("api_key")) {
            try {
                String apiKey = config.getString("api_key");
                if (apiKey != null) {
                    m_apiKey = apiKey;

                    // Location reporting is turned off and verbose SDK logging turned on before
                    // init, so these settings are already in place when the SDK starts.
                    FlurryAgent.setReportLocation(false);
                    FlurryAgent.setLogEnabled(true);
                    FlurryAgent.setLogLevel(Log.VERBOSE);
                    FlurryAgent.init(activity, m_apiKey);
                }
            }
            catch (Throwable e) {
                logError("error initializing: " + e.toString(), e);
            }
        }
        else {
            logDebug("not initialized");
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (m_apiKey != null) {
            FlurryAgent.onStartSession(activity, m_apiKey);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        if (m_apiKey != null) {
            FlurryAgent.onEndSession(activity);
        }
    }

    @Override
    public void reportEvent(String event) {
        if (m_apiKey != null) {
            try {
                FlurryAgent.logEvent(event);
            }
            catch (Throwable e) {
                logError("error in reportEvent: " + e.toString(), e);
            }
        }
    }

    @Override
    public void reportEventWithData(String event, String key, String value) {
        if (m_apiKey != null) {
            try {
                // Each call sends a fresh one-entry map; for example
                // reportEventWithData("level_end", "level", "3") logs event "level_end" with the
                // parameter level=3.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put(key, value);

                FlurryAgent.logEvent(event, parameters);
            }
            catch (Throwable e) {
                logError("error in reportEvent: " + e.toString(), e);
            }
        }
    }

    @Override
    public String getId() {
        return "flurry";
    }

    @Override
    public boolean isConsentRequired() { return true; }
}
