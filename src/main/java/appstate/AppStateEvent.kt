package appstate

/** The app's visibility changes handed to the app state listeners. */
enum class AppStateEvent {
    APP_FOREGROUND,
    APP_BACKGROUND
}
