package app.inapp

internal object InAppConstants {

    /** Prefix of the in-app module's log tags. */
    const val InApp = "InApp_10.1.0"
}
