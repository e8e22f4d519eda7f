package app.inapp.support

/**
 * The in-app module's deletion state; reset through [helper] when an instance is de-initialised
 * with its data removed.
 */
internal object UserDeletionHandler {

    @Volatile
    var inProgress = false

    val helper = SdkInstanceManager()
}
