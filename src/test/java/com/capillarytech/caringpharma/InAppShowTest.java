/*
 * Tests the HTML in-app shown on app open and gives other tests shared helpers. inAppPage and
 * inAppPages walk the activity's view tree from the decor view to find or count web views, and
 * bridge waits for a page and returns the script interface registered on it by name. The test
 * starts the app and waits for the page and the stored impression. It then checks that only the
 * campaign for the current screen reached the events and the campaign fetches.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.sdk.core.StorageHelper;
import core.model.SdkInstance;
import app.sdk.core.CoreRepository;

import inapp.webview.HtmlJavaScriptInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppShowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappshow-data.json");
    }

    /** The in-app web view in the activity's window, null when none is shown. */
    static WebView inAppPage(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /** The script interface of the in-app page on the activity, once one is shown. */
    static HtmlJavaScriptInterface bridge(Activity activity) throws InterruptedException {
        assertTrue(AnalyticsTest.await(() -> inAppPage(activity) != null));
        // Robolectric's shadow keeps what was passed to addJavascriptInterface, so the bridge is
        // read back by the name the page uses; the cast fails if another object was registered
        // under it.
        return (HtmlJavaScriptInterface) org.robolectric.Shadows.shadowOf(inAppPage(activity))
                .getJavascriptInterface("moengageInternal");
    }

    /** How many in-app web views the activity's window holds. */
    static int inAppPages(Activity activity) {
        return count(activity.getWindow().getDecorView());
    }

    /**
     * A web view counts as 1 and its children are not visited. Example: a decor view holding one
     * web view inside a frame and another directly beneath it gives 2, and a window with none
     * gives 0.
     */
    private static int count(View view) {
        if (view instanceof WebView) return 1;
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /**
     * Depth-first in child order, this returns the first web view met, so with two pages on screen
     * only one is found; null when the tree holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theAppOpenShowsTheCampaignOfTheCurrentScreen() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);

        assertTrue(AnalyticsTest.await(() -> inAppPage(launcher) != null));
        // The impression may be stored only after the page appears, so it is awaited on its own
        // before the events are read.
        assertTrue(AnalyticsTest.await(() -> AnalyticsTest.stored(repository, "MOE_IN_APP_SHOWN")));
        StringBuilder events = new StringBuilder();
        // Joins the events of up to 100 data points so one contains check covers them all; the
        // joined text also serves as the failure message.
        for (var dataPoint : repository.getDataPoints(100)) events.append(dataPoint.getEvent());
        assertTrue(events.toString(), events.toString().contains("html_1"));
        // other_1 ranks higher but names another screen: it is neither shown nor fetched.
        assertFalse(events.toString().contains("other_1"));
        // kept gives what the test server received on that path; its text must not name other_1,
        // so that campaign was never requested.
        assertFalse(server.SdkServer.get().kept("v1/sdk/inapp/campaign").toString().contains("other_1"));
        assertNotNull(org.robolectric.Shadows.shadowOf(inAppPage(launcher)).getJavascriptInterface("moengageInternal"));
    }
}
