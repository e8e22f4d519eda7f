package reports

/** Log texts of the app status step, chosen by [kind]. */
class AppStatusMessages(private val handler: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "Core_AppStateHandler setAppStatus() : SDK disabled, will not track install or update."
        1 -> "Core_AppStateHandler setAppStatus() : "
        else -> null
    }
}
