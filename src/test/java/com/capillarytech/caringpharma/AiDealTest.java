/*
 * Drives the on-page offers SDK through the JavaScript bridge it adds to a WebView, and checks
 * what reaches the server's emit path. The server starts once for the class. pointAtServer writes
 * its base URL into the app's meta-data before configure is called. Each step polls with
 * DeviceRegistrationTest.await until the kept emit count reaches the expected number.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.minevel.AiDeal;
import com.minevel.core.WebViewBridge;
import server.SdkServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AiDealTest {

    /**
     * The emit path carries the same API key passed to configure, "demo-key".
     */
    private static final String EMIT = "api/v1/demo-key/socket/1/emit";

    @BeforeClass
    public static void startServer() throws Exception {
        // An empty data file name starts the server with no loaded data; AppHost.startServer also
        // sets the SDK's base URL property.
        AppHost.startServer("");
    }

    /** The minevel SDKs' server settings, as the app's meta-data names them, pointed at the server stand-in. */
    static void pointAtServer() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's mutable package info is the one the package manager hands out, so meta-data
        // written here is seen by later reads.
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Meta-data is null when the manifest declares none, so a bundle is made before writing.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("com.minevel.aideal.SERVER_URL", SdkServer.get().baseUrl());
        info.metaData.putString("com.minevel.aiqua.sdk.SERVER_URL", SdkServer.get().baseUrl());
    }

    @Test
    public void aConversionFromThePageReachesTheServerOnlyWhileCollectionIsOn() throws Exception {
        MainActivity activity = AppHost.start().get();
        pointAtServer();
        AiDeal.getInstance().configure(RuntimeEnvironment.getApplication(), "demo-key");
        WebView webView = new WebView(activity);
        AiDeal.getInstance().startLogging(activity, webView);
        // The script's object is looked up under the name the SDK registers it with,
        // "AiDealBridge".
        WebViewBridge bridge = (WebViewBridge) Shadows.shadowOf(webView).getJavascriptInterface("AiDealBridge");

        bridge.page("{\"page_types\":[\"home\"]}", "init");
        // The page's connect sends its init data first.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept(EMIT).length() == 1);
        assertEquals("init", SdkServer.get().kept(EMIT).getJSONObject(0).getString("event"));
        bridge.conversion("{\"id\":\"o1\",\"price\":12.5,\"currency\":\"USD\"}");
        DeviceRegistrationTest.await(() -> SdkServer.get().kept(EMIT).length() == 2);
        JSONArray emits = SdkServer.get().kept(EMIT);
        assertEquals("conversion", emits.getJSONObject(1).getString("event"));
        assertEquals("o1", emits.getJSONObject(1).getJSONObject("data").getString("id"));

        // Turned off, the SDK drops the session and sends nothing more.
        AiDeal.getInstance().setDataCollection(false);
        bridge.conversion("{\"id\":\"o2\"}");
        // Sleeping and then idling gives background sending time to happen; the count staying at 2
        // shows the o2 conversion was dropped.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, SdkServer.get().kept(EMIT).length());
    }
}
