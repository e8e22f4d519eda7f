package inapp.view

import logging.Logger2

/**
 * Creates a module's handler by class name for a lazy delegate, chosen by kind: 23 the campaigns
 * core handler, 27 the push amp handler. A module that is not in the app gives null.
 */
class DeferredFactory(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        23 -> createInstance("com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl")
        // The push amp module is not in this app.
        else -> null
    }

    private fun createInstance(className: String): Any? = try {
        Class.forName(className).getDeclaredConstructor().newInstance()
    } catch (t: Throwable) {
        Logger2.print(3) { "createInstance() : $className not available" }
        null
    }
}
