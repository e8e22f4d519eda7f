/*
 * Checks that, with the periodic flush allowed and its interval at 1, an event tracked in the
 * foreground is sent in a batch while the app stays in the foreground. It also checks that the
 * scheduler is cleared once the app goes to the background. The server keeps each report it
 * receives, and the test reads that report back to check the event name and the app state sent
 * with it.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.cards2.CardSyncManager;
import app.files.FileUtils;
import core.model.SdkInstance;
import core.reporting.ReportsManager;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PeriodicFlushTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("").load(new JSONObject("{\"config\":{\"p_f_s\":\"allowed\",\"p_f_t\":1}}"));
    }

    @Test
    public void aBatchIsSentEveryFlushIntervalWhileTheAppStaysInTheForeground() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        // The interval of 1 from the server config must be in place before the activity cycle
        // below picks it up.
        DeviceRegistrationTest.await(() -> instance.getRemoteConfig().getDataTrackingConfig().getPeriodicSyncInterval() == 1);

        // The flush is set up with the fetched config when the app comes to the foreground again.
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        launcher.restart().resume();
        // One PRODUCT_VIEWED event with sku A1 is what the batch should carry.
        FileUtils.getTracker(instance).track(context, "PRODUCT_VIEWED", new CardSyncManager(2).addAttribute("A1", "sku"));

        // Exactly one report is awaited while the activity is still resumed, so it is sent while
        // the app is in the foreground.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v2/sdk/report").length() == 1);
        JSONObject report = SdkServer.get().kept("v2/sdk/report").getJSONObject(0);
        assertEquals("PRODUCT_VIEWED", report.getJSONArray("viewsInfo").getJSONObject(0).getString("name"));
        assertEquals("foreground", report.getJSONObject("query_params").getString("appState"));

        // Going to the background shuts it down.
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ReportsManager.scheduler);
    }
}
