/*
 * Uses a canned in-app campaign that waits for an ORDER_PLACED event. It checks that Dart gets no
 * self-handled campaign before the event and that an order with the wrong category does not
 * trigger it. A matching order then makes the SDK fetch the campaign from the server and hand it
 * to Dart on the in-app channel.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.inapp.ComponentRegistry;
import core.model.SdkInstance;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTriggeredInAppTest {

    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappdata-data.json");
    }

    /**
     * Returns true only when a single log message contains both strings.
     */
    static boolean logged(String text, String also) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text) && item.msg.contains(also)) return true;
        }
        return false;
    }

    /**
     * Sends ORDER_PLACED from Dart with the given category and an amount of 150.
     */
    private static void trackOrder(MainActivity launcher, String category) {
        FlutterChannelTest.call(launcher, "trackEvent", ACCOUNT + ",\"data\":{\"eventName\":\"ORDER_PLACED\","
                + "\"eventAttributes\":{\"generalAttributes\":{\"category\":\"" + category + "\",\"amount\":150}}}}");
    }

    @Test
    public void aCampaignTriggeredByAnEventFromDartWaitsForItThenIsFetchedAndHandedToDart() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Campaign metadata must be synced before triggers can be evaluated.
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());
        // Collects what the SDK sends to Dart on the in-app channel.
        List<String> dart = FlutterChannelTest.heard(launcher, "com.moengage/inapp");
        // The triggered campaigns wait for their trigger: none is handed out before it.
        List<Object> before = FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "getSelfHandledInApp", ACCOUNT + ",\"data\":{}}");
        assertTrue(AnalyticsTest.await(() -> !before.isEmpty()));
        // Dart receives a null reply while no campaign has been triggered.
        assertNull(before.get(0));

        // trig_1 (self-handled) wants ORDER_PLACED with category "vitamins" and an amount above 100.
        trackOrder(launcher, "toys");
        assertTrue(AnalyticsTest.await(() -> logged("TriggeredInAppHandler handleEvent() : ", "ORDER_PLACED")));
        // "toys" fails the category rule, so trig_1 is not checked for showing even though the
        // event was handled.
        assertFalse(logged("InAppController checkAndShowTriggerBased() : ", "trig_1"));
        // "Vitamins" matches the "vitamins" rule despite the case, and 150 is above 100.
        trackOrder(launcher, "Vitamins");
        assertTrue(AnalyticsTest.await(() -> dart.toString().contains("inAppSelfHandled {\"accountMeta\":{\"appId\":\""
                + MainApplication.APP_ID + "\"},\"data\":{\"campaignId\":\"trig_1\"")));
        // The campaign payload was requested from the server once triggered.
        assertTrue(server.SdkServer.get().kept("v1/sdk/inapp/campaign").toString().contains("trig_1"));
    }
}
