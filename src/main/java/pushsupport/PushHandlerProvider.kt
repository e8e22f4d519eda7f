package pushsupport

/**
 * The handler of the push support module, or null when the module is not in the app; this app has
 * none.
 */
object PushHandlerProvider {

    @JvmStatic
    var handler: Any? = null
}
