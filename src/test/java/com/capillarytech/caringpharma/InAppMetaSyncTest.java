/*
 * Checks that the app open sends one in-app meta request carrying the app id and keeps the
 * campaigns in the order old_1 then offer_1. It then makes the server fail, clears the sync
 * manager and syncs again. That sync completes without marking the module synced, and reloading
 * the cache from the local repository still yields the two campaigns the first sync stored. The
 * ids helper turns campaign lists into id lists for comparison.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.inapp.ComponentRegistry;
import app.inapp.MetaSyncManager;
import app.inapp.campaign.Campaign;
import core.model.SdkInstance;
import inapp.logs.InAppCache;
import kotlin.Unit;
import ui.style.AnimationTrigger;
import server.SdkServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppMetaSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inapp-data.json");
    }

    @Test
    public void theAppOpenSyncsTheMetaAndKeepsTheCampaigns() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        MetaSyncManager manager = ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController();
        DeviceRegistrationTest.await(manager::isSynced);

        JSONArray requests = SdkServer.get().kept("v1/sdk/inapp/meta");
        // Exactly one request was kept, so the app open syncs the meta once.
        assertEquals(1, requests.length());
        assertEquals(MainApplication.APP_ID,
                requests.getJSONObject(0).getJSONObject("query_params").getString("app_id"));
        assertEquals(List.of("old_1", "offer_1"), ids(ComponentRegistry.INSTANCE.getInAppCache(instance).campaignMetaList));

        // A failed sync keeps what the last one stored and leaves the module unsynced.
        SdkServer.get().fail(500);
        // Cleared before syncing, so the flags read below come from this failing sync alone.
        manager.clear();
        manager.sync(RuntimeEnvironment.getApplication(), AnimationTrigger.IMMEDIATE, null,
                () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        assertTrue(manager.isSyncCompleted());
        // Completed but not synced: the failed request ends the attempt without setting the synced
        // flag.
        assertFalse(manager.isSynced());
        InAppCache cache = ComponentRegistry.INSTANCE.getInAppCache(instance);
        // Reloaded from storage, so the count reflects what is stored rather than what was already
        // in memory.
        cache.updateCache(ComponentRegistry.INSTANCE.getLocalRepository(RuntimeEnvironment.getApplication(), instance));
        assertEquals(2, cache.campaignMetaList.size());
    }

    /**
     * Keeps the list's order, so a comparison with List.of checks order as well as content.
     */
    static List<String> ids(List<Campaign> campaigns) {
        List<String> ids = new ArrayList<>();
        for (Campaign campaign : campaigns) ids.add(campaign.campaignMeta.campaignId);
        return ids;
    }
}
