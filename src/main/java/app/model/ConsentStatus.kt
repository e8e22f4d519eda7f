package app.model

/** Whether the SDK may run for the user, as set at initialisation. */
enum class ConsentStatus {
    ENABLED,
    DISABLED
}
