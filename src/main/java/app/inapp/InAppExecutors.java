/*
 * Holds one process-wide scheduler backed by a single thread, so tasks scheduled on it never run
 * concurrently.
 */
package app.inapp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class InAppExecutors {
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
}
