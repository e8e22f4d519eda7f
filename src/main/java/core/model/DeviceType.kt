package core.model

/** The kind of device the app runs on, as sent with in-app requests. */
enum class DeviceType {
    MOBILE,
    TABLET,
    TV
}
