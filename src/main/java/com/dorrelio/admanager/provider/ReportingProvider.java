package com.dorrelio.admanager.provider;

import android.app.Activity;

import com.dorrelio.admanager.utils.Log;

import org.json.JSONObject;

/**
 * Base of the providers that report the app's events to an analytics service. Each provider logs
 * under its own id.
 */
public abstract class ReportingProvider {
    public abstract void initialize(Activity activity, JSONObject config);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityStop(Activity activity);

    public abstract void reportEvent(String event);

    public abstract void reportEventWithData(String event, String key, String value);

    public abstract String getId();

    public abstract boolean isConsentRequired();

    protected void logDebug(String message) {
        Log.d(getId(), message);
    }

    protected void logError(String message, Throwable throwable) {
        Log.e(getId(), message, throwable);
    }

    /**
     * For lines that may hold an api key: they are written only where verbose logging has been
     * turned on for this provider's tag, so that by default no key reaches the log.
     */
    protected void logDebugSecret(String message) {
        if (android.util.Log.isLoggable(getId(), android.util.Log.VERBOSE)) {
            Log.d(getId(), message);
        }
    }
}
