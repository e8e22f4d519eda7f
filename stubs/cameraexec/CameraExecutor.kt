// Stand-ins for CameraX's camera executor and the capture session's timeout runnable (renamed).
package cameraexec

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class CameraExecutor {

    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
}

class TimeoutRunnable(@JvmField val owner: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {}
}
