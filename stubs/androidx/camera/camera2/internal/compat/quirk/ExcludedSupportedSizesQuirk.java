// Stand-in for CameraX's ExcludedSupportedSizesQuirk: the device checks its size exclusions are keyed by.
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;

public class ExcludedSupportedSizesQuirk {

    /** Samsung J7 Prime on API 27 and above. */
    public static boolean e() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && "ON7XELTE".equalsIgnoreCase(Build.DEVICE)
                && Build.VERSION.SDK_INT >= 27;
    }

    /** Samsung J7 on API 27 and above. */
    public static boolean d() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && "J7XELTE".equalsIgnoreCase(Build.DEVICE)
                && Build.VERSION.SDK_INT >= 27;
    }

    /** No device this stand-in knows of. */
    public static boolean c() {
        return false;
    }

    /** No device this stand-in knows of. */
    public static boolean b() {
        return false;
    }
}
