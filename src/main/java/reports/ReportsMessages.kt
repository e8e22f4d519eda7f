package reports

/** Log texts of the reports manager, chosen by [kind]. */
class ReportsMessages(private val manager: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        20 -> "Core_ReportsManager onComplianceUpdated() : "
        21 -> "Core_ReportsManager syncReports() : "
        else -> null
    }
}
