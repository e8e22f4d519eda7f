// Stand-in for the app-events SDK's event queue: its stored events, its scheduled flush and the flush itself, which sends nothing here.
package app.push;

import app.inapp.CardExpiryChecker;
import java.util.concurrent.ScheduledFuture;

public class DataStore {

    public static ScheduledFuture<?> scheduledFlush;

    public static CardExpiryChecker eventStore = new CardExpiryChecker(0);

    public static void flush(FlushReason reason) {
    }
}
