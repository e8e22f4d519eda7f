package installlogs

/** Log texts of install and update tracking, chosen by [kind]. */
class InstallMessages(private val kind: Int, private val handler: Any, private val argument: Any?) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        4 -> "Core_AppStateHandler setAppStatus() : Status: $argument"
        else -> null
    }
}
