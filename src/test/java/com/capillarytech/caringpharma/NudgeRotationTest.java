/*
 * Checks that a nudge survives rotation. Once the in-app meta sync is done, the test asks for a
 * bottom nudge over the in-app channel and waits for its view. It then recreates the activity in
 * landscape and counts the stored impression events, expecting one.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import app.sdk.core.StorageHelper;
import core.model.SdkInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NudgeRotationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappnudge-data.json");
    }

    private static View nudge(MainActivity activity) {
        // Looked up by view id across the whole window; null when the nudge is not attached.
        return activity.getWindow().getDecorView().findViewById(20005);
    }

    @Test
    public void aShownNudgeIsRenderedAgainOnTheActivityRecreatedInTheOtherOrientation() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Waits for the meta sync so the campaigns are stored before the nudge is asked for.
        DeviceRegistrationTest.await(() -> app.inapp.ComponentRegistry.INSTANCE.getController(instance)
                .getMetaSyncController().isSynced());
        // The channel call only acknowledges with a single null reply; the nudge view appears
        // later, so the next line waits for it.
        assertEquals(Arrays.asList((Object) null), FlutterChannelTest.callOn(controller.get(), "com.moengage/inapp",
                "showNudge", "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"},\"data\":{\"position\":\"BOTTOM\"}}"));
        assertTrue(AnalyticsTest.await(() -> nudge(controller.get()) != null));

        RuntimeEnvironment.setQualifiers("+land");
        // The new qualifiers plus configurationChange recreate the activity, so controller.get()
        // then returns the rotated instance.
        controller.configurationChange();
        // Runs the main-looper tasks posted during recreation.
        ShadowLooper.idleMainLooper();
        MainActivity rotated = controller.get();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, rotated.getResources().getConfiguration().orientation);

        // The nudge is on the new activity again, and its impression is not tracked a second time.
        assertTrue(AnalyticsTest.await(() -> nudge(rotated) != null));
        // Gives a late impression write time to land, so a duplicate would be counted.
        Thread.sleep(1000);
        int shown = 0;
        // Counts exact matches of the quoted event name among up to 100 stored data points.
        for (var dataPoint : StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance).getDataPoints(100)) {
            if (dataPoint.getEvent().contains("\"MOE_IN_APP_SHOWN\"")) shown++;
        }
        assertEquals(1, shown);
    }
}
