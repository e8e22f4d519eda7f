/*
 * Serves a config whose e_b_c is the string "many" where a number is expected. It checks that the
 * SDK started against it keeps its existing event count limit and stores no remote configuration.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.sdk.core.StorageHelper;
import core.model.SdkInstance;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigRefusedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The loaded JSON becomes the server's config response before any test starts the app.
        AppHost.startServer("").load(new JSONObject("{\"config\":{\"e_b_c\":\"many\"}}"));
    }

    @Test
    public void aConfigOutsideTheApiModelIsNeitherStoredNorApplied() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();

        // 30 is the limit in effect when the served config is not applied.
        assertEquals(30, instance.getRemoteConfig().getDataTrackingConfig().getEventCountLimit());
        // The rejected config is not written to the repository either.
        assertNull(StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance).getRemoteConfiguration());
    }
}
