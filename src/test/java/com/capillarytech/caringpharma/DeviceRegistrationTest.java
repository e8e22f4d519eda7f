/*
 * Checks that one start registers the device with the server. It waits for the repository's
 * registration flag and then inspects the single device request the server kept. It also holds the
 * shared polling helper that other tests use to wait on background SDK work.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    /** Waits for the SDK's background jobs until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // 250 rounds with 20 ms sleeps give roughly five seconds plus the time spent idling the
        // looper.
        for (int i = 0; i < 250; i++) {
            // Idling the main looper each round lets main-thread work posted by the SDK jobs run
            // before the check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // Fails the test with an assertion error rather than waiting forever.
        throw new AssertionError("condition not met");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    @Test
    public void theDeviceIsRegisteredWithTheServerAtStart() throws Exception {
        AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        SharedPreferences preferences = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance).getPreferences();

        // The flag turns true only after the registration request succeeds.
        await(() -> preferences.getBoolean("is_device_registered", false));
        JSONArray devices = SdkServer.get().kept("v2/sdk/device/" + MainApplication.APP_ID);
        assertEquals(1, devices.length());
        JSONObject device = devices.getJSONObject(0);
        assertEquals(MainApplication.APP_ID, device.getJSONObject("query_params").getString("app_id"));
        // The registration reports e_t_p as true in the device preferences.
        assertTrue(device.getJSONObject("meta").getJSONObject("dev_pref").getBoolean("e_t_p"));
    }
}
