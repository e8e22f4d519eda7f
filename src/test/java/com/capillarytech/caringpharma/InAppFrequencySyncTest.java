package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InAppFrequencySyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappdata-data.json");
    }

    @Test
    public void aCampaignShownAtStartIsCountedAndTheCountsReachTheServerThroughTheUniqueWork() throws Exception {
        // The test WorkManager first: the pop-up is shown, and its sync queued, while the app starts.
        WorkManager workManager = AppHost.testWorkManager();
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // At the app open the screen-load campaign passes the frequency capping of the server's settings
        // and is shown: its counts are kept and their sync is queued.
        String tag = instance.getInstanceMeta().getInstanceId() + "_user_activity_fc_sync_work";
        // The display takes a while under Robolectric.
        for (int i = 0; i < 50 && workManager.getWorkInfosForUniqueWork(tag).get().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        List<WorkInfo> work = workManager.getWorkInfosForUniqueWork(tag).get();
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());

        AppHost.runWork(workManager, tag);
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/sdk/inapp/frequency/sync").length() > 0);
        JSONObject frequencyData = SdkServer.get().kept("v1/sdk/inapp/frequency/sync").getJSONObject(0)
                .getJSONObject("frequency_data");
        JSONObject device = frequencyData.getJSONObject(frequencyData.keys().next());
        assertEquals(1, device.getJSONObject("LH").getInt("a_c"));
    }
}
