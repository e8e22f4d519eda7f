package errors;

/**
 * Declared by view engines whose campaign view cannot be built.
 */
public final class CouldNotCreateViewException extends Exception {
}
