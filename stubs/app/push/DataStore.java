// Stand-in for the app-events SDK's event queue: its scheduled flush and the flush itself, which sends nothing here.
package app.push;

import java.util.concurrent.ScheduledFuture;

public class DataStore {

    public static ScheduledFuture<?> scheduledFlush;

    public static void flush(FlushReason reason) {
    }
}
