package credentials.exceptions;

/**
 * A throwable signaling that the user canceled the flow.
 */
public final class GetCredentialCancellationException extends ChangeEvent {

    public GetCredentialCancellationException(CharSequence errorMessage) {
        // The type is fixed to user-canceled, and only the message varies.
        super("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage);
    }
}
