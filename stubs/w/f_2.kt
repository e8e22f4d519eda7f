// Stand-in for camera-camera2's obfuscated CameraCaptureSessionCompat implementation for API 28 and above.
package w

import android.hardware.camera2.CameraCaptureSession

class f_2(val session: CameraCaptureSession, val extra: Any?)
