package inapp

/**
 * Registered by the app or a plugin in the instance's in-app cache to hear of the actions of the
 * in-apps shown.
 */
interface InAppActionListener {

    /** An action of an in-app for the app to run; true when it was handed on. */
    fun onActionPerformed(data: InAppData): Boolean
}
