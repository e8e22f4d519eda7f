/*
 * Starts the app against a server loaded with in-app show data, waits for the SDK to initialise
 * and for one in-app page to show, then asks for a nudge over the in-app method channel as Dart
 * would. It then checks that a second page appears and that a stored data point's event names
 * nudge_1.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NudgeTest {

    /**
     * The outer object is left open, so each payload appends its own fields and the closing brace.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void aNudgeIsShownAtItsPositionBesideTheInApp() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPages(launcher) == 1));

        // A call that succeeds with no value replies as a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "showNudge",
                ACCOUNT + ",\"data\":{\"position\":\"BOTTOM\"}}"));

        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPages(launcher) == 2));
        // The nudge counts as shown once any stored data point's event mentions nudge_1; at most
        // 100 points are read on each try.
        assertTrue(AnalyticsTest.await(() -> {
            for (var dataPoint : repository.getDataPoints(100)) {
                if (dataPoint.getEvent().contains("nudge_1")) return true;
            }
            return false;
        }));
    }
}
