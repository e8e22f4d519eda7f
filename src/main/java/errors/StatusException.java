/*
 * Exception carrying an int error code; a null or empty message is rejected.
 */
package errors;

import util.Preconditions;

public final class StatusException extends Exception {
    public final int errorCode;

    public StatusException(String message, int errorCode) {
        super(message);
        // Java requires the super call first, so this check runs after it; a null or empty message
        // throws IllegalArgumentException.
        Preconditions.checkArgument(message != null && !message.isEmpty(), "Provided message must not be empty.");
        this.errorCode = errorCode;
    }

    public StatusException(String message, Exception cause) {
        super(message, cause);
        Preconditions.checkArgument(message != null && !message.isEmpty(), "Provided message must not be empty.");
        // Wrapping a cause always records code 13, not a caller-chosen one.
        this.errorCode = 13;
    }
}
