package modules.plugin

/** The plugin module's handler; the module is not in this app, so there is none. */
object PluginModuleManager {

    @JvmField
    val handler: Lazy<Any?> = lazy { null }
}
