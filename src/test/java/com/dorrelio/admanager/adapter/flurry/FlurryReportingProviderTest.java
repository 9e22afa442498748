/*
 * Checks, under Robolectric, that FlurryReportingProvider passes the key and settings from its
 * JSON config to FlurryAgent, and only then opens a session and logs events; a config without an
 * "api_key" field must leave the agent untouched. Before each test, setUp resets the agent's
 * static fields and builds a fresh activity and provider. Each test then calls initialize before
 * onActivityStart and the reporting calls, which is the order the provider is used in.
 */
package com.dorrelio.admanager.adapter.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FlurryReportingProviderTest {
    private Activity m_activity;
    private FlurryReportingProvider m_provider;

    @Before
    public void setUp() {
        // The stand-in keeps its state in statics, which outlive a test.
        FlurryAgent.m_apiKey = null;
        // Location reporting starts as true here, so the first test's false and the second test's
        // true together show whether initialize changed it.
        FlurryAgent.m_reportLocation = true;
        FlurryAgent.m_logEnabled = false;
        FlurryAgent.m_logLevel = 0;
        FlurryAgent.m_sessionOpen = false;
        FlurryAgent.m_events.clear();
        FlurryAgent.m_eventParameters.clear();
        m_activity = Robolectric.buildActivity(Activity.class).create().get();
        m_provider = new FlurryReportingProvider();
    }

    @Test
    public void reportsASessionAndItsEventsOnceInitializedWithAKey() throws Exception {
        m_provider.initialize(m_activity, new JSONObject().put("api_key", "KEY123"));
        assertEquals("KEY123", FlurryAgent.m_apiKey);
        // The provider is expected to turn location reporting off and to turn Flurry's own logging
        // on at the verbose level.
        assertFalse(FlurryAgent.m_reportLocation);
        assertTrue(FlurryAgent.m_logEnabled);
        assertEquals(android.util.Log.VERBOSE, FlurryAgent.m_logLevel);
        // Verbose logging is off by default, so the config line with the key is not written.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ShadowLog gathers each line written through android.util.Log during the test, so no
            // logged message may contain the key.
            assertFalse(item.msg.contains("KEY123"));
        }

        m_provider.onActivityStart(m_activity);
        assertTrue(FlurryAgent.m_sessionOpen);
        m_provider.reportEvent("game_start");
        m_provider.reportEventWithData("level_won", "level", "7");
        m_provider.onActivityStop(m_activity);

        assertFalse(FlurryAgent.m_sessionOpen);
        assertEquals(Arrays.asList("game_start", "level_won"), FlurryAgent.m_events);
        // reportEvent must log with no parameters, which the agent records as null.
        // reportEventWithData records a map with the one pair it was given.
        assertEquals(Arrays.asList(null, Collections.singletonMap("level", "7")), FlurryAgent.m_eventParameters);
    }

    @Test
    public void withoutAKeyNothingReachesFlurry() throws Exception {
        // The key sits under "apiKey", not "api_key", so the provider finds no key and is expected
        // to skip every call to the agent.
        m_provider.initialize(m_activity, new JSONObject().put("apiKey", "KEY123"));
        m_provider.onActivityStart(m_activity);
        m_provider.reportEvent("game_start");
        m_provider.reportEventWithData("level_won", "level", "7");

        assertNull(FlurryAgent.m_apiKey);
        assertTrue(FlurryAgent.m_reportLocation);
        // The closed session alone proves little: the agent opens a session only for the key it
        // was initialized with. The empty event list is what shows that the reporting calls were
        // skipped.
        assertFalse(FlurryAgent.m_sessionOpen);
        assertTrue(FlurryAgent.m_events.isEmpty());
    }
}
