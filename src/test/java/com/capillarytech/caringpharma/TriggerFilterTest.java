/*
 * Checks attribute filters on triggered campaigns, using a server seed with one campaign per
 * filter kind: string and number, array, and boolean. Each test starts the app and waits for the
 * meta sync so the campaigns are loaded. It tracks an event that fails the filter, waits until the
 * handler has logged it and confirms no success was logged. It then tracks a passing event and
 * waits for its success. Events go through the SDK's tracker with attributes built in a
 * CardSyncManager.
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
public class TriggerFilterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappdata-data.json");
    }

    @Test
    public void aTriggeredCampaignIsSelectedForAnEventWhoseAttributesPassItsFiltersOnly() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Tracking before the sync finishes could find no campaigns, and a missing success would
        // then prove nothing.
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());

        // trig_1 wants ORDER_PLACED with category "vitamins" (any case) and an amount above 100.
        track(instance, "ORDER_PLACED", "toys", 150);
        track(instance, "ORDER_PLACED", "Vitamins", 80);
        // The test waits for both events to reach the handler before the no-success check, so that
        // check is not made too early.
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler handleEvent() : ORDER_PLACED", 2));
        assertFalse(logged("onCampaignEvaluationSuccess() : [trig_1]", 1));

        // Vitamins with 150 passes both filters.
        track(instance, "ORDER_PLACED", "Vitamins", 150);
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler onCampaignEvaluationSuccess() : [trig_1]", 1));
    }

    @Test
    public void aCampaignWithAnArrayFilterIsSelectedForAnEventWithAMatchingArrayOnly() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());

        // trig_2 wants CART_UPDATED with any of its tags in ["baby", "diapers"] (any case).
        trackTags(instance, new JSONArray().put("toys").put("games"));
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler handleEvent() : CART_UPDATED", 1));
        assertFalse(logged("onCampaignEvaluationSuccess() : [trig_2]", 1));

        // Diapers matches diapers when case is ignored, so one matching element is enough even
        // beside wipes.
        trackTags(instance, new JSONArray().put("wipes").put("Diapers"));
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler onCampaignEvaluationSuccess() : [trig_2]", 1));
    }

    @Test
    public void aCampaignWithABoolFilterIsSelectedForAnEventWithTheMatchingBoolOnly() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());

        // trig_3 wants PRESCRIPTION_UPLOADED with refill true.
        trackRefill(instance, false);
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler handleEvent() : PRESCRIPTION_UPLOADED", 1));
        assertFalse(logged("onCampaignEvaluationSuccess() : [trig_3]", 1));

        trackRefill(instance, true);
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler onCampaignEvaluationSuccess() : [trig_3]", 1));
    }

    private static void trackRefill(SdkInstance instance, boolean refill) {
        // Each helper builds fresh properties, adding each attribute with the value first and the
        // name second, then tracks the event against the application context.
        CardSyncManager properties = new CardSyncManager(2);
        properties.addAttribute(refill, "refill");
        FileUtils.getTracker(instance).track(RuntimeEnvironment.getApplication(), "PRESCRIPTION_UPLOADED", properties);
    }

    private static void trackTags(SdkInstance instance, JSONArray tags) {
        CardSyncManager properties = new CardSyncManager(2);
        properties.addAttribute(tags, "tags");
        FileUtils.getTracker(instance).track(RuntimeEnvironment.getApplication(), "CART_UPDATED", properties);
    }

    private static void track(SdkInstance instance, String name, String category, int amount) {
        CardSyncManager properties = new CardSyncManager(2);
        properties.addAttribute(category, "category");
        properties.addAttribute(amount, "amount");
        FileUtils.getTracker(instance).track(RuntimeEnvironment.getApplication(), name, properties);
    }

    /**
     * Matches are counted across the whole log, so times 2 waits for both ORDER_PLACED events,
     * while times 1 on a success asks whether it was logged at all.
     */
    private static boolean logged(String text, int times) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) count++;
        }
        return count >= times;
    }
}
