// Stand-in for the app-events SDK's device identifier lookup; no identifier is known here.
package app.startup.tasks;

import android.content.Context;

public final class DeviceIdProvider {
    public static String getIdentifier(Context context) {
        return null;
    }
}
