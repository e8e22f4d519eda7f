package modules.addon

/** The add-on module's handler; the module is not in this app, so there is none. */
object AddOnModuleManager {

    @JvmField
    val handler: Lazy<Any?> = lazy { null }
}
