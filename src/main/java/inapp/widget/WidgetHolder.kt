package inapp.widget

import ui.style.WidgetBuilderMeta

/**
 * A nudge whose video failed to load: the meta it was built from.
 */
class WidgetHolder(val meta: WidgetBuilderMeta) {
    internal val tag = "InApp_10.1.0_WidgetHolder"
}

/**
 * Log texts of a nudge's video failure, by kind.
 */
class NudgeLogMessage(private val holder: WidgetHolder, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        5 -> "${holder.tag} onError(): Video couldn't be loaded"
        7 -> "${holder.tag} onError(): Removing the nudge"
        else -> "${holder.tag} onError(): Couldn't remove the nudge"
    }
}
