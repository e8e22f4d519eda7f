/*
 * Drives the console activity under Robolectric after the app starts and the console is configured
 * with a demo key. Clicking the session line opens a screen in the frame layout. The main looper
 * is idled after each click so the posted fragment work runs before the view hierarchy and back
 * stack are checked.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import com.minevel.AiDeal;
import com.minevel.aideal.console.ConsoleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConsoleActivityTest {

    @Test
    public void theSessionLineOpensTheSessionIds() throws Exception {
        AppHost.start();
        // The console is configured before it is built, so its views have a configured instance to
        // read from.
        AiDeal.getInstance().configure(RuntimeEnvironment.getApplication(), "demo-key");
        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        console.findViewById(R.id.txtSession).performClick();
        // The screen change is posted, so the main looper must run before the frame has a child.
        ShadowLooper.idleMainLooper();

        ViewGroup frame = console.findViewById(R.id.frameLayout);
        assertEquals(1, frame.getChildCount());
        // The session screen is a single text view, with a dash for each of the three ids.
        assertEquals("UUID: -\nUSID: -\nSID: -", ((TextView) frame.getChildAt(0)).getText().toString());
    }

    @Test
    public void backLeavesOnlyTheLastScreenOpened() throws Exception {
        AppHost.start();
        AiDeal.getInstance().configure(RuntimeEnvironment.getApplication(), "demo-key");
        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        console.findViewById(R.id.txtSession).performClick();
        ShadowLooper.idleMainLooper();
        // A second click opens another session screen on top of the first.
        console.findViewById(R.id.txtSession).performClick();
        ShadowLooper.idleMainLooper();

        // Back pops one screen but must not finish the activity while a screen remains.
        console.onBackPressed();
        ShadowLooper.idleMainLooper();

        // One entry remains after popping, and the frame shows only that screen.
        assertEquals(1, console.getFragmentManager().getBackStackEntryCount());
        assertEquals(1, ((ViewGroup) console.findViewById(R.id.frameLayout)).getChildCount());
        assertFalse(console.isFinishing());
    }
}
