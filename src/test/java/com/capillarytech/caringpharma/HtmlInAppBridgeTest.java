/*
 * Starts the app against a server whose start data makes an HTML in-app show, then calls the
 * page's JavaScript bridge as the page script would. The click is checked as a stored
 * MOE_IN_APP_CLICKED data point. The settings call is checked through the action of the next
 * started activity. The dismiss is checked by the in-app page being gone from the launcher.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import inapp.webview.HtmlJavaScriptInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HtmlInAppBridgeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the test starts the app, so the start sequence uses this data file.
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void thePageScriptClicksOpensNotificationSettingsAndDismissesThroughTheBridge() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        HtmlJavaScriptInterface bridge = InAppShowTest.bridge(launcher);

        bridge.trackClick("{\"widgetId\":1}");
        // Polled rather than read once, because the click is stored after the bridge call returns.
        assertTrue(AnalyticsTest.await(() -> AnalyticsTest.stored(repository, "MOE_IN_APP_CLICKED")));

        bridge.navigateToNotificationSettings();
        // The navigation and the dismiss take effect only once the main looper runs, so it is
        // idled before each check.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        bridge.dismissMessage();
        ShadowLooper.idleMainLooper();
        assertNull(InAppShowTest.inAppPage(launcher));
    }
}
