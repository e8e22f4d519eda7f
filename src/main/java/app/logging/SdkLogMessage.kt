package app.logging

/** Log texts of the in-app module, chosen by [kind]. */
class SdkLogMessage(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        16 -> "InApp_10.1.0_TestInAppHelper trackEvent() : Test InApp session not active, will not track event."
        else -> null
    }
}
