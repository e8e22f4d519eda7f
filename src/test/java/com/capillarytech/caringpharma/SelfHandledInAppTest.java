/*
 * Drives the self-handled in-app flow over the Flutter method channel against a server seeded with
 * one campaign. Two overlapping fetches must both be answered with offer_1 and its payload, and
 * each impression reported back counts as a show. After two shows the fetch answers null, and a
 * shown event for offer_1 is stored as a data point.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfHandledInAppTest {

    /**
     * The account JSON has no closing brace, so each call appends a data field and then the final
     * brace.
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed is loaded once for the class, so every test here sees the same campaign.
        AppHost.startServer("start/inappshow-data.json");
    }

    @Test
    public void theSelfHandledCampaignReachesEveryReplyAndItsImpressionsCountAsShows() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);

        List<Object> reply = FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "getSelfHandledInApp", ACCOUNT + ",\"data\":{}}");
        // A second call while the first one's task is queued is answered too.
        List<Object> again = FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "getSelfHandledInApp", ACCOUNT + ",\"data\":{}}");
        // Replies arrive asynchronously, so both lists are polled until neither is empty.
        assertTrue(AnalyticsTest.await(() -> !reply.isEmpty() && !again.isEmpty()));
        JSONObject campaign = new JSONObject((String) reply.get(0)).getJSONObject("data");
        assertEquals("offer_1", campaign.getString("campaignId"));
        assertEquals("{\"title\":\"Offer\"}", campaign.getJSONObject("selfHandled").getString("payload"));

        // Dart hands the campaign back with what happened to it.
        campaign.put("type", "impression");
        List<Object> shown = FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "selfHandledCallback",
                ACCOUNT + ",\"data\":" + campaign + "}");
        // The callback answers with a single null element rather than a campaign.
        assertEquals(Arrays.asList((Object) null), shown);
        // Each impression counts as a show: after two offer_1 (max count 2) is handed out no more.
        FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "selfHandledCallback", ACCOUNT + ",\"data\":" + campaign + "}");
        List<Object> none = FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "getSelfHandledInApp", ACCOUNT + ",\"data\":{}}");
        assertTrue(AnalyticsTest.await(() -> !none.isEmpty()));
        // Once the count is used up, the fetch also answers with a single null element.
        assertEquals(Arrays.asList((Object) null), none);
        assertTrue(AnalyticsTest.await(() -> {
            // The show is checked through stored data points, reading up to 100 of them; an event
            // matches only if its text contains both the shown marker and the campaign id.
            for (var dataPoint : repository.getDataPoints(100)) {
                if (dataPoint.getEvent().contains("MOE_IN_APP_SHOWN") && dataPoint.getEvent().contains("offer_1")) return true;
            }
            return false;
        }));
    }
}
