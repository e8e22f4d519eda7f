/*
 * Pairs the given message with the fixed interrupted type string and passes both to ChangeEvent.
 */
package credentials.exceptions;

public final class GetCredentialInterruptedException extends ChangeEvent {

    public GetCredentialInterruptedException(CharSequence errorMessage) {
        super("android.credentials.GetCredentialException.TYPE_INTERRUPTED", errorMessage);
    }
}
