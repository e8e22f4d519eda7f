package sessionlogs

/** Log texts of the test in-app session end, chosen by [kind]. */
class SessionDataMessages(private val kind: Int, private val handler: Any, private val argument: Any?) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        18 -> "InApp_10.1.0_TestInAppHelper syncAndTerminateSession(): Test InApp Meta after clearing session: $argument"
        else -> null
    }
}
