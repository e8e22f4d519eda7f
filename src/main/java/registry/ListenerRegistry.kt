package registry

import modules.ModuleListener
import java.util.Collections

/**
 * The modules' listeners on the SDK, told of the app going to the background.
 */
object ListenerRegistry {

    val listeners: MutableSet<ModuleListener> = Collections.synchronizedSet(LinkedHashSet())
}
