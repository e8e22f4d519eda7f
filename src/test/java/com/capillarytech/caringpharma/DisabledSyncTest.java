/*
 * Tracks an event, disables the SDK through the Flutter channel and then runs the background sync.
 * It checks that the batch stays pending and no report is sent. It then drops the cached instance
 * and initialises a new one, to show that the disabled status is read back on a fresh start.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.WorkManager;

import app.cards2.CardSyncManager;
import app.files.FileUtils;
import app.model.ConsentStatus;
import app.sdk.core.InstanceRegistry;
import app.sdk.core.StorageHelper;
import app.tasks2.SdkUtils;
import com.moengage.core.MoEngage;
import core.model.SdkInstance;
import server.SdkServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DisabledSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    @Test
    public void theDataSyncSendsNothingWhileTheSdkIsDisabledAndTheInstanceMadeAtTheNextStartFindsItDisabled() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        WorkManager workManager = AppHost.testWorkManager();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        FileUtils.getTracker(instance).track(context, "PRODUCT_VIEWED", new CardSyncManager(2).addAttribute("A1", "sku"));
        // Disabling goes through the same channel call Dart would make.
        FlutterChannelTest.call(launcher.get(), "disableSdk", "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}}");
        // Disabling applies asynchronously, so the status is polled until it reports disabled.
        DeviceRegistrationTest.await(() -> SdkUtils.getSdkStatus(instance).isDisabled());

        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.runWork(workManager, "SYNC_TYPE_APP_BACKGROUND_SYNC");

        // The data was batched but kept, since a disabled SDK does not send it.
        assertEquals(1, StorageHelper.getRepository(context, instance).getPendingBatchCount());
        assertEquals(0, SdkServer.get().kept("v2/sdk/report").length());

        // After a restart (no state in memory) the instance made at start finds the SDK disabled; the registry's
        // lock keeps its start job from applying the app's start state meanwhile.
        StorageHelper.componentCache.removeInstance(MainApplication.APP_ID);
        synchronized (InstanceRegistry.lock) {
            // The consent status passed here is enabled, so the disabled result can only come from
            // storage.
            SdkInstance restarted = MoEngage.a.initialise(instance.getInitConfig(), RuntimeEnvironment.getApplication(), ConsentStatus.ENABLED);
            assertTrue(SdkUtils.getSdkStatus(restarted).isDisabled());
        }
    }
}
