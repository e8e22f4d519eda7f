package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.init.SdkConfiguration;
import app.model.ConsentStatus;
import app.sdk.core.InstanceRegistry;
import app.sdk.core.StorageHelper;
import core.model.InstanceMeta;
import core.model.ModuleInfo;
import core.model.SdkInstance;
import sdk.core.SdkInitialiser;
import storage2.StorageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    static SdkInstance awaitInitialised() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            SdkInstance instance = InstanceRegistry.getInstance(MainApplication.APP_ID);
            if (instance != null && StorageHelper.getInstanceState(instance).initialisationState.isInitialised) {
                return instance;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("SDK not initialised");
    }

    @Test
    public void appStartInitialisesTheSdkAndLoadsItsModules() throws Exception {
        AppHost.start();
        SdkInstance instance = awaitInitialised();

        assertEquals(MainApplication.APP_ID, instance.getInstanceMeta().getInstanceId());
        boolean inboxLoaded = false;
        for (ModuleInfo info : StorageProvider.INSTANCE.getModuleInfoList()) {
            inboxLoaded |= info.getName().equals("inbox-core");
        }
        assertTrue(inboxLoaded);
    }

    @Test
    public void goingToTheBackgroundQueuesTheSyncWork() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        WorkManager workManager = AppHost.testWorkManager();
        awaitInitialised();

        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("SYNC_TYPE_APP_BACKGROUND_SYNC").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());
    }

    @Test
    public void blankAppIdIsRefused() {
        Application application = RuntimeEnvironment.getApplication();
        assertThrows(IllegalStateException.class, () ->
                new SdkInitialiser(1).initialise(new SdkConfiguration(" "), application, ConsentStatus.ENABLED));
    }

    @Test
    public void noMoreThanFiveInstancesAreInitialised() {
        Application application = RuntimeEnvironment.getApplication();
        synchronized (InstanceRegistry.lock) {
            InstanceRegistry.instances.clear();
        }
        for (int i = 0; i < 5; i++) {
            InstanceRegistry.addInstance(new SdkInstance(new InstanceMeta("app" + i, false), new SdkConfiguration("app" + i)));
        }
        assertNull(new SdkInitialiser(1).initialise(new SdkConfiguration("sixth"), application, ConsentStatus.ENABLED));
        assertNotNull(InstanceRegistry.getInstance("app4"));
    }
}
