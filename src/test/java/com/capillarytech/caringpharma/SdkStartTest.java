/*
 * Checks three start-up rules: the app host brings up the SDK instance registered under the
 * application's id and records the inbox module, a blank app id makes initialise throw, and a
 * sixth instance is refused. Other tests here reuse the static awaitInitialised to wait for that
 * same instance.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /** Waits for the SDK's initialisation job, which runs on the instance's task handler. */
    static SdkInstance awaitInitialised() throws InterruptedException {
        // 200 rounds of 20 ms give the job about four seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            SdkInstance instance = InstanceRegistry.getInstance(MainApplication.APP_ID);
            // The registry can return null until initialisation registers the instance, so that is
            // checked before the instance's state is read.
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
            // The |= keeps any earlier match, so inbox-core may sit anywhere in the list.
            inboxLoaded |= info.getName().equals("inbox-core");
        }
        assertTrue(inboxLoaded);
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
        // The list is cleared under the registry's lock so the count starts at zero, whatever
        // earlier tests registered.
        synchronized (InstanceRegistry.lock) {
            InstanceRegistry.instances.clear();
        }
        try {
            for (int i = 0; i < 5; i++) {
                InstanceRegistry.addInstance(new SdkInstance(new InstanceMeta("app" + i, false), new SdkConfiguration("app" + i)));
            }
            // With app0 to app4 in place, the sixth is refused by a null result rather than an
            // exception, and app4 stays registered.
            assertNull(new SdkInitialiser(1).initialise(new SdkConfiguration("sixth"), application, ConsentStatus.ENABLED));
            assertNotNull(InstanceRegistry.getInstance("app4"));
        } finally {
            // The list is cleared again in finally so the five instances never reach later tests,
            // even after a failed assertion.
            synchronized (InstanceRegistry.lock) {
                InstanceRegistry.instances.clear();
            }
        }
    }
}
