package app.audio.model;

/**
 * Listener set on a recording session to follow it.
 */
public interface RecordingListener {
}
