package core.model

/**
 * Why an instance's data is cleared: the user was deleted or unregistered, the environment was
 * switched, or the user logged out.
 */
enum class DataClearRequestTriggerPoint {
    DELETE_USER,
    UNREGISTER_USER,
    ENVIRONMENT_SWITCH,
    LOGOUT_USER
}
