package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /** Calls the method on the recorder's channel as Dart does; the reply as [value] or [code, message]. */
    static List<Object> call(MainActivity launcher, String method, String payload) {
        return FlutterChannelTest.callOn(launcher, RecorderPlugin.METHOD_CHANNEL, method, payload);
    }

    static void waitReal(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRecordingStartedPausedResumedAndStoppedWritesItsWaveFile() throws Exception {
        MainActivity launcher = AppHost.start().get();
        List<Object> states = ScannerTest.listen(launcher, RecorderPlugin.STATE_CHANNEL);
        AppHost.microphone(440);
        File out = File.createTempFile("recording", ".wav");

        call(launcher, "start", "{\"path\":\"" + out + "\",\"encoder\":\"wav\",\"sampleRate\":16000,\"numChannels\":1}");
        waitReal(300);
        call(launcher, "pause", null);
        // The recording thread pauses once the buffer it is reading is full.
        waitReal(600);
        call(launcher, "resume", null);
        waitReal(300);
        assertEquals(Arrays.asList((Object) out.toString()), call(launcher, "stop", null));
        waitReal(300);

        assertEquals(Arrays.asList(1, 0, 1, 2), states);
        ByteBuffer wave = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wave.array(), 0, 4));
        assertEquals(16000, wave.getInt(24));
        int dataSize = wave.getInt(40);
        assertEquals(wave.capacity() - 44, dataSize);
        // Well under the 1.2 seconds of the run: nothing is recorded while paused.
        assertTrue(String.valueOf(dataSize), dataSize > 8000 && dataSize < 38400);
    }

    @Test
    public void aStartWithAnUnwritablePathIsAnsweredWithItsError() throws Exception {
        MainActivity launcher = AppHost.start().get();
        AppHost.microphone(440);

        List<Object> reply = call(launcher, "start", "{\"path\":\"/no/such/dir/a.wav\",\"encoder\":\"wav\"}");

        assertEquals(Arrays.asList("record", "/no/such/dir/a.wav (No such file or directory)"), reply);
        assertEquals(Arrays.asList((Object) false), call(launcher, "isRecording", null));
    }
}
