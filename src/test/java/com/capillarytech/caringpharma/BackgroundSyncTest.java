/*
 * Checks, under Robolectric, that sending the launched activity to the background queues the
 * app-background sync as unique work that needs a connected network, and that running the periodic
 * sync leaves its next run enqueued. The test starts the app through AppHost and waits for the SDK
 * to finish starting. It then pauses and stops the activity and idles the main looper, so the
 * lifecycle callbacks reach the SDK before WorkManager is queried.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    @Test
    public void goingToTheBackgroundQueuesTheSyncWorkAndThePeriodicSyncQueuesItsNext() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        WorkManager workManager = AppHost.testWorkManager();
        SdkStartTest.awaitInitialised();

        // Pause and then stop is the order Android uses when the app leaves the screen. Idling the
        // looper for a second runs the callbacks posted for the background change before the work
        // is queried.
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("SYNC_TYPE_APP_BACKGROUND_SYNC").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());

        // The periodic sync, queued with it, queues the next one when it runs.
        AppHost.runWork(workManager, "SYNC_TYPE_PERIODIC_BACKGROUND_SYNC");
        work = workManager.getWorkInfosForUniqueWork("SYNC_TYPE_PERIODIC_BACKGROUND_SYNC").get();
        // Reads the last entry of the unique work's list, so the check covers the newest queued
        // run whatever comes before it.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(work.size() - 1).getState());
    }

}
