package pushcache

import java.util.concurrent.CopyOnWriteArrayList
import pluginpush.PluginPushEventListener

/** The push event listeners registered with the push module, in the order they were added. */
object PushListenerRegistry {

    @JvmField
    val listeners = CopyOnWriteArrayList<PluginPushEventListener>()
}
