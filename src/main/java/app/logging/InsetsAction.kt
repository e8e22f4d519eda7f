package app.logging

/**
 * The log text of a flag check; [kind] 1, the only one used, is DeliveryLogger's stats check.
 */
class InsetsAction(
    val owner: Any?,
    val enabled: Boolean,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = "InApp_10.1.0_DeliveryLogger isStatsEnabled() : $enabled"
}
