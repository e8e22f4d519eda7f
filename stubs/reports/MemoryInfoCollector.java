// Stand-in for the app-events SDK's memory info collector; nothing is collected here.
package reports;

import android.app.ActivityManager;

public class MemoryInfoCollector {

    public static void collect(ActivityManager activityManager) {
    }
}
