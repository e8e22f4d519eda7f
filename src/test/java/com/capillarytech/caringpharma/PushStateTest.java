/*
 * Checks two pieces of push handling once the push module is registered. On a return to the
 * foreground, the stored push opt-out flag is rewritten. An SDK de-initialisation event makes the
 * event handler clear the instance's data. The task handler is drained before the flag is set, so
 * work queued by the launch cannot overwrite the value written here. The test reads the shared
 * preferences directly, and reads the captured log for the clear.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import core.model.ModuleInfo;
import core.model.SdkInstance;
import sdk.events.SdkDeInitialisedData;
import stats.StatsMergeUtils;
import storage2.StorageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushStateTest {

    /**
     * Polls up to 200 times, running the main looper and sleeping 20 ms each round, about 4
     * seconds in all. It then asserts the condition, so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * True once any captured log message contains the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void pushHandlerUpdatesTheOptOutOnForegroundAndClearsItsCachesAtDeInit() throws Exception {
        ActivityController<MainActivity> launcher = AppHost.start();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        // Nothing else runs until the stored module list names pushbase.
        await(() -> {
            for (ModuleInfo info : StorageProvider.INSTANCE.getModuleInfoList()) {
                if (info.getName().equals("pushbase")) return true;
            }
            return false;
        });

        // What the launch queued on the instance's task handler is done first.
        CountDownLatch drained = new CountDownLatch(1);
        // The latch counts down only when the submitted runnable runs; the 5 second limit keeps a
        // stuck handler from hanging the test.
        instance.getTaskHandler().submitRunnable(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));

        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
        // commit writes synchronously, so true is stored before the activity goes to the
        // background.
        preferences.edit().putBoolean("moe_push_opted", true).commit();
        launcher.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        launcher.start().resume();
        // Waits for the foreground return to write false over the true set above. The default of
        // true keeps a missing key from passing.
        await(() -> !preferences.getBoolean("moe_push_opted", true));

        // Asserted before the dispatch, so the later log line can only come from the
        // de-initialisation.
        assertFalse(logged("SdkEventHandler clearInstanceData()"));
        StatsMergeUtils.forInstance(instance).dispatch(new SdkDeInitialisedData(true, true));
        await(() -> logged("SdkEventHandler clearInstanceData()"));
    }
}
