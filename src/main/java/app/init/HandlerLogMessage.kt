package app.init

/**
 * Log text of the step that runs once an instance is marked initialised; [kind] selects the
 * message and [owner] is the initialiser that logs it.
 */
class HandlerLogMessage(
    val owner: Any?,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        17 -> "Core_SdkInitialiser initialiseInstance() : Notifying initialisation callback"
        // Kind 18 and any unknown kind.
        else -> "Core_SdkInitialiser initialiseInstance() : "
    }
}
