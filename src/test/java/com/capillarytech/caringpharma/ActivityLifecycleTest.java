/*
 * Starts the app under Robolectric, then opens more activities, with and without a utm_source
 * extra, and checks two things: which session the SDK stores, and which activity the in-app state
 * manager holds as current. awaitSession polls the instance's stored "user_session" preference
 * until it finds a session with the wanted source and a new id. It runs the main looper between
 * reads. The test first waits on SdkStartTest.awaitInitialised, so the SDK instance exists before
 * any session is read.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import app.inapp.InAppStateManager;
import app.security.Preference;
import core.model.SdkInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTest {

    /** The stored session once the condition holds; the session check runs on the task handler. */
    private static JSONObject awaitSession(SdkInstance instance, String source, String otherThan) throws Exception {
        // The loop tries up to 200 times with a 20 ms sleep each, about four seconds plus looper
        // time, before giving up with the AssertionError.
        for (int i = 0; i < 200; i++) {
            // Idling first lets callbacks posted to the main thread run before each read of the
            // preference.
            ShadowLooper.idleMainLooper();
            String stored = new Preference(RuntimeEnvironment.getApplication(), instance).getString("user_session", null);
            if (stored != null) {
                JSONObject session = new JSONObject(stored);
                JSONArray contexts = session.getJSONArray("contexts");
                // A session with no contexts has no source, so only a null wanted source can match
                // it.
                String storedSource = contexts.length() == 0 ? null : contexts.getJSONObject(0).optString("source", null);
                boolean sourceMatches = source == null || source.equals(storedSource);
                // A null otherThan never equals a session id, so any id passes; otherwise the
                // session already seen is skipped while its id stays the same.
                if (sourceMatches && !session.getString("sessionId").equals(otherThan)) return session;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no stored session with source " + source);
    }

    private static ActivityController<MainActivity> startWithUtm(String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("utm_source", source);
        // setup drives the new activity from create to resumed and visible, the way a launch from
        // a link would.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void startedActivitiesKeepTheSessionAndItsSourceAndInAppFollowsTheResumedOne() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        assertSame(launcher.get(), InAppStateManager.INSTANCE.getCurrentActivity());
        String launchSession = awaitSession(instance, null, null).getString("sessionId");

        // A source on a session without one is taken in by it (kept with the next interaction), or
        // starts a new session after 3 seconds.
        ActivityController<MainActivity> fromNewsletter = startWithUtm("newsletter");
        // The activity just resumed becomes current even though the launcher was never paused.
        assertSame(fromNewsletter.get(), InAppStateManager.INSTANCE.getCurrentActivity());

        // Another source starts a new session, kept at once.
        ActivityController<MainActivity> fromSale = startWithUtm("sale");
        // This waits for a session whose first context has source "sale" and whose id differs from
        // the launch session's.
        JSONObject saleSession = awaitSession(instance, "sale", launchSession);
        assertEquals("sale", saleSession.getJSONArray("contexts").getJSONObject(0).getString("source"));
        assertSame(fromSale.get(), InAppStateManager.INSTANCE.getCurrentActivity());

        fromSale.pause();
        // Pausing the current activity leaves none current, rather than falling back to the other
        // activities that are still resumed.
        assertNull(InAppStateManager.INSTANCE.getCurrentActivity());
    }
}
