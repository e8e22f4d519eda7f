/*
 * Checks view-based in-app pop-ups built from the native data file. The test finds widgets by view
 * id under the decor view and reads their text, image and rating bar. It changes the rating, waits
 * for the resulting message on the channel Dart listens to, then clicks a button and waits for the
 * click event and the pop-up's removal. Next it asks for another in-app over the channel, closes
 * the second pop-up and waits for the dismissed event.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.sdk.core.CoreRepository;
import app.sdk.core.StorageHelper;
import core.model.SdkInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeInAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("start/inappnative-data.json");
    }

    /**
     * Searches the whole window from the decor view, so views added outside the content view are
     * found too; null when no view has the id.
     */
    private static View widget(MainActivity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void aNativePopUpIsShownWithItsImageAndRatingItsButtonClickIsTrackedAndCloseDismissesIt() throws Exception {
        MainActivity launcher = AppHost.start().get();
        SdkInstance instance = SdkStartTest.awaitInitialised();
        CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(), instance);

        assertTrue(AnalyticsTest.await(() -> widget(launcher, 20001) != null));
        assertEquals("Ten percent off your next order", ((TextView) widget(launcher, 30002)).getText().toString());
        assertTrue(AnalyticsTest.await(() -> AnalyticsTest.stored(repository, "MOE_IN_APP_SHOWN")));
        // The image is the app drawable its content names; rating it runs its rating-change deep link, which the
        // app's action listener takes to Dart.
        java.util.List<String> dart = FlutterChannelTest.heard(launcher, "com.moengage/inapp");
        // The intrinsic width of the drawable shows which image was loaded.
        assertEquals(48, ((ImageView) widget(launcher, 30005)).getDrawable().getIntrinsicWidth());
        RatingBar rating = (RatingBar) widget(launcher, 30006);
        assertEquals(5, rating.getNumStars());
        rating.setRating(4f);
        // Runs the rating-change work posted on the main looper before the description is read.
        ShadowLooper.idleMainLooper();
        assertEquals("4 of 5", rating.getContentDescription());
        assertTrue(AnalyticsTest.await(() -> dart.toString().contains("inAppClicked") && dart.toString().contains("feedback")));

        // The button's dismiss action runs after its click is tracked.
        widget(launcher, 30003).performClick();
        // The click must be stored before the pop-up is gone, as the dismiss action follows the
        // tracked click.
        assertTrue(AnalyticsTest.await(() -> AnalyticsTest.stored(repository, "MOE_IN_APP_CLICKED")));
        assertTrue(AnalyticsTest.await(() -> widget(launcher, 20001) == null));

        // The showInApp call only replies with a single null value; the next pop-up appears later,
        // so the line after this waits for it.
        assertEquals(Arrays.asList((Object) null), FlutterChannelTest.callOn(launcher, "com.moengage/inapp", "showInApp",
                "{\"accountMeta\":{\"appId\":\"" + MainApplication.APP_ID + "\"},\"data\":{}}"));
        // native_1 is shown at most once: the next one, native_2, is shown.
        assertTrue(AnalyticsTest.await(() -> widget(launcher, 20011) != null));
        // The delta is zero, so the step size must match exactly.
        assertEquals(0.5f, ((RatingBar) widget(launcher, 30013)).getStepSize(), 0f);
        widget(launcher, 30014).performClick();
        assertTrue(AnalyticsTest.await(() -> AnalyticsTest.stored(repository, "MOE_IN_APP_DISMISSED")));
        assertTrue(AnalyticsTest.await(() -> widget(launcher, 20011) == null));
    }
}
