package modules

import logging.Logger2

/** The cards module's handler, created once by class name; null when the module is absent. */
object FeatureModuleProvider {

    private const val HANDLER_CLASS = "com.moengage.cards.core.internal.CardHandlerImpl"

    private val cardHandler: Lazy<Any?> = lazy {
        try {
            Class.forName(HANDLER_CLASS).getDeclaredConstructor().newInstance()
        } catch (t: Throwable) {
            Logger2.print(3) { "createInstance() : $HANDLER_CLASS not available" }
            null
        }
    }

    @JvmStatic
    fun handler(): Any? = cardHandler.value
}
