/*
 * Checks that a stored session whose last interaction is 1000 ms after the epoch, long past any
 * timeout, is replaced once the app starts. The stored JSON is polled until the old id is gone,
 * and it must then hold a new id and a later interaction time.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.sdk.core.InstanceRegistry;
import app.security.Preference;
import core.model.SdkInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void aStoredSessionPastItsTimeoutIsReplacedAtTheNextActivityStart() throws Exception {
        SdkInstance instance = InstanceRegistry.getInstance(MainApplication.APP_ID);
        Preference preference = new Preference(RuntimeEnvironment.getApplication(), instance);
        preference.putString("user_session", "{\"sessionId\":\"old\",\"startTime\":\"2026-01-01T00:00:00.000Z\","
                + "\"contexts\":[],\"lastInteractionTime\":1000}");

        AppHost.start();
        // Polls for up to 200 rounds of 20 ms, idling the main looper so the start's posted work
        // runs; the loop ends early once the stored JSON no longer holds the old id.
        for (int i = 0; i < 200 && preference.getString("user_session", "").contains("\"old\""); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        JSONObject session = new JSONObject(preference.getString("user_session", null));
        assertTrue(session.getLong("lastInteractionTime") > 1000L);
        assertNotEquals("old", session.getString("sessionId"));
    }
}
