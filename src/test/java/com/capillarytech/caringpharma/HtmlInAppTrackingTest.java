/*
 * Shows an HTML in-app from the server's start data and calls the page bridge for a user
 * attribute, a birth date, an event, a custom action and a screen navigation. The first three are
 * checked by searching the stored data points for JSON fragments. The last two are checked by
 * listening on the inapp channel for what reaches Dart. Each check polls through
 * AnalyticsTest.await rather than reading once, since the results appear after the bridge calls
 * return.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import entity.DataPointEntity;
import inapp.webview.HtmlJavaScriptInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlInAppTrackingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void thePageScriptSetsUserAttributesAndTracksEventsWithTheCampaign() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        HtmlJavaScriptInterface bridge = InAppShowTest.bridge(launcher);
        // Registered before any bridge call, so no message sent to Dart is missed.
        java.util.List<String> dart = FlutterChannelTest.heard(launcher, "com.moengage/inapp");

        bridge.setUserAttribute("{\"name\":\"plan\",\"value\":\"gold\"}");
        bridge.setBirthDate("1990-05-17T00:00:00.000Z");
        bridge.trackEvent("Offer Viewed", "{\"screen\":\"home\"}", null, null, false, true);
        bridge.customAction("{\"coupon\":\"TEN\"}");
        bridge.navigateToScreen("com.capillarytech.caringpharma.MainActivity", "{\"tab\":\"offers\"}");

        // Each fragment is matched inside a stored event's JSON text, so spacing and quoting must
        // match what the SDK writes.
        assertTrue(AnalyticsTest.await(() -> stored(repository, "\"plan\":\"gold\"")));
        assertTrue(AnalyticsTest.await(() -> stored(repository, "\"USER_ATTRIBUTE_USER_BDAY\":")));
        // All three fragments must sit in one data point, which ties the event and its attribute
        // to the campaign id html_1.
        assertTrue(AnalyticsTest.await(() -> stored(repository, "\"Offer Viewed\"", "\"screen\":\"home\"", "\"campaign_id\":\"html_1\"")));
        // The custom action goes through the plugin's action listener to Dart.
        assertTrue(AnalyticsTest.await(() -> dart.toString().contains("inAppCustomAction {\"accountMeta\":{\"appId\":\""
                + MainApplication.APP_ID + "\"},\"data\":{\"campaignId\":\"html_1\"") && dart.toString().contains("\"kvPair\":{\"coupon\":\"TEN\"}")));
        // A navigation goes to the listener first, and on to Dart; the listener takes it, so the SDK opens nothing.
        assertTrue(AnalyticsTest.await(() -> dart.toString().contains("inAppClicked {\"accountMeta\":{\"appId\":\""
                + MainApplication.APP_ID + "\"},\"data\":{\"campaignId\":\"html_1\"") && dart.toString().contains("\"kvPair\":{\"tab\":\"offers\"}")));
        assertNull(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Scans up to 100 stored data points and returns true at the first one whose event text
     * contains every fragment. With no fragments, any single data point matches; with no data
     * points, it returns false.
     */
    private static boolean stored(CoreRepository repository, String... parts) {
        for (DataPointEntity dataPoint : repository.getDataPoints(100)) {
            boolean all = true;
            // &= keeps testing the remaining fragments after a miss instead of breaking out; the
            // result is the same.
            for (String part : parts) all &= dataPoint.getEvent().contains(part);
            if (all) return true;
        }
        return false;
    }
}
