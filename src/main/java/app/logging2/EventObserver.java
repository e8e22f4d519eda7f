package app.logging2;

/**
 * An observer that a notifier keeps and hands its results to.
 */
public interface EventObserver {
}
