// Stand-in for the app-events SDK's update controllers that StartupTask 0 refreshes, with its running flag.
package app.startup.tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FutureUtils {

    public static final AtomicBoolean running = new AtomicBoolean(false);

    public static final List<Controller> controllers = new CopyOnWriteArrayList<>();

    public interface Controller {
        void update(boolean force);
    }
}
