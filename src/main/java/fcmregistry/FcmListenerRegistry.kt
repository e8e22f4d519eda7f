package fcmregistry

import java.util.concurrent.CopyOnWriteArrayList
import pluginpush.PluginTokenListener

/** The FCM token listeners, in the order they were added. */
object FcmListenerRegistry {

    @JvmField
    val listeners = CopyOnWriteArrayList<PluginTokenListener>()
}
