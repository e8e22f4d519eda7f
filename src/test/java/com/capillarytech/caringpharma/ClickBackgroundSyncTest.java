/*
 * Checks that a link click kept after a failed send is sent when the app goes to the background,
 * and that the click tracker's retry executor is stopped then. The server fails while a link with
 * a moeq parameter is opened, and the test waits until the click is stored with its debug meta. It
 * then restores the server and stops both activities. Finally it waits for one v1/sdk/track/click
 * request and for the store to empty.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.brilebex.BrileBexClickStore;
import core.model.SdkInstance;
import server.SdkServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClickBackgroundSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    @Test
    public void goingToTheBackgroundStopsTheClickRetryAndSendsTheKeptClick() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        BrileBexClickStore store = BrileBexClickStore.getStore(RuntimeEnvironment.getApplication(), instance);
        // Failing requests before the link opens keeps the click in the store instead of letting
        // it be sent at once.
        SdkServer.get().fail(500);
        ActivityController<MainActivity> link = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/offer?moeq=info-2"))).setup();
        // A non-null debug meta shows that the failed attempt has been recorded for the click.
        DeviceRegistrationTest.await(() -> store.getClickMetas().size() == 1
                && store.getClickMetas().get(0).getDebugMeta() != null);
        // fail(0) lets the server answer normally again for the send on going to the background.
        SdkServer.get().fail(0);

        // The link opened a second MainActivity, so both activities are stopped before the app
        // counts as in the background.
        link.pause().stop();
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/sdk/track/click").length() == 1);
        assertEquals("info-2", SdkServer.get().kept("v1/sdk/track/click").getJSONObject(0)
                .getJSONObject("tracking_data").getString("moeq"));
        // The log line is checked once the click has arrived, on the same background change that
        // sent it.
        assertTrue(logged("stopRetrySync(): Stopping retry executor"));
        DeviceRegistrationTest.await(() -> store.getClickMetas().isEmpty());
    }

    /**
     * Substring match over every message ShadowLog has captured.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
