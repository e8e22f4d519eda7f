package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics.TrafficSource;
import app.inapp.ComponentRegistry;
import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import app.security.Preference;
import app.session.SessionManager2;
import core.model.SdkInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionAndCrashTest {

    private static TrafficSource source(String name) {
        return new TrafficSource(name, "email", null, null, null, null, null, Collections.emptyMap());
    }

    private static JSONObject storedSession(Context context, SdkInstance instance) throws Exception {
        return new JSONObject(new Preference(context, instance).getString("user_session", null));
    }

    @Test
    public void screenChangeStartsANewSessionWhenNoneExpiredOrSourceChanged() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();

        new SessionManager2(context, instance).onScreenChanged(source("newsletter"));
        JSONObject first = storedSession(context, instance);
        assertNotNull(first.getString("sessionId"));

        // The same source on a live session keeps it; another source starts a new one.
        SessionManager2 restored = new SessionManager2(context, instance);
        restored.onScreenChanged(source("newsletter"));
        assertEquals(first.getString("sessionId"), storedSession(context, instance).getString("sessionId"));
        restored.onScreenChanged(source("search"));
        JSONObject second = storedSession(context, instance);
        assertNotEquals(first.getString("sessionId"), second.getString("sessionId"));

        // A session whose last interaction is older than the timeout has expired.
        second.put("lastInteractionTime", 1000L);
        new Preference(context, instance).putString("user_session", second.toString());
        new SessionManager2(context, instance).onScreenChanged(source("search"));
        assertNotEquals(second.getString("sessionId"), storedSession(context, instance).getString("sessionId"));
    }

    @Test
    public void crashOnAnSdkThreadIsRecordedOnceAndHandedOn() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals("crash.MoEngageExceptionHandler", handler.getClass().getName());
        List<Throwable> handedOn = new ArrayList<>();
        java.lang.reflect.Field previous = handler.getClass().getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        previous.set(handler, (Thread.UncaughtExceptionHandler) (thread, throwable) -> handedOn.add(throwable));

        RuntimeException crash = new RuntimeException("boom");
        Thread sdkThread = new Thread(() -> { }, "MoEngage-Instance-" + MainApplication.APP_ID);
        handler.uncaughtException(sdkThread, crash);
        handler.uncaughtException(sdkThread, crash);
        handler.uncaughtException(new Thread(() -> { }, "app-thread"), new IllegalStateException("app"));

        assertEquals(1, repository.getCrashes(10).size());
        assertTrue(repository.getCrashes(10).get(0).getTrace().contains("boom"));
        assertEquals(3, handedOn.size());
        assertSame(crash, handedOn.get(0));
    }

    @Test
    public void triggeredInAppCheckRunsOnTheTaskHandlerAndShowsNothingWithoutCampaigns() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();

        ComponentRegistry.INSTANCE.getController(instance).checkAndShowTriggerBased$app(context, new LinkedHashMap<>());

        assertTrue(AnalyticsTest.await(() -> logged("Eligible campaigns: {}")));
        assertTrue(AnalyticsTest.await(() -> logged("In-app is not enabled.") || logged("No campaign selected.")));
        assertFalse(logged("Showing campaign."));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.endsWith(text)) return true;
        }
        return false;
    }
}
