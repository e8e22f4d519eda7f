/*
 * Checks that an in-app web page shown on app open survives a rotation. The test waits for the
 * page on the launcher, switches the qualifiers to landscape and recreates the activity, then
 * finds the page on the new activity and counts the stored impression events, expecting exactly
 * one.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InAppRotationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class, before any test builds an activity.
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void theShownInAppIsRenderedAgainOnTheActivityRecreatedInTheOtherOrientation() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPage(controller.get()) != null));

        // setQualifiers changes the device configuration; configurationChange then recreates the
        // activity, so controller.get() afterwards returns a new instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Runs the main-looper tasks posted during recreation before the waits below.
        ShadowLooper.idleMainLooper();
        MainActivity rotated = controller.get();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, rotated.getResources().getConfiguration().orientation);

        // The new activity holds the in-app again, and no second impression is tracked for it.
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPage(rotated) != null));
        // Gives a late impression write time to land, so a duplicate would be counted rather than
        // missed.
        Thread.sleep(1000);
        int shown = 0;
        // Reads up to 100 stored data points; matching the quoted name counts only events named
        // exactly MOE_IN_APP_SHOWN, not names that merely contain it.
        for (var dataPoint : StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance).getDataPoints(100)) {
            if (dataPoint.getEvent().contains("\"MOE_IN_APP_SHOWN\"")) shown++;
        }
        assertEquals(1, shown);
    }
}
