/*
 * Checks triggered campaigns that have a primary and a secondary event. A campaign whose second
 * event must happen succeeds once that event follows CART_VIEWED. A campaign whose second event
 * must not happen succeeds when its wait runs out through the scheduled worker, and a reset then
 * removes both stored paths.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.WorkManager;

import app.inapp.ComponentRegistry;
import app.inapp.TriggeredInAppHandler;
import app.runner.CacheFactory;
import app.runner.CampaignHandler;
import app.runner.TriggerEvaluationTask;
import campaign.CampaignModule;
import campaign.TriggerCampaignData;
import core.model.Event;
import core.model.SdkInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TriggerCampaignTest {

    /**
     * Builds a campaign whose primary trigger is CART_VIEWED and whose secondary is secondEvent,
     * with executed saying whether that event must happen; the wait period is 60 and the campaign
     * expires one hour (3,600,000 ms) from now.
     */
    private static TriggerCampaignData campaign(String id, String secondEvent, boolean secondExecuted) throws Exception {
        JSONObject trigger = new JSONObject()
                .put("primary_condition", new JSONObject().put("filters",
                        new org.json.JSONArray().put(new JSONObject().put("action_name", "CART_VIEWED"))))
                .put("secondary_condition", new JSONObject().put("action_name", secondEvent).put("executed", secondExecuted))
                .put("trigger_wait_time", new JSONObject().put("wait_period", 60));
        return new TriggerCampaignData(id, trigger, System.currentTimeMillis() + 3_600_000);
    }

    @Test
    public void aCampaignSucceedsWhenItsSecondEventFollowsAndItsHasNotPathFiresThroughTheWorker() throws Exception {
        AppHost.start();
        WorkManager workManager = AppHost.testWorkManager();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        CampaignHandler handler = new CampaignHandler(context, instance, CampaignModule.IN_APP);
        TriggeredInAppHandler inApp = ComponentRegistry.INSTANCE.getTriggeredHandler(context, instance);
        ArrayList<TriggerCampaignData> campaigns = new ArrayList<>();
        campaigns.add(campaign("c-done", "CHECKOUT", true));
        campaigns.add(campaign("c-not-done", "PAYMENT_FAILED", false));
        // Runs the evaluation task inline with both campaigns, storing a path for each before any
        // event is handled.
        new TriggerEvaluationTask(handler, campaigns, 0).run();

        inApp.handleEvent(new Event("CART_VIEWED", new JSONObject()));
        // The primary event alone does not complete c-done.
        assertFalse(logged("onCampaignEvaluationSuccess() : [c-done]"));
        inApp.handleEvent(new Event("CHECKOUT", new JSONObject()));
        assertTrue(logged("TriggeredInAppHandler onCampaignEvaluationSuccess() : [c-done]"));

        // The has-not-done path's wait expires: its worker evaluates it.
        AppHost.runWork(workManager, "TRIGGER_EVALUATOR_" + instance.getInstanceMeta().getInstanceId() + "_c-not-done");
        DeviceRegistrationTest.await(() -> logged("TriggeredInAppHandler onCampaignEvaluationSuccess() : [c-not-done]"));

        // A reset deletes the stored paths.
        assertEquals(2, CacheFactory.getCampaignSession(context, instance).getCampaignPaths(CampaignModule.IN_APP).size());
        inApp.reset();
        assertEquals(0, CacheFactory.getCampaignSession(context, instance).getCampaignPaths(CampaignModule.IN_APP).size());
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Text is matched by containment, so the check after CART_VIEWED catches a success
            // under any tag or prefix.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
