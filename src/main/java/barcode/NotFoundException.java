/*
 * Provides one shared exception instance whose stack trace is set empty.
 */
package barcode;

public final class NotFoundException extends BarcodeException {

    public static final NotFoundException INSTANCE = new NotFoundException();

    static {
        INSTANCE.setStackTrace(NO_STACK_TRACE);
    }
}
