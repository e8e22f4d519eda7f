/*
 * Pairs the given message with the fixed no-credential type string for ChangeEvent.
 */
package credentials.exceptions;

public final class NoCredentialException extends ChangeEvent {

    public NoCredentialException(CharSequence errorMessage) {
        super("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", errorMessage);
    }
}
