// Stand-in for the credentials library's ClearCredentialException: a type string and an error message.
package credentials.exceptions;

public abstract class CredentialException extends Exception {
    public final String type;
    public final CharSequence errorMessage;

    public CredentialException(String type, CharSequence errorMessage) {
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
