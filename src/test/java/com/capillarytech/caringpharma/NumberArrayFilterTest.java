/*
 * Checks that a triggered in-app campaign filtering on an array of numbers is chosen only when
 * every tracked number passes. It tracks CART_UPDATED twice through the instance's tracker, first
 * with quantities 1 and 5, then with 3 and 5. Robolectric's captured log is the only signal read:
 * it shows whether the event was handled and whether the campaign was evaluated. The waits and
 * asserts therefore depend on the exact wording of those log lines.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertFalse;

import app.cards2.CardSyncManager;
import app.files.FileUtils;
import app.inapp.ComponentRegistry;
import core.model.SdkInstance;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NumberArrayFilterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/trigger-arrays-data.json");
    }

    @Test
    public void aCampaignWithANumberArrayFilterIsSelectedWhenAllTrackedNumbersPassIt() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());

        // trig_qty wants CART_UPDATED with every quantity above 2.
        track(instance, new JSONArray().put(1).put(5));
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler handleEvent() : CART_UPDATED", 1));
        // Checked right after the event is handled: 1 fails the rule, so no success may have been
        // logged for the first event.
        assertFalse(logged("onCampaignEvaluationSuccess() : [trig_qty]", 1));

        track(instance, new JSONArray().put(3).put(5));
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler onCampaignEvaluationSuccess() : [trig_qty]", 1));
    }

    /**
     * Builds properties with a single quantities attribute holding the given array, and tracks
     * CART_UPDATED with them.
     */
    private static void track(SdkInstance instance, JSONArray quantities) {
        CardSyncManager properties = new CardSyncManager(2);
        properties.addAttribute(quantities, "quantities");
        FileUtils.getTracker(instance).track(RuntimeEnvironment.getApplication(), "CART_UPDATED", properties);
    }

    /**
     * Matches the text anywhere in a message, so a short text also matches longer lines. Returns
     * true once at least the given number of messages match.
     */
    private static boolean logged(String text, int times) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) count++;
        }
        return count >= times;
    }
}
