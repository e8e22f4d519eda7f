package modules

import android.content.Context

/**
 * A module's listener on the SDK: the module hears a reset of the SDK and the app going to the
 * background.
 */
interface ModuleListener {

    fun onReset(context: Context) {}

    /** The app went to the background. */
    fun syncAllCards(context: Context) {}
}
