/*
 * Checks that a pending report batch whose sends keep failing is dropped after the retry count set
 * in the server's config. Before the test, the class loads a config value of 2 into the test
 * server. The test then tracks one event, makes the server answer 500 and runs two background
 * syncs. The batch survives the first failure and is gone after the second.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.cards2.CardSyncManager;
import app.files.FileUtils;
import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import core.reporting.ReportsManager;
import core.reporting.SyncTrigger;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatchRetryLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("").load(new JSONObject("{\"config\":{\"r_a_b_m_r_c\":2}}"));
    }

    @Test
    public void aBatchIsDroppedOnceTheRemoteRetryLimitIsReached() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        CoreRepository repository = StorageHelper.getRepository(context, instance);
        FileUtils.getTracker(instance).track(context, "PRODUCT_VIEWED", new CardSyncManager(2));
        // Makes the test server answer with status 500, so both sync attempts below fail.
        SdkServer.get().fail(500);

        // syncData is called directly rather than through WorkManager, and the pending count is
        // read right after it returns, once after each failed attempt.
        ReportsManager.INSTANCE.syncData(context, instance, SyncTrigger.APP_BACKGROUND, false);
        assertEquals(1, repository.getPendingBatchCount());
        ReportsManager.INSTANCE.syncData(context, instance, SyncTrigger.APP_BACKGROUND, false);
        assertEquals(0, repository.getPendingBatchCount());
    }
}
