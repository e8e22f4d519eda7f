// Stand-in for the camera library's holder of capture-result checks still waiting for a matching result.
package camera;

import java.util.HashSet;

public final class CaptureHolder {
    public final HashSet<SettingValue> entries = new HashSet<>();
}
