package oemtoken

import bradeza.BradeZaController

/** Log texts of the OEM push token handling, chosen by [kind]. */
class OemTokenMessages(private val controller: BradeZaController, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "BradeZa_6.4.0_BradeZaController processPushToken() : Not a supported device, will not process token."
        1 -> "BradeZa_6.4.0_BradeZaController processPushToken() : "
        else -> null
    }
}
