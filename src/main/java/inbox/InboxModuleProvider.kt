package inbox

/**
 * The inbox module's handler, or null when that module is not in the app; none is set here, so
 * the MESSAGES table is not copied when storage encryption changes.
 */
object InboxModuleProvider {

    @JvmStatic
    var handler: Any? = null
}
