package appstatus

/**
 * Whether the app was freshly installed or updated from an earlier version.
 */
enum class AppStatus {
    INSTALL,
    UPDATE
}
