/*
 * Covers sessions, crash handling and the triggered in-app check after a normal start. The session
 * test drives SessionManager and reads the JSON it stores under user_session, rewriting that JSON
 * to force an expiry. The crash test swaps the handler's delegate by reflection and watches both
 * what is handed on and what reaches the crash log endpoint. The in-app test reads the check's
 * outcome from the Robolectric log.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics.TrafficSource;
import app.inapp.ComponentRegistry;
import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import app.security.Preference;
import app.session.SessionManager;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SessionAndCrashTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    private static TrafficSource source(String name) {
        // Only the name varies, so switching from newsletter to search is a change of source.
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

        new SessionManager(context, instance).onScreenChanged(source("newsletter"));
        JSONObject first = storedSession(context, instance);
        assertNotNull(first.getString("sessionId"));

        // The same source on a live session keeps it; another source starts a new one.
        SessionManager restored = new SessionManager(context, instance);
        restored.onScreenChanged(source("newsletter"));
        assertEquals(first.getString("sessionId"), storedSession(context, instance).getString("sessionId"));
        restored.onScreenChanged(source("search"));
        JSONObject second = storedSession(context, instance);
        assertNotEquals(first.getString("sessionId"), second.getString("sessionId"));

        // A session whose last interaction is older than the timeout has expired.
        second.put("lastInteractionTime", 1000L);
        new Preference(context, instance).putString("user_session", second.toString());
        new SessionManager(context, instance).onScreenChanged(source("search"));
        assertNotEquals(second.getString("sessionId"), storedSession(context, instance).getString("sessionId"));
    }

    @Test
    public void crashOnAnSdkThreadIsRecordedOnceSyncedAndHandedOn() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals("crash.MoEngageExceptionHandler", handler.getClass().getName());
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Reflection swaps the handler's private defaultHandler field for a recorder, so every
        // throwable the handler passes on lands in handedOn.
        java.lang.reflect.Field previous = handler.getClass().getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        previous.set(handler, (Thread.UncaughtExceptionHandler) (thread, throwable) -> handedOn.add(throwable));

        // What the JVM does with a throw that leaves a thread, twice on the instance's own thread.
        RuntimeException crash = new RuntimeException("boom");
        for (int i = 0; i < 2; i++) {
            instance.getTaskHandler().submitRunnable(() -> handler.uncaughtException(Thread.currentThread(), crash));
        }
        // A crash on a thread of the app's own is handed on too, making three in all; it is not
        // among the sent crashes checked below.
        handler.uncaughtException(new Thread(() -> { }, "app-thread"), new IllegalStateException("app"));

        // The wait ends when all three were handed on, the local crash table is empty and exactly
        // one request has reached the crash log endpoint.
        DeviceRegistrationTest.await(() -> handedOn.size() == 3 && repository.getCrashes(10).isEmpty()
                && SdkServer.get().kept("v1/sdk/crash/log").length() == 1);
        JSONArray crashes = SdkServer.get().kept("v1/sdk/crash/log").getJSONObject(0).getJSONArray("crashes");
        // The two identical crashes from the task thread are sent as one entry.
        assertEquals(1, crashes.length());
        assertTrue(crashes.getJSONObject(0).getString("trace").contains("boom"));
        assertTrue(handedOn.contains(crash));
    }

    @Test
    public void triggeredInAppCheckRunsOnTheTaskHandlerAndShowsNothingWithoutCampaigns() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        Context context = RuntimeEnvironment.getApplication();

        ComponentRegistry.INSTANCE.getController(instance).checkAndShowTriggerBased$app(context, new LinkedHashMap<>());

        assertTrue(AnalyticsTest.await(() -> logged("Eligible campaigns: {}")));
        // Either message is accepted: with no campaigns, the check may stop at the enabled test or
        // after selecting none.
        assertTrue(AnalyticsTest.await(() -> logged("In-app is not enabled.") || logged("No campaign selected.")));
        assertFalse(logged("Showing campaign."));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Messages are matched by suffix, so any prefix the logger adds before the text is
            // allowed.
            if (item.msg.endsWith(text)) return true;
        }
        return false;
    }
}
