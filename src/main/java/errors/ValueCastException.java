package errors;

/**
 * Unchecked, so a rule value that cannot take the asked type fails the evaluation that reads it.
 */
public final class ValueCastException extends RuntimeException {

    public ValueCastException(String message) {
        super(message);
    }
}
