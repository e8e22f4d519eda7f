/*
 * Holds two static ThreadSafeHolder instances, each created with 15 and shared by every caller.
 */
package moengage.logging;

import app.media.ThreadSafeHolder;

public abstract class RetryConstants {
    public static final ThreadSafeHolder retryDelay = new ThreadSafeHolder(15);
    public static final ThreadSafeHolder maxRetryDelay = new ThreadSafeHolder(15);
}
