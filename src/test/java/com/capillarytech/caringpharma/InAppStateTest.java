package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.inapp.ComponentRegistry;
import app.inapp.campaign.Campaign;
import core.model.SdkInstance;
import inapp.logs.InAppCache;
import inapp.logs.InAppRepository;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InAppStateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    /** The show count of the campaign as the stored campaigns give it back, -1 when it is not stored. */
    private static long storedShowCount(SdkInstance instance, String campaignId) {
        Context context = RuntimeEnvironment.getApplication();
        InAppCache cache = ComponentRegistry.INSTANCE.getInAppCache(instance);
        cache.updateCache(ComponentRegistry.INSTANCE.getLocalRepository(context, instance));
        for (Campaign campaign : cache.campaignMetaList) {
            if (campaign.campaignMeta.campaignId.equals(campaignId)) return campaign.counters.getShowCount();
        }
        return -1;
    }

    @Test
    public void aShownCampaignKeepsItsCountsAndIsShownAgainAfterTheBackground() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start();
        MainActivity launcher = controller.get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPage(launcher) != null));
        assertTrue(AnalyticsTest.await(() -> storedShowCount(instance, "html_1") == 1));
        InAppRepository repository = ComponentRegistry.INSTANCE.getLocalRepository(RuntimeEnvironment.getApplication(), instance);
        assertTrue(repository.localRepository.getGlobalState().getLastShowTime() > 0);

        // The app goes to the background with the in-app on screen: it is dismissed, and the app
        // open in the foreground shows the next campaign (html_1 waits an hour between shows,
        // later_1 comes after its display delay of 2 s).
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.start().resume();
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPages(launcher) == 2)
                || AnalyticsTest.await(() -> InAppShowTest.inAppPages(launcher) == 2));
        assertTrue(AnalyticsTest.await(() -> storedShowCount(instance, "later_1") == 1));
        assertEquals(1, storedShowCount(instance, "html_1"));
    }
}
