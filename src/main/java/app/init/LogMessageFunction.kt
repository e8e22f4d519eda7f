package app.init

/**
 * Log text of the SDK initialisation; [kind] selects the message and [owner] is the initialiser
 * that logs it. Error texts end at the colon, the throwable is logged with them.
 */
class LogMessageFunction(
    val owner: Any?,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        1 -> "Core_SdkInitialiser initialiseInstance() : Initialising instance"
        5 -> "Core_SdkInitialiser initialiseInstance() : Notifying controller, SDK initialised"
        6 -> "Core_SdkInitialiser initialiseInstance() : "
        7 -> "Core_SdkInitialiser loadModules() : Loading modules"
        8 -> "Core_SdkInitialiser loadModules() : "
        9 -> "Core_SdkInitialiser initialiseInstance() : App meta loaded"
        10 -> "Core_SdkInitialiser initialiseInstance() : "
        11 -> "Core_SdkInitialiser initialiseInstance() : Loading remote config"
        12 -> "Core_SdkInitialiser initialiseInstance() : Debugger log config active, using its log level"
        13 -> "Core_SdkInitialiser initialiseInstance() : Debugger log config expired or disabled, storing remote log config"
        14 -> "Core_SdkInitialiser initialiseInstance() : "
        15 -> "Core_SdkInitialiser initialiseInstance() : Marking instance initialised"
        16 -> "Core_SdkInitialiser initialiseInstance() : "
        19 -> "Core_SdkInitialiser initialise() : Initialisation queued"
        20 -> "Core_SdkInitialiser initialise() : Returning SDK instance"
        // Kind 21 and any unknown kind.
        else -> "Core_SdkInitialiser initialise() : "
    }
}
