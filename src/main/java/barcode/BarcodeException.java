package barcode;

/**
 * Note that these exceptions do not record stack traces.
 */
public abstract class BarcodeException extends Exception {

    // True when running under the Surefire test runner.
    public static final boolean IN_TEST_RUN = System.getProperty("surefire.test.class.path") != null;

    public static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

    /**
     * Skips trace capture on construction and is final, so subclasses cannot re-enable it.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
