/*
 * Tracks an event while the test server answers every request with status 500. Sending the app to
 * the background then makes a failed sync, which leaves one pending batch with one retry and
 * nothing reported. Clearing the failure and running the background sync work sends that batch as
 * a report marked with the background app state, leaving no batch pending.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.WorkManager;

import app.cards2.CardSyncManager;
import app.files.FileUtils;
import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // An empty path starts the server with no canned start data.
        AppHost.startServer("");
    }

    @Test
    public void aTrackedEventIsKeptWhileTheServerFailsAndSentByTheNextSync() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        WorkManager workManager = AppHost.testWorkManager();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        CoreRepository repository = StorageHelper.getRepository(context, instance);
        // PRODUCT_VIEWED is tracked with attribute A1 set to "sku".
        FileUtils.getTracker(instance).track(context, "PRODUCT_VIEWED", new CardSyncManager(2).addAttribute("A1", "sku"));
        // From here on the server fails requests with status 500.
        SdkServer.get().fail(500);

        // Going to the background syncs at once and queues the data sync work.
        launcher.pause().stop();
        // Stopping the activity posts the background handling; idling the looper for a second lets
        // it run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The failed send turned the data point into a batch and counted one retry against it.
        DeviceRegistrationTest.await(() -> repository.getPendingBatchCount() == 1
                && repository.getBatchEntities(1).get(0).getRetryCount() == 1);
        // The data point was moved into the batch, so no loose data points remain.
        assertEquals(0, repository.getDataPoints(10).size());
        assertEquals(0, SdkServer.get().kept("v2/sdk/report").length());

        // Zero stops the forced failure, so the next send succeeds.
        SdkServer.get().fail(0);
        // Runs the data sync work queued under this tag when the app went to the background.
        AppHost.runWork(workManager, "SYNC_TYPE_APP_BACKGROUND_SYNC");
        ShadowLooper.idleMainLooper();

        JSONArray reports = SdkServer.get().kept("v2/sdk/report/" + MainApplication.APP_ID);
        assertEquals(1, reports.length());
        assertEquals("PRODUCT_VIEWED", reports.getJSONObject(0).getJSONArray("viewsInfo").getJSONObject(0).getString("name"));
        // The report records that it was sent while the app was in the background.
        assertEquals("background", reports.getJSONObject(0).getJSONObject("query_params").getString("appState"));
        assertEquals(0, repository.getPendingBatchCount());
    }
}
