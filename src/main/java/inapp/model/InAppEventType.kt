package inapp.model

/**
 * What happened to an in-app campaign, as reported to the app's in-app listeners.
 */
enum class InAppEventType {
    INAPP_SHOWN,
    INAPP_NAVIGATION,
    INAPP_CLOSED,
    INAPP_CUSTOM_ACTION
}
