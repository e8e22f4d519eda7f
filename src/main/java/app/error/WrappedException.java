/*
 * An unchecked exception with a message and a public, mutable detail field that can hold any
 * object.
 */
package app.error;

public final class WrappedException extends RuntimeException {
    public Object detail;

    public WrappedException(String str) {
        super(str);
    }
}
