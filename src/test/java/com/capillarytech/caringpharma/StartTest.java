/*
 * Starts the app host and checks three things: the application object is MainApplication, the
 * launcher reaches RESUMED, and nothing at error level or above was logged during start apart from
 * the one known missing-activity message.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCreatesTheApplicationAndResumesTheLauncher() {
        MainActivity launcher = AppHost.start().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(launcher));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The in-app check may run before the launcher is resumed; the SDK then logs that it has no activity.
            if (item.msg.endsWith(": activity is null")) continue;
            // Log.ERROR and Log.ASSERT are the only levels at or above ERROR, so warnings and
            // lower levels pass.
            assertTrue("error logged at start: " + item.tag + " " + item.msg, item.type < Log.ERROR);
        }
    }
}
