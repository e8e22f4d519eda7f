/*
 * Drives the audio recorder plugin over its method channel with a simulated 440 tone as the
 * microphone, and listens on its state and record event channels. Recording runs on its own
 * thread, so the helpers sleep in real time and then run the main looper, letting replies and
 * events posted back reach the test. The tests cover a WAV recording that is paused and resumed, a
 * start whose path cannot be written, a cancel that removes the file, and a raw PCM stream that
 * stops on dispose. WAV header fields are read at fixed little-endian offsets.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import streams.RecorderPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /** Calls the method on the recorder's channel as Dart does; the reply as [value] or [code, message]. */
    static List<Object> call(MainActivity launcher, String method, String payload) {
        return FlutterChannelTest.callOn(launcher, RecorderPlugin.METHOD_CHANNEL, method, payload);
    }

    /**
     * The real sleep lets the recording thread make progress. The idle afterwards delivers
     * whatever it posted to the main thread.
     */
    static void waitReal(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    /** The reply of a call answered once the recording thread has finished. */
    static List<Object> awaited(List<Object> reply) throws InterruptedException {
        // Waits up to 200 rounds of 10 ms, about 2 seconds, for the reply to be filled. It returns
        // the list even if it is still empty, so the assert after it fails.
        for (int i = 0; i < 200 && reply.isEmpty(); i++) {
            waitReal(10);
        }
        return reply;
    }

    /**
     * Start payload: the given path and encoder, 16000 samples a second, one channel.
     */
    static String start(String file, String encoder) {
        return "{\"path\":\"" + file + "\",\"encoder\":\"" + encoder + "\",\"sampleRate\":16000,\"numChannels\":1}";
    }

    @Test
    public void aRecordingStartedPausedResumedAndStoppedWritesItsWaveFile() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<Object> states = ScannerTest.listen(launcher, RecorderPlugin.STATE_CHANNEL);
        AppHost.microphone(440);
        File out = File.createTempFile("recording", ".wav");

        call(launcher, "start", start(out.toString(), "wav"));
        waitReal(300);
        call(launcher, "pause", null);
        assertEquals(Arrays.asList((Object) true), call(launcher, "isPaused", null));
        // The recording thread pauses once the buffer it is reading is full.
        waitReal(600);
        call(launcher, "resume", null);
        waitReal(300);
        // Answered once the file is whole, which is read at once.
        assertEquals(Arrays.asList((Object) out.toString()), awaited(call(launcher, "stop", null)));

        // States in call order: 1 on start, 0 on pause, 1 on resume, 2 on stop.
        assertEquals(Arrays.asList(1, 0, 1, 2), states);
        ByteBuffer wave = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wave.array(), 0, 4));
        // In the standard 44-byte WAV header, offset 24 holds the sample rate and offset 40 the
        // data length.
        assertEquals(16000, wave.getInt(24));
        int dataSize = wave.getInt(40);
        // The data length must equal the file length minus the 44-byte header.
        assertEquals(wave.capacity() - 44, dataSize);
        // Well under the 1.2 seconds of the run: nothing is recorded while paused.
        assertTrue(String.valueOf(dataSize), dataSize > 8000 && dataSize < 38400);
    }

    @Test
    public void aStartWithAnUnwritablePathIsAnsweredWithItsError() throws Exception {
        MainActivity launcher = AppHost.start().get();
        AppHost.microphone(440);

        List<Object> reply = call(launcher, "start", "{\"path\":\"/no/such/dir/a.wav\",\"encoder\":\"wav\"}");

        // The start fails while opening the output file, and the reply is code record with that
        // open's message.
        assertEquals(Arrays.asList("record", "/no/such/dir/a.wav (No such file or directory)"), reply);
        // A failed start leaves nothing recording.
        assertEquals(Arrays.asList((Object) false), call(launcher, "isRecording", null));
    }

    @Test
    public void aCancelledRecordingLeavesNoFile() throws Exception {
        MainActivity launcher = AppHost.start().get();
        AppHost.microphone(440);
        File out = File.createTempFile("cancelled", ".wav");

        call(launcher, "start", start(out.toString(), "wav"));
        waitReal(200);

        // Cancel replies null once the recording thread is done, and the file made beforehand is
        // gone.
        assertEquals(Collections.singletonList(null), awaited(call(launcher, "cancel", null)));
        assertFalse(out.exists());
    }

    @Test
    public void pcm16bitsSendsTheAudioBytesOnTheRecordStreamUntilDisposed() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<Object> chunks = ScannerTest.listen(launcher, RecorderPlugin.RECORD_CHANNEL);
        AppHost.microphone(440);
        // The .pcm name is built from a temp name, so that file itself is not created here; the
        // last check shows the plugin leaves none either.
        File out = new File(File.createTempFile("raw", "").getPath() + ".pcm");

        call(launcher, "start", start(out.toString(), "pcm16bits"));
        waitReal(400);
        call(launcher, "dispose", null);
        waitReal(300);

        // Each event on the record channel is a byte array of audio; their lengths are summed.
        int bytes = chunks.stream().mapToInt(chunk -> ((byte[]) chunk).length).sum();
        // 16000 two-byte samples a second: about 12800 bytes in 0.4 seconds, and nothing after dispose.
        assertTrue(String.valueOf(bytes), bytes > 6400 && bytes < 25600);
        assertFalse(out.exists());
    }
}
