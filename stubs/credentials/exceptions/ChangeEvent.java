// Stand-in for the credentials library's GetCredentialException: a type string and an error message.
package credentials.exceptions;

public abstract class ChangeEvent extends Exception {
    public final String type;
    public final CharSequence errorMessage;

    public ChangeEvent(String type, CharSequence errorMessage) {
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
