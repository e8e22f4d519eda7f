/*
 * Writes a tiny GIF into the cache directory, lays a GifView out at ten by ten pixels and records
 * its drawing through Robolectric's shadow canvas. Before load, the canvas description shows
 * nothing drawn beyond its own bitmap. After load, the test redraws until the description gains a
 * second line, then expects exactly one bitmap drawn. The load completes later, so the redraw loop
 * is what waits for it.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.minevel.aiqua.sdk.inapp.ui.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GifViewTest {

    // A one-pixel GIF.
    private static final byte[] PIXEL = {
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xff, 0, 0, 0, 0, 0,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0,
            2, 2, 'D', 1, 0, ';'};

    @Test
    public void aGifFromAFileIsDrawnOnceLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "pixel.gif");
        Files.write(file.toPath(), PIXEL);
        GifView view = new GifView(activity, null);
        activity.setContentView(view);
        // Gives the view 10 by 10 bounds, matching the bitmaps behind both canvases.
        view.layout(0, 0, 10, 10);

        Canvas empty = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(empty);
        // Only the canvas's own bitmap line is present, so the view draws nothing before a GIF is
        // loaded.
        assertEquals("Bitmap (10 x 10)", Shadows.shadowOf(empty).getDescription());

        view.load(file.toURI().toString(), 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        DeviceRegistrationTest.await(() -> {
            view.draw(canvas);
            // Each draw call adds a line to the shadow description, so a newline appears once the
            // loaded frame has been drawn.
            return Shadows.shadowOf(canvas).getDescription().contains("\n");
        });
        // Exactly one bitmap drawn, meaning one frame drawn and nothing else.
        assertEquals("Bitmap (10 x 10)\nBitmap", Shadows.shadowOf(canvas).getDescription());
    }
}
