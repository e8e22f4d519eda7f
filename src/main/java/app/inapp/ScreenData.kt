package app.inapp

/**
 * The screen the last triggered in-app check ran on: the activity name and its orientation. A
 * null name with orientation -1 means no screen is recorded.
 */
internal data class ScreenData(val name: String?, val orientation: Int)
