/*
 * Creates threads for a role fixed at construction. Type 0 gives a plain thread named for audio
 * track release; any other type hands creation to SessionReplay.a.
 */
package playback;

import com.newrelic.agent.android.sessionReplay.SessionReplay;

import java.util.concurrent.ThreadFactory;

public final class PlaybackThreadFactory implements ThreadFactory {
    public final int type;

    public PlaybackThreadFactory(int type) {
        this.type = type;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.type) {
            case 0:
                return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
            default:
                return SessionReplay.a(runnable);
        }
    }
}
