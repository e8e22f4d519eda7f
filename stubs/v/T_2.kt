// Stand-in for CameraX's obfuscated capture session (camera-camera2 CaptureSession): lock, opener, state and finishClose.
package v

class T_2 {
    val a = Any()
    val d = Opener()
    var j = State.UNINITIALIZED

    /** Finishes closing the session. */
    fun e() {
        j = State.RELEASED
    }

    class Opener {
        /** Stops the opening of the session. */
        fun p() {}
    }

    enum class State { UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED }
}
