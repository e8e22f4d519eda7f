// Stand-in for the app-events SDK's scheduled executor.
package app.push;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorHolder {

    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
}
