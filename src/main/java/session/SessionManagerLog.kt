package session

import app.session.SessionManager2

/** Log texts of the session manager, by kind. */
internal class SessionManagerLog(val manager: SessionManager2, val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        22 -> "Core_SessionManager onSdkStateChanged() : refreshing the session"
        else -> "Core_SessionManager "
    }
}
