/*
 * Drives two in-app evaluation failures by hand once the in-app meta sync is done. The first is an
 * eligibility pass over the cached self-handled campaigns for a screen load. The second is a
 * triggered-campaign failure reported for offer_1. Backgrounding the app then sends the stats. The
 * test reads the first body the server kept on the stats path, checks each campaign's reason key
 * and the reported module version, and waits until the stats stored on the device are empty.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.inapp.ComponentRegistry;
import app.inapp.InAppUtilsKtKt;
import campaign.EvaluationFailure;
import core.model.SdkInstance;
import server.SdkServer;
import session.meta.TriggerType;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InAppStatsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inapp-data.json");
    }

    @Test
    public void aCampaignRefusedByAGateIsRecordedAndItsStatsReachTheServerInTheBackground() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Waits for the meta sync, so the campaigns from the server data are stored and cached
        // before they are evaluated.
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());
        Context context = RuntimeEnvironment.getApplication();

        // old_1 has expired: the evaluation refuses it and records why.
        InAppUtilsKtKt.getEligibleCampaignFromList(context, instance,
                ComponentRegistry.INSTANCE.getLocalRepository(context, instance).localRepository.getGlobalState(),
                ComponentRegistry.INSTANCE.getInAppCache(instance).selfHandledCampaigns, TriggerType.SCREEN_LOAD);
        // offer_1's trigger path waited in vain for its second event: recorded as a delivery failure.
        ComponentRegistry.INSTANCE.getTriggeredHandler(context, instance)
                .onCampaignEvaluationFailed(EvaluationFailure.SECONDARY_PATH_TIME_EXPIRED, Collections.singleton("offer_1"));

        // Pausing and stopping the started activity puts the app in the background, which is what
        // sends the stats in this test.
        launcher.pause().stop();
        // Advances the main looper by a second so work posted with a delay on going to the
        // background can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // kept gives a JSON array of the bodies received on the path; a non-empty array means at
        // least one stats upload arrived.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v2/sdkstats/").length() > 0);

        // Only the first upload is checked. Its stats are keyed by campaign id, each holding its
        // recorded reason codes as keys, beside a query_params object.
        JSONObject sent = SdkServer.get().kept("v2/sdkstats/").getJSONObject(0);
        assertTrue(sent.getJSONObject("old_1").toString(), sent.getJSONObject("old_1").has("PRT_EXPIRY"));
        assertTrue(sent.getJSONObject("offer_1").toString(),
                sent.getJSONObject("offer_1").has("EVL_TRIGGERED_CONDITION_SECONDARY_PATH_EXPIRED"));
        assertEquals("10.1.0", sent.getJSONObject("query_params").getString("inapp_ver"));
        // What the server took is no longer kept on the device.
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getLocalRepository(context, instance)
                .localRepository.getStats(30).isEmpty());
    }
}
