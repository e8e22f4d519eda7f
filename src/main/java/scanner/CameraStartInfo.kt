package scanner

/**
 * What the scanner reports once the camera has started: the preview texture and its size, and
 * the camera's orientation, torch state and direction.
 */
class CameraStartInfo(
    val textureId: Long,
    val width: Double,
    val height: Double,
    val naturalDeviceOrientation: String?,
    val handlesCropAndRotation: Boolean,
    val sensorOrientation: Int,
    val currentTorchState: Int,
    val numberOfCameras: Int,
    val cameraDirection: Int,
)
