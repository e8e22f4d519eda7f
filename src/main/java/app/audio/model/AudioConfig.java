/*
 * Carries one recording's settings in final fields, each set once by the constructor and only read
 * afterwards through its getter.
 */
package app.audio.model;

import android.content.Context;

import app.format.EncoderFormat;

/**
 * Settings of one recording; the context is what the output format opens its muxer with.
 */
public final class AudioConfig {
    private final Context context;
    private final AudioEncoder encoder;
    private final int bitRate;
    private final int sampleRate;
    private final int numChannels;
    private final EncoderFormat format;

    /**
     * Stores each argument exactly as passed; nothing is checked, converted or defaulted here, so
     * any range checks rest with the caller.
     */
    public AudioConfig(Context context, AudioEncoder encoder, int bitRate, int sampleRate, int numChannels,
                       EncoderFormat format) {
        this.context = context;
        this.encoder = encoder;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.format = format;
    }

    /**
     * Returns the same context instance that was passed in; it is not copied or wrapped.
     */
    public final Context getContext() {
        return context;
    }

    public final AudioEncoder getEncoder() {
        return encoder;
    }

    public final int getBitRate() {
        return bitRate;
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final int getNumChannels() {
        return numChannels;
    }

    /** Container the encoded audio is written to. */
    public final EncoderFormat getFormat() {
        return format;
    }
}
