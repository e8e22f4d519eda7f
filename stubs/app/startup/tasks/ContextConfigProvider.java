// Stand-in for the app-events SDK's per-context configuration; none is stored here.
package app.startup.tasks;

import android.content.Context;

public class ContextConfigProvider {

    public static ContextConfig load(Context context) {
        return null;
    }

    public static class ContextConfig {
        public boolean disabled;
    }
}
