/*
 * Sets and resets the in-app context through the plugin's inapp channel and reads the result back
 * from the SDK instance's in-app cache. It also checks that a method the plugin does not map is
 * answered as not implemented.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import app.inapp.ComponentRegistry;
import core.model.SdkInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InAppContextTest {

    /**
     * Unlike the core-channel prefix, this one closes accountMeta with no trailing comma, so each
     * payload appends ",\"data\":{...}}".
     */
    private static final String ACCOUNT = "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"}";

    @Test
    public void theAppContextIsSetAndResetThroughThePlugin() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();

        assertEquals(Arrays.asList((Object) null), FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "setAppContext",
                ACCOUNT + ",\"data\":{\"contexts\":[\"home\",\"offers\"]}}"));
        // The contexts list becomes a set in the cache, so its order does not matter; the null
        // success above shows the call was handled.
        assertEquals(Set.of("home", "offers"), ComponentRegistry.INSTANCE.getInAppCache(instance).inAppContext);

        FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "resetAppContext", ACCOUNT + ",\"data\":{}}");
        // Reset leaves an empty set, not null.
        assertEquals(Set.of(), ComponentRegistry.INSTANCE.getInAppCache(instance).inAppContext);
        // A method the plugin has no mapping for.
        assertEquals(Arrays.asList((Object) "not implemented"),
                FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "showCards", ACCOUNT + ",\"data\":{}}"));
    }
}
