package inapp

/** Log texts of the event handler, chosen by [kind]. */
class HandlerMessages(private val handler: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        19 -> "Core_EventHandler processEvent() : "
        else -> null
    }
}
