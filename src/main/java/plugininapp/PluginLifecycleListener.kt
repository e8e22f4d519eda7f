package plugininapp

import inapp.InAppLifecycleListener

/**
 * The plugin's in-app lifecycle listener. All of them are equal, so an instance's cache holds at
 * most one.
 */
class PluginLifecycleListener : InAppLifecycleListener {

    override fun equals(other: Any?): Boolean = other is PluginLifecycleListener

    override fun hashCode(): Int = PluginLifecycleListener::class.hashCode()
}
