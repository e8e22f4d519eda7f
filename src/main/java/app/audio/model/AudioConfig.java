package app.audio.model;

import android.content.Context;

/**
 * Settings of one recording; the context is what the output format opens its muxer with.
 */
public final class AudioConfig {
    private final Context context;

    public AudioConfig(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
