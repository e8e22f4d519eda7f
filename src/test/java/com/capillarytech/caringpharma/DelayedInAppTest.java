/*
 * Dismisses the first campaign, then changes the app context so the screen is evaluated again. It
 * checks that the next campaign, which has a two second display delay, appears no earlier than
 * that delay.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelayedInAppTest {

    /**
     * The JSON is left open so the call appends a data member and the closing brace.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void aCampaignWithADisplayDelayIsShownOnlyAfterIt() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkStartTest.awaitInitialised();
        // Dismissing the first campaign makes later_1 the next one picked.
        InAppShowTest.bridge(launcher).dismissMessage();
        ShadowLooper.idleMainLooper();

        // The context change evaluates the screen again: later_1 is next, with a delay of 2 s.
        long start = System.currentTimeMillis();
        FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "setAppContext", ACCOUNT + ",\"data\":{\"contexts\":[]}}");
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPage(launcher) != null));
        // At least 2000 ms must pass between the context change and the page appearing.
        assertTrue(System.currentTimeMillis() - start >= 2000);
    }
}
