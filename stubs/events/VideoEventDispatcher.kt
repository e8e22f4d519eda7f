// Stand-ins for media3's video renderer event dispatcher and the relay of renderer updates.
package events

import engine.RendererUpdate

class VideoEventDispatcher(val listener: Any?)

object EventRelays {
    @JvmStatic
    fun relay(target: Any?, update: RendererUpdate) {}
}
