package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushPermissionTest {

    @Test
    public void dartAsksForThePermissionAndHearsTheAnswerSetsUpTheChannelAndOpensTheSettings() {
        MainActivity launcher = AppHost.start().get();
        // Collects what Dart would hear on the core channel, each as the method name, a space,
        // then its JSON arguments.
        List<String> dart = FlutterChannelTest.heard(launcher, "com.moengage/core");

        // The user denies the permission asked; asked again once granted, it is answered at once.
        assertEquals(Arrays.asList((Object) null), FlutterChannelTest.call(launcher, "requestPushPermission", null));
        // Denies the first request through the host, which makes the plugin send a false result.
        AppHost.answerPermission(launcher, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        FlutterChannelTest.call(launcher, "requestPushPermission", null);
        // Runs the queued main-thread work so the second result reaches the list.
        ShadowLooper.idleMainLooper();
        // Results arrive in request order, the denial first.
        assertEquals(Arrays.asList("permissionResult {\"isGranted\":false}", "permissionResult {\"isGranted\":true}"), dart);

        FlutterChannelTest.call(launcher, "setupNotificationChannel", null);
        // general is the channel id that setupNotificationChannel must have created.
        assertNotNull(NotificationManagerCompat.from(launcher).getNotificationChannel("general"));
        FlutterChannelTest.call(launcher, "navigateToSettings", null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
