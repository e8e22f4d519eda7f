/*
 * Lets the start data show an in-app so that the SDK records a last show time, then deletes the
 * user through the core channel. It polls until the last show time and the last sync time are both
 * zero. Finally it checks that the meta sync controller no longer counts itself synced.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.inapp.ComponentRegistry;
import core.model.SdkInstance;
import inapp.logs.InAppRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppDataClearTest {

    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void deletingTheUserClearsTheInAppDataAndItsMetaSync() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        InAppRepository repository = ComponentRegistry.INSTANCE.getLocalRepository(RuntimeEnvironment.getApplication(), instance);
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPage(launcher) != null));
        // A positive last show time is the state the deletion must clear; without it, the later
        // check for zero would pass without proving anything.
        assertTrue(AnalyticsTest.await(() -> repository.localRepository.getGlobalState().getLastShowTime() > 0));

        // ACCOUNT plus a closing brace is a payload with accountMeta only and no data member.
        FlutterChannelTest.call(launcher, "deleteUser", ACCOUNT + "}");

        assertTrue(AnalyticsTest.await(() -> repository.localRepository.getGlobalState().getLastShowTime() == 0
                && repository.getLastSyncTime() == 0));
        assertFalse(ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());
    }
}
