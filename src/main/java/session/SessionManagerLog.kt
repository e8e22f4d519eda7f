package session

import app.session.SessionManager

/** Log texts of the session manager, by kind. */
internal class SessionManagerLog(val manager: SessionManager, val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        22 -> "Core_SessionManager onSdkStateChanged() : refreshing the session"
        else -> "Core_SessionManager "
    }
}
