package errors;

/**
 * Raised for a task type that the dispatching code does not run.
 */
public final class ExecutionError extends Error {
}
