package app.audio.model;

/**
 * Listener set on a recording session to follow it: state changes go through the state handler,
 * raw-mode output and failures come straight here.
 */
public interface RecordingListener {
    StateHandler getStateHandler();

    void onData(byte[] data);

    void onError(Exception e);

    /** Hands a recorder state on to whoever follows the recording. */
    interface StateHandler {
        void send(RecorderCommand state);
    }
}
