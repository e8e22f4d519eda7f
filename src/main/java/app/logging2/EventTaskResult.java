package app.logging2;

import datamap.CardBuilder;

/**
 * What a notifier hands its observers: the data of the change and whether the observer should
 * handle it off the notifying thread.
 */
public class EventTaskResult {
    public final boolean shouldHandleAsync;
    public final CardBuilder data;

    public EventTaskResult(boolean shouldHandleAsync, CardBuilder data) {
        this.shouldHandleAsync = shouldHandleAsync;
        this.data = data;
    }
}
