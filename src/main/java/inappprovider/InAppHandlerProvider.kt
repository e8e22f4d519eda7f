package inappprovider

import logging.Logger2

/** The in-app module's handler, created once by class name; null when the module is absent. */
object InAppHandlerProvider {

    private const val HANDLER_CLASS = "com.moengage.inapp.internal.InAppHandlerImpl"

    @JvmField
    val handler: Lazy<Any?> = lazy {
        try {
            Class.forName(HANDLER_CLASS).getDeclaredConstructor().newInstance()
        } catch (t: Throwable) {
            Logger2.print(3) { "createInstance() : $HANDLER_CLASS not available" }
            null
        }
    }
}
