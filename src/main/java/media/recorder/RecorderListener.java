package media.recorder;

/**
 * Gets what an encoder produces: raw-mode output as bytes, and any failure, after which the
 * encoder has stopped.
 */
public interface RecorderListener {
    void onError(Exception e);

    void onData(byte[] data);
}
