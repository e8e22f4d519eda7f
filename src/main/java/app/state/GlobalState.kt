package app.state

import android.content.pm.ApplicationInfo

/** Process-wide state shared by every SDK instance. */
object GlobalState {

    /** The host app's info, read once at initialisation; null until then. */
    @Volatile
    var contextInfo: ApplicationInfo? = null
}
