package appstate

/** Receives the app's foreground and background changes. */
interface AppStateListener {
    fun onAppStateChange(appStateData: CommandData)
}
