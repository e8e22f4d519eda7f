/*
 * Tests the mobile scanner plugin: starting and stopping the camera over the method channel,
 * scanning image files, feeding frames straight to the plugin's analyzer, the scan window, and the
 * orientation stream. listen attaches a Dart-style sink to an event channel and returns the list
 * it fills. call idles the main looper after each method call, so replies and events posted later
 * arrive before the asserts. Frames are pictures the app host draws from a text. Barcode events
 * carry a data list whose entries hold a rawValue.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Surface;

import android.graphics.Bitmap;

import androidx.camera.core.PictureFrame;

import app.device.ScanMode;
import camera.DeviceCamera;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import io.flutter.plugin.common.EventChannel;
import scanner.ConfigurationChangeHandler;
import scanner.ImageAnalyzerCallback;
import scanner.MobileScannerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /** Listens on the channel as Dart does; events as they come, errors as "error CODE MESSAGE". */
    static List<Object> listen(MainActivity launcher, String channel) {
        List<Object> events = new ArrayList<>();
        new EventChannel(launcher.flutterEngine.getDartExecutor().getDartMessenger(), channel).listen(null,
                new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        events.add(event);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Errors are kept as text in the same list, so tests compare events and
                        // errors in their order.
                        events.add("error " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void endOfStream() {
                    }
                });
        return events;
    }

    /**
     * The looper is idled after the call so a reply the plugin posts later still lands in the
     * returned list.
     */
    static List<Object> call(MainActivity launcher, String method, String payload) {
        List<Object> reply = FlutterChannelTest.callOn(launcher, MobileScannerPlugin.METHOD_CHANNEL, method, payload);
        ShadowLooper.idleMainLooper();
        return reply;
    }

    @Test
    public void startOpensTheBackCameraWhoseFramesAreScannedUntilStop() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<Object> events = listen(launcher, MobileScannerPlugin.EVENT_CHANNEL);

        // facing 1 opens the back camera; the reply map describes the preview size and the camera.
        Map<?, ?> started = (Map<?, ?>) call(launcher, "start", "{\"facing\":1}").get(0);
        assertEquals("{width=480.0, height=640.0}", started.get("size").toString());
        assertEquals(Arrays.asList(1, 1, 90), Arrays.asList(started.get("numberOfCameras"), started.get("cameraDirection"), started.get("sensorOrientation")));
        // A second start while running fails with the already-started code, whatever the payload.
        assertEquals(Arrays.asList("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started."), call(launcher, "start", "{}"));
        assertTrue(DeviceCamera.see(AppHost.picture("lot 7")));
        call(launcher, "stop", null);
        // After stop, a picture shown to the camera is no longer taken.
        assertEquals(false, DeviceCamera.see(AppHost.picture("lot 8")));
        // With one camera reported, asking for facing 0 fails with the no-camera code.
        assertEquals(Arrays.asList("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available."), call(launcher, "start", "{\"facing\":0}"));

        // Only the lot 7 picture produced an event, since lot 8 came after stop.
        assertEquals(1, events.size());
        assertEquals("lot 7", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) events.get(0)).get("data")).get(0)).get("rawValue"));
    }

    @Test
    public void analyzeImageAnswersTheBarcodesOfAnImageFile() throws Exception {
        MainActivity launcher = AppHost.start().get();
        File png = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            AppHost.picture("lot 9").compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The payload is the file path alone, not a JSON object.
        Map<?, ?> reply = (Map<?, ?>) call(launcher, "analyzeImage", png.getPath()).get(0);

        assertEquals("lot 9", ((Map<?, ?>) ((List<?>) reply.get("data")).get(0)).get("rawValue"));
    }

    @Test
    public void analyzeImageOfAFileWithNoImageAnswersTheBarcodeError() throws Exception {
        MainActivity launcher = AppHost.start().get();
        File text = File.createTempFile("code", ".png");
        // Text bytes under a .png name, so no image can be decoded from the file.
        java.nio.file.Files.write(text.toPath(), "lot 9".getBytes());

        assertEquals(Arrays.asList("MOBILE_SCANNER_BARCODE_ERROR", "No image in " + text.getPath()),
                call(launcher, "analyzeImage", text.getPath()));
    }

    @Test
    public void framesWithAQrCodeSendItsTextOnce() throws Exception {
        MainActivity launcher = AppHost.start().get();
        MobileScannerPlugin plugin = (MobileScannerPlugin) launcher.flutterEngine.getPlugins().get(MobileScannerPlugin.class);
        List<Object> events = listen(launcher, MobileScannerPlugin.EVENT_CHANNEL);

        // Two frames with the same code, then one with no code. Only one event may come of them.
        for (String text : new String[] {"lot 42", "lot 42", null}) {
            PictureFrame frame = new PictureFrame(AppHost.picture(text), 0, System.nanoTime());
            plugin.getAnalyzer().analyze(frame);
            ShadowLooper.idleMainLooper();
            // Every frame must be closed after analysis, whether or not it held a code.
            assertTrue(frame.isClosed());
        }

        assertEquals(1, events.size());
        List<?> data = (List<?>) ((Map<?, ?>) events.get(0)).get("data");
        assertEquals("lot 42", ((Map<?, ?>) data.get(0)).get("rawValue"));
    }

    @Test
    public void aFailedScanClosesTheFrameAndSendsTheError() throws Exception {
        MainActivity launcher = AppHost.start().get();
        MobileScannerPlugin plugin = (MobileScannerPlugin) launcher.flutterEngine.getPlugins().get(MobileScannerPlugin.class);
        List<Object> events = listen(launcher, MobileScannerPlugin.EVENT_CHANNEL);
        ImageAnalyzerCallback analyzer = plugin.getAnalyzer();
        // Closing the scanner under the analyzer makes the next scan fail.
        analyzer.getHandler().getScanner().close();

        PictureFrame frame = new PictureFrame(AppHost.picture("lot 42"), 0, System.nanoTime());
        analyzer.analyze(frame);
        ShadowLooper.idleMainLooper();

        assertTrue(frame.isClosed());
        // The failure arrives as a single error event, in listen's error text form.
        assertEquals(Collections.singletonList("error MOBILE_SCANNER_BARCODE_ERROR The barcode scanner is closed."), events);
    }

    @Test
    public void theScanWindowKeepsOnlyBarcodesInsideIt() throws Exception {
        List<List<? extends Map<String, ?>>> found = new ArrayList<>();
        ConfigurationChangeHandler scan = new ConfigurationChangeHandler(ScanMode.UNRESTRICTED, 0L, false, false,
                (barcodes, image, width, height) -> {
                    found.add(barcodes);
                    return kotlin.Unit.INSTANCE;
                }, message -> {
                });
        scan.setScanner(BarcodeScanning.getClient());
        // The code lies in the middle of the 240x240 frame, from 64 to 176.
        scan.setScanWindow(Arrays.asList(0f, 0f, 0.5f, 0.5f));
        new ImageAnalyzerCallback(scan).analyze(new PictureFrame(AppHost.picture("lot 42"), 0, 1L));
        ShadowLooper.idleMainLooper();
        // 0.2 to 0.8 spans 48 to 192, which holds the whole code, so this frame's result is kept.
        scan.setScanWindow(Arrays.asList(0.2f, 0.2f, 0.8f, 0.8f));
        new ImageAnalyzerCallback(scan).analyze(new PictureFrame(AppHost.picture("lot 42"), 0, 2L));
        ShadowLooper.idleMainLooper();

        // Only the second frame reported a barcode.
        assertEquals(1, found.size());
        assertEquals("lot 42", found.get(0).get(0).get("rawValue"));
    }

    @Test
    public void theOrientationIsSentOnListenAndOnChange() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<Object> events = listen(launcher, MobileScannerPlugin.ORIENTATION_CHANNEL);
        // Idling delivers the orientation sent when listening starts.
        ShadowLooper.idleMainLooper();

        // Turning the display by 90 degrees is reported as landscapeLeft.
        shadowOf(launcher.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("DeviceOrientation.portraitUp", "DeviceOrientation.landscapeLeft"), events);
    }

    @Test
    public void detachingTheActivityEndsTheOrientationStream() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<Object> events = listen(launcher, MobileScannerPlugin.ORIENTATION_CHANNEL);
        ShadowLooper.idleMainLooper();

        launcher.flutterEngine.detachFromActivity();
        shadowOf(launcher.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        ShadowLooper.idleMainLooper();

        // After the detach, the rotation is no longer reported, so only the first event remains.
        assertEquals(Collections.singletonList("DeviceOrientation.portraitUp"), events);
    }
}
