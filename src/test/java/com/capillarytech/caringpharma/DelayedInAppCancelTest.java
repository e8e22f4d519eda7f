/*
 * Schedules the same delayed in-app campaign twice, then sends the app to the background before
 * its two second delay ends. It checks that the cancellation is reported with the stats and that
 * nothing is shown or executed once the delay has passed.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DelayedInAppCancelTest {

    /**
     * The JSON is left open so callers append a data member and the closing brace.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void aDelayedCampaignIsCancelledWhenTheAppGoesToTheBackgroundBeforeItsDelay() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start();
        MainActivity launcher = controller.get();
        SdkStartTest.awaitInitialised();
        // The first campaign is dismissed so that re-evaluating the screen picks later_1 next.
        InAppShowTest.bridge(launcher).dismissMessage();
        ShadowLooper.idleMainLooper();

        // later_1 is next, with a display delay of 2 s; it is scheduled twice, and the app goes to the background first.
        for (int i = 1; i <= 2; i++) {
            FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "setAppContext", ACCOUNT + ",\"data\":{\"contexts\":[]}}");
            // The lambda needs an effectively final copy of the loop counter.
            long scheduled = i;
            // The count of scheduling log lines must reach i, so each scheduling is seen before
            // the next context change.
            assertTrue(AnalyticsTest.await(() -> ShadowLog.getLogs().stream().filter(log -> log.msg.contains("scheduled later_1")).count() == scheduled));
        }
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The cancellation is recorded and sent with the stats in the background; nothing is shown.
        assertTrue(AnalyticsTest.await(() -> SdkServer.get().kept("v2/sdkstats/").toString().contains("IMP_CANCELLED_BEFORE_DELAY")));
        // 2.5 s outlasts the 2 s display delay, so a campaign still pending would have fired by
        // now.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertNull(InAppShowTest.inAppPage(launcher));
        assertFalse(EventTriggeredInAppTest.logged("showDelayInApp(): Executing", "later_1"));
    }
}
