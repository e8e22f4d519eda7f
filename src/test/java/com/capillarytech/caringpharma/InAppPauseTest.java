/*
 * Shows the start pop-up and dismisses it, then stores a test in-app session that began two hours
 * ago and starts a new session. The session start drops that stored meta and, as the checks show,
 * leaves display paused: a showInApp call succeeds, yet no page appears. Sending the activity to
 * the background and back lets the pop-up show again. Sleeps and looper idles are needed because
 * showing and the background reset happen over time under Robolectric.
 */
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InAppPauseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inapppause-data.json");
    }

    @Test
    public void theDisplayPausedAtATestSessionTimeoutResumesAfterTheBackground() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPages(launcher.get()) == 1));
        InAppShowTest.bridge(launcher.get()).dismissMessage();
        // Idling runs the dismiss, so no page is left over before the pause is tested.
        ShadowLooper.idleMainLooper();

        // The session start finds the stored test in-app session over an hour old: display is paused.
        Context context = RuntimeEnvironment.getApplication();
        InAppRepository repository = ComponentRegistry.INSTANCE.getLocalRepository(context, instance);
        // 7,200,000 ms before now is two hours, so the stored session is over an hour old.
        repository.write(Json.Default.encodeToString(TestInAppMetaSerializer.INSTANCE, new TestInAppMeta(
                System.currentTimeMillis() - 7_200_000L, "pop_1", "2", new JsonObject(new HashMap<>()))));
        ComponentRegistry.INSTANCE.getController(instance).startSession(context);
        // Waiting for the stored meta to be cleared means the session start has handled it before
        // showInApp is called.
        DeviceRegistrationTest.await(() -> repository.getTestInAppMeta() == null);
        assertEquals(Arrays.asList((Object) null), FlutterChannelTest.callOn(launcher.get(), "com.moengage/inapp",
                "showInApp", "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"},\"data\":{}}"));
        // Two seconds plus an idle give a display time to appear, so zero pages afterwards means
        // display stayed paused.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, InAppShowTest.inAppPages(launcher.get()));

        // The background reset resumes it: the app open in the foreground shows the pop-up again.
        launcher.pause().stop();
        // One second in the background on both the looper clock and the real clock before the app
        // returns to the foreground.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1000);
        launcher.start().resume();
        assertTrue(AnalyticsTest.await(() -> InAppShowTest.inAppPages(launcher.get()) == 1));
    }
}
