package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.inapp.ComponentRegistry;
import core.model.SdkInstance;
import inapp.attributes.TestInAppMeta;
import inapp.attributes.TestInAppMetaSerializer;
import inapp.logs.InAppRepository;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InAppTestSessionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappdata-data.json");
    }

    @Test
    public void aTestSessionKeepsAndSyncsItsEventsAndEndsAfterAnHour() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        DeviceRegistrationTest.await(() -> ComponentRegistry.INSTANCE.getController(instance).getMetaSyncController().isSynced());
        Context context = RuntimeEnvironment.getApplication();
        InAppRepository repository = ComponentRegistry.INSTANCE.getLocalRepository(context, instance);
        // The app open's banner is closed, so the test campaign can show.
        InAppShowTest.bridge(launcher.get()).dismissMessage();
        DeviceRegistrationTest.await(() -> InAppShowTest.inAppPage(launcher.get()) == null);

        // A test in-app's push, handed over as Dart does, starts the session with the push's campaign attributes.
        InboxTest.passPush(launcher.get(), new JSONObject().put("gcm_campaign_id", "t1").put("campaignId", "banner_1")
                .put("test_inapp_version", "2").put("moe_cid_attr", "{\"moe_campaign_name\":\"Test\"}"));
        DeviceRegistrationTest.await(() -> repository.getTestInAppMeta() != null);
        assertEquals("2", repository.getTestInAppMeta().getTestInAppVersion());
        assertTrue(repository.getTestInAppMeta().getCampaignAttributes().containsKey("moe_campaign_name"));
        // The meta sync of the session asks for the test campaign.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/sdk/inapp/meta").toString().contains("banner_1"));
        // The test campaign is fetched by its draft id and shown; a show asked then is a test event for it.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/sdk/inapp/test/campaign").toString().contains("banner_1"));
        DeviceRegistrationTest.await(() -> InAppShowTest.inAppPage(launcher.get()) != null);
        FlutterChannelTest.callOn(launcher.get(), "com.moengage/inapp", "showInApp",
                "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"},\"data\":{}}");

        // Its events are kept and sent with the sync in the background.
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/sdk/inapp/test/events").toString().contains("SHOW_INAPP_TRIGGERED"));
        assertTrue(SdkServer.get().kept("v1/sdk/inapp/test/events").toString().contains("TEST_INAPP_SESSION_STARTED"));

        // A session started more than an hour ago has ended when the next session starts.
        TestInAppMeta old = new TestInAppMeta(System.currentTimeMillis() - 7_200_000L, "banner_1", "2",
                new JsonObject(new HashMap<>()));
        repository.write(Json.Default.encodeToString(TestInAppMetaSerializer.INSTANCE, old));
        ComponentRegistry.INSTANCE.getController(instance).startSession(context);
        DeviceRegistrationTest.await(() -> repository.getTestInAppMeta() == null);
    }
}
