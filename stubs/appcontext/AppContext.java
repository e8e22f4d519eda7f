// Stand-in for the app-events SDK's global state: its application context and id (null, as that SDK is never initialised here) and its executor.
package appcontext;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppContext {

    private static Context applicationContext;

    private static String applicationId;

    private static final Executor executor = Executors.newCachedThreadPool();

    public static Context getContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static Executor getExecutor() {
        return executor;
    }
}
