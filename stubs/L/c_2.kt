// Stand-in for CameraX's obfuscated future callback (androidx.camera.core.impl.utils.futures.FutureCallback).
package L

interface c_2 {
    fun onSuccess(result: Any?)

    fun onFailure(e: Throwable)
}
