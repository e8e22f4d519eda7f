package pushkitregistry

import java.util.concurrent.CopyOnWriteArrayList
import pluginpush.PluginTokenListener

/** The BradeZa token listeners, in the order they were added. */
object BradeZaListenerRegistry {

    @JvmField
    val listeners = CopyOnWriteArrayList<PluginTokenListener>()
}
