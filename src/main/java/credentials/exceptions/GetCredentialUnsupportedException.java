package credentials.exceptions;

/**
 * A throwable signaling that getCredential is not supported.
 *
 */
public final class GetCredentialUnsupportedException extends ChangeEvent {

    public GetCredentialUnsupportedException(CharSequence errorMessage) {
        // The type is always unsupported, and callers pass only the message.
        super("androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION", errorMessage);
    }
}
