/*
 * Starts the app with a config whose periodic flush is blocked. After the app goes to the
 * background and comes back, it checks that the reports manager has no scheduler. It waits until
 * the fetched config shows the flush disabled before cycling the activity, so the return to the
 * foreground sees that config.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertNull;

import core.model.SdkInstance;
import core.reporting.ReportsManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PeriodicFlushOffTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Same as the allowed config except for p_f_s, so only the flush state differs.
        AppHost.startServer("").load(new JSONObject("{\"config\":{\"p_f_s\":\"blocked\",\"p_f_t\":1}}"));
    }

    @Test
    public void nothingIsScheduledInTheForegroundWithThePeriodicFlushOff() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        DeviceRegistrationTest.await(() -> !instance.getRemoteConfig().getDataTrackingConfig().isPeriodicFlushEnabled());

        // The idle second lets work posted on the way to the background run before the restart.
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        launcher.restart().resume();

        assertNull(ReportsManager.scheduler);
    }
}
