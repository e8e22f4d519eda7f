package modules.extension

/** The extension module's handler; the module is not in this app, so there is none. */
object ExtensionModuleManager {

    @JvmField
    val handler: Lazy<Any?> = lazy { null }
}
