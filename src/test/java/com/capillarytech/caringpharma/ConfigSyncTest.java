/*
 * Serves a config with an event count limit, a blocked event and a session timeout. It checks that
 * one start fetches it once, applies all three values and stores it so the config factory can load
 * it again.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.configloader.RemoteConfigFactory;
import app.remoteconfig.RemoteConfig;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // e_b_c 7 sets the event count limit, b_e lists BLOCKED_EVENT, and s_i_d 600 is the
        // session timeout in seconds.
        AppHost.startServer("").load(new JSONObject("{\"config\":{\"e_b_c\":7,\"b_e\":[\"BLOCKED_EVENT\"],\"s_i_d\":600}}"));
    }

    @Test
    public void theConfigIsFetchedAtStartStoredAndApplied() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();

        RemoteConfig config = instance.getRemoteConfig();
        assertEquals(7, config.getDataTrackingConfig().getEventCountLimit());
        assertTrue(config.getDataTrackingConfig().getBlackListedEvents().contains("BLOCKED_EVENT"));
        // 600 seconds from s_i_d become 600 × 1000 = 600_000 milliseconds.
        assertEquals(600_000L, config.getAnalyticsConfig().getSessionTimeout());
        // Exactly one config request reached the server during start.
        assertEquals(1, SdkServer.get().kept("v1/sdk/config/" + MainApplication.APP_ID).length());
        // Kept for the next start, which loads it before fetching.
        RemoteConfig stored = new RemoteConfigFactory().loadConfig(RuntimeEnvironment.getApplication(), instance);
        // Reading back through the factory proves the fetched values were persisted, not only held
        // in memory.
        assertEquals(7, stored.getDataTrackingConfig().getEventCountLimit());
    }
}
