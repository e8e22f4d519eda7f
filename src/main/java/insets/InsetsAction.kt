package insets

import androidx.core.graphics.Insets

/** The log text of the navigation bar insets check. */
class InsetsAction(
    @JvmField val hasInsets: Boolean,
    @JvmField val insets: Insets,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? =
        "InApp_10.1.0_SystemBarInsetsHelper hasNavigationBarInsets() : $hasInsets, insets: $insets"
}
