package app.audio.model;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Microphone input as 16-bit PCM, at the sample rate and channel count of the encoder's input format.
 */
public final class AudioCapture {
    private final AudioRecord audioRecord;
    private final byte[] buffer;

    public AudioCapture(AudioConfig config, MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                ? AudioFormat.CHANNEL_IN_MONO
                : AudioFormat.CHANNEL_IN_STEREO;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            throw new IllegalArgumentException("Unsupported audio input: " + sampleRate + " Hz");
        }
        buffer = new byte[minSize];
        // Twice the minimum, so the recorder keeps filling while one buffer is being encoded.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IllegalStateException("Unable to initialize AudioRecord");
        }
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    /** Blocks for the next buffer; an empty array when nothing was read. */
    public byte[] read() {
        int count = audioRecord.read(buffer, 0, buffer.length);
        if (count <= 0) {
            return new byte[0];
        }
        return Arrays.copyOf(buffer, count);
    }

    public void release() {
        try {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
        } finally {
            audioRecord.release();
        }
    }
}
