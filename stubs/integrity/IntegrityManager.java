// Stand-in for the app-events SDK's integrity manager: its start flag, enabling and initialising, which do nothing here.
package integrity;

import java.util.concurrent.atomic.AtomicBoolean;

public class IntegrityManager {

    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static final IntegrityManager instance = new IntegrityManager();

    public static void enable() {
    }

    public void initialize() {
    }
}
