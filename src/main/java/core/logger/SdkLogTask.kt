package core.logger

/**
 * Shared supplier for log texts and lazily built values; [kind] selects what [invoke] gives.
 */
class SdkLogTask(val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // The handler of an optional module. None is bundled with this app, so the lazy holding
        // it keeps null.
        13 -> null
        16 -> "InApp_10.1.0_DeliveryLogger trackHigherPriorityCampaign() : no current campaign, test in-app event not handled."
        else -> null
    }
}
