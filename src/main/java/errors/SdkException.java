package errors;

/**
 * A failure reported by the SDK, carrying only its message.
 */
public final class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
