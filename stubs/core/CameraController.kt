// Stand-in for the camera library's camera implementation: the members its use-case reset calls.
package core

open class CameraController {

    val attachState = UseCaseAttachState()

    var state: CameraState? = null

    open fun debugLog(message: String, throwable: Throwable?) {
    }

    open fun refreshRepeatingUseCase() {
    }

    open fun resetSession() {
    }

    open fun updateSessionConfig() {
    }

    open fun openSession() {
    }
}

enum class CameraState {
    OPENED
}

open class UseCaseAttachState {

    open fun updateUseCase(useCaseId: String, sessionConfig: Any?, useCaseConfig: Any?, streamConfig: Any?, captureTypes: List<*>?) {
    }
}
