/*
 * Checks the image compression plugin through its Flutter channel, using the bundled
 * start/photo.jpg. Compressing a file gives fewer bytes, scaled to cover the requested minimum,
 * and an EXIF 90 degree rotation swaps the bounds. A missing file or non-image bytes are answered
 * null, keepExif carries tags to the target file, and raw bytes from Dart compress the same way a
 * file does. Arguments are positional lists in the order the plugin reads them, and compress waits
 * for the asynchronous reply by polling the main looper.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.exifinterface.media.ExifInterface;

import app.imagecompress.ImageCompressPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    /** Calls the method on the compression channel as Dart does and waits for its one reply. */
    static List<Object> compress(MainActivity launcher, String method, Object arguments) throws InterruptedException {
        // callOn posts the call and returns the reply list, which stays empty until a reply is
        // delivered.
        List<Object> reply = FlutterChannelTest.callOn(launcher, ImageCompressPlugin.CHANNEL, method, arguments);
        // Polls up to 50 times at 100 ms, about five seconds, idling the main looper each time so
        // a reply posted there is delivered. An empty list is returned if no reply came in time.
        for (int i = 0; i < 50 && reply.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return reply;
    }

    /**
     * Decodes the encoded output bytes with ImageIO so the tests can read its size.
     */
    static BufferedImage image(Object bytes) throws Exception {
        return ImageIO.read(new ByteArrayInputStream((byte[]) bytes));
    }

    @Test
    public void aJpegFileIsCompressedToSmallerBytesScaledToCoverTheMinimum() throws Exception {
        MainActivity launcher = AppHost.start().get();
        File photo = new File("start/photo.jpg");

        // The photo's path comes first, then the numbers and flags in the plugin's order; the
        // rotation test reuses the same list with another path.
        List<Object> reply = compress(launcher, "compressWithFile",
                "[\"" + photo + "\",200,150,50,0,true,0,false,1,1]");

        byte[] bytes = (byte[]) reply.get(0);
        // The byte count is the assert message, so a failure shows how large the output was.
        assertTrue(bytes.length + " bytes", bytes.length < photo.length());
        // For the 400x300 photo, halving both sides gives exactly 200x150, the smallest size at
        // that aspect ratio that covers the requested bounds.
        assertEquals(200, image(bytes).getWidth());
        assertEquals(150, image(bytes).getHeight());
    }

    @Test
    public void anExifRotationSwapsTheBoundsAndTurnsTheImage() throws Exception {
        MainActivity launcher = AppHost.start().get();
        // The photo is copied to a temp file, so writing the EXIF tag leaves the shared
        // start/photo.jpg unchanged.
        File photo = File.createTempFile("rotated", ".jpg");
        Files.copy(new File("start/photo.jpg").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        List<Object> reply = compress(launcher, "compressWithFile",
                "[\"" + photo + "\",200,150,50,0,true,0,false,1,1]");

        // 400x300 scaled to cover 150x200 is 266x200, then turned upright.
        assertEquals(200, image(reply.get(0)).getWidth());
        // 266 is 400 * 200 / 300 = 266.67 truncated to an int.
        assertEquals(266, image(reply.get(0)).getHeight());
    }

    @Test
    public void aPathOrBytesWithNoImageAreAnsweredNull() throws Exception {
        MainActivity launcher = AppHost.start().get();

        // Both calls must reply with a single null rather than an error, one for a missing file
        // and one for bytes that are plain text.
        List<Object> reply = compress(launcher, "compressWithFile",
                "[\"start/missing.jpg\",200,150,50,0,false,0,false,1,1]");
        // compressWithList takes a Java list with the byte array first and nine items in all,
        // against the file call's ten.
        List<Object> text = compress(launcher, "compressWithList", Arrays.asList("no image".getBytes(), 200, 150, 50, 0, false, 0, false, 1));

        assertArrayEquals(new Object[] {null}, reply.toArray());
        assertArrayEquals(new Object[] {null}, text.toArray());
    }

    @Test
    public void keepExifKeepsTheSourcesExifTags() throws Exception {
        MainActivity launcher = AppHost.start().get();
        File photo = File.createTempFile("tagged", ".jpg");
        Files.copy(new File("start/photo.jpg").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Example");
        exif.saveAttributes();
        // The target is a separate temp file, read back afterwards for its EXIF make and its
        // width.
        File target = File.createTempFile("kept", ".jpg");

        // compressWithFileAndGetFile takes the target path as its fifth item, and the test reads
        // the written file rather than the reply.
        compress(launcher, "compressWithFileAndGetFile", "[\"" + photo + "\",200,150,50,\"" + target + "\",0,false,0,true,1,1]");

        assertEquals("Example", new ExifInterface(target.getPath()).getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(200, ImageIO.read(target).getWidth());
    }

    @Test
    public void compressWithListCompressesTheBytesDartHandsIt() throws Exception {
        MainActivity launcher = AppHost.start().get();
        byte[] photo = Files.readAllBytes(new File("start/photo.jpg").toPath());

        // Only the height is checked; 150 matches the file call's output for the same photo and
        // sizes.
        List<Object> reply = compress(launcher, "compressWithList", Arrays.asList(photo, 200, 150, 50, 0, false, 0, false, 1));

        assertEquals(150, image(reply.get(0)).getHeight());
    }
}
