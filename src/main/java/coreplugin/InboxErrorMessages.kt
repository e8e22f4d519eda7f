package coreplugin

import inbox.InboxPluginHandler

/** Log texts of the inbox plugin's replies, chosen by [kind]. */
class InboxErrorMessages(private val plugin: InboxPluginHandler, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        12 -> "MoEngageInboxPlugin fetchMessages() : "
        else -> null
    }
}
