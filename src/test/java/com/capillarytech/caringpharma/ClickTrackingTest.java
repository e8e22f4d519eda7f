/*
 * Checks the life of a tracked link click. While the server answers 500, the click from a moeq
 * link is kept with a retry count of 1 and reason [500], a retry is scheduled and the click sync
 * task ends. After the server recovers, an explicit scheduleClickTrackSync sends the click with
 * its request id and retry count and empties the store. A link without moeq stores nothing. The
 * test follows state through the store, the test server's kept requests and the log.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.brilebex.BrileBexClickStore;
import brilebex.BrileBexClickMeta;
import campaigns.brilebex.BrileBexClickTracker;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickTrackingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    @Test
    public void aLinkClickIsKeptWithItsRetryWhileTheServerFailsAndSentByTheNextSync() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();
        BrileBexClickStore store = BrileBexClickStore.getStore(context, instance);
        SdkServer.get().fail(500);

        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/offer?moeq=info-1"))).setup();
        // The debug meta is awaited as well as the size, so the retry details read below are
        // already filled in.
        DeviceRegistrationTest.await(() -> {
            List<BrileBexClickMeta> metas = store.getClickMetas();
            return metas.size() == 1 && metas.get(0).getDebugMeta() != null;
        });
        BrileBexClickMeta kept = store.getClickMetas().get(0);
        // The stored click keeps the moeq value, one retry and the 500 status as the reason.
        assertEquals("info-1", kept.getCampaignInfo());
        assertEquals(1, kept.getDebugMeta().getRetryCount());
        assertEquals("[500]", kept.getDebugMeta().getRetryReason().toString());
        // In the foreground the refused click's retry is scheduled, and the failed sync ends.
        DeviceRegistrationTest.await(() -> logged("retry sync scheduled after")
                && !instance.getTaskHandler().getRunningTags().contains("TAG_CAMPAIGNS_CORE_CLICK_TRACK_SYNC"));

        // The running click sync task has already left the task handler, so the sync started below
        // does not overlap it.
        SdkServer.get().fail(0);
        // The sync is started by hand rather than left to the scheduled retry, so the test does
        // not depend on the retry delay.
        BrileBexClickTracker.getInstance(instance).scheduleClickTrackSync(context);
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/sdk/track/click").length() == 1);
        JSONObject body = SdkServer.get().kept("v1/sdk/track/click").getJSONObject(0);
        assertEquals("info-1", body.getJSONObject("tracking_data").getString("moeq"));
        // The sent body carries the request id stored with the click and r_c 1, the retry count
        // from the failed attempt.
        assertEquals(kept.getMetaData().getRequestId(), body.getJSONObject("meta_data").getString("request_id"));
        assertEquals(1, body.getJSONObject("debug_meta").getInt("r_c"));
        DeviceRegistrationTest.await(() -> store.getClickMetas().isEmpty());

        // A link without the campaign info keeps nothing.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/offer?utm_source=x"))).setup();
        // The log message shows the link was processed, since the store stays empty whether or not
        // it was.
        DeviceRegistrationTest.await(() -> logged("processIntent(): required param not available"));
        assertEquals(0, store.getClickMetas().size());
    }

    /**
     * True once any captured log message contains the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
