package errors;

/**
 * Thrown when encryption or decryption is asked for but no security module is integrated.
 */
public final class SecurityModuleMissingException extends Exception {

    public SecurityModuleMissingException(String message) {
        super(message);
    }
}
