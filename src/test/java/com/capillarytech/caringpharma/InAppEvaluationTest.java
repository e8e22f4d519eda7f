/*
 * Picks a self-handled campaign for a screen-load trigger from the campaigns the meta sync
 * fetched. It checks three outcomes of getEligibleCampaignFromList: the first campaign by priority
 * that passes every check, none when every campaign carries replaced counters, and none when the
 * global state says an in-app was shown too recently. The sync must finish before the cache and
 * the global state are read.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.inapp.ComponentRegistry;
import app.inapp.InAppUtilsKtKt;
import app.inapp.campaign.Campaign;
import campaign.CampaignCounters;
import core.model.SdkInstance;
import session.meta.TriggerType;
import ui.style.GlobalState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppEvaluationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inapp-data.json");
    }

    @Test
    public void theFirstCampaignByPriorityThatPassesEveryGateIsSelected() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Waiting for the sync ensures selfHandledCampaigns and the global state hold the server's
        // data before they are read.
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());
        Context context = RuntimeEnvironment.getApplication();
        List<Campaign> campaigns = ComponentRegistry.INSTANCE.getInAppCache(instance).selfHandledCampaigns;
        GlobalState state = ComponentRegistry.INSTANCE.getLocalRepository(context, instance).localRepository.getGlobalState();

        // old_1 comes first by priority but has expired.
        Campaign selected = InAppUtilsKtKt.getEligibleCampaignFromList(context, instance, state, campaigns, TriggerType.SCREEN_LOAD);
        assertEquals("offer_1", selected.campaignMeta.campaignId);

        // Shown as often as its frequency control allows, offer_1 is not selected either.
        List<Campaign> shown = new ArrayList<>();
        for (Campaign campaign : campaigns) {
            // Copies each campaign with only its counters replaced, so expiry, status and meta
            // stay as synced and the counters alone decide the outcome.
            shown.add(new Campaign(campaign.campaignType, campaign.status, campaign.deletionTime, campaign.campaignMeta,
                    new CampaignCounters(2, 0, false)));
        }
        assertNull(InAppUtilsKtKt.getEligibleCampaignFromList(context, instance, state, shown, TriggerType.SCREEN_LOAD));

        // A global delay not yet passed since the last in-app holds every campaign back.
        GlobalState justShown = new GlobalState(3600, state.getCurrentTime() - 10, state.getCurrentTime());
        assertNull(InAppUtilsKtKt.getEligibleCampaignFromList(context, instance, justShown, campaigns, TriggerType.SCREEN_LOAD));
    }
}
