// Stand-in for camera-camera2's obfuscated CameraCaptureSessionCompat implementation below API 28, over a handler.
package s9

import android.hardware.camera2.CameraCaptureSession

class b_2(val session: CameraCaptureSession, val handler: t4.a_2)
