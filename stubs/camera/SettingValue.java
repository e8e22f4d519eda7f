// Stand-in for the camera library's capture-result check: whether a capture result satisfies it.
package camera;

import android.hardware.camera2.TotalCaptureResult;

public interface SettingValue {
    boolean matches(TotalCaptureResult result);
}
