package errors;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
