/*
 * Checks through the Robolectric log that the campaigns core handler is set up at start. Once the
 * activity goes to the background, its cards sync state must see APP_BACKGROUND and the click
 * tracker must stop its retry executor. Each step waits on the log rather than asserting once,
 * because these messages can be written after the lifecycle call returns.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CampaignsCoreSetupTest {

    @Test
    public void theCampaignsCoreListenerStopsTheClickRetryWhenTheAppGoesToTheBackground() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkStartTest.awaitInitialised();
        DeviceRegistrationTest.await(() -> logged("CampaignsCoreHandlerImpl setup()"));

        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DeviceRegistrationTest.await(() -> logged("CampaignsCore_CardsSyncState onAppStateChange() : APP_BACKGROUND"));
        DeviceRegistrationTest.await(() -> logged("BrileBexClickTracker stopRetrySync(): Stopping retry executor"));
    }

    /**
     * True if any message ShadowLog has captured so far contains the text as a substring, whatever
     * its tag or level.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
