package ui.style

/**
 * The in-app state every campaign is checked against, all times in seconds: no campaign shows
 * until globalDelay has passed since the last one was shown.
 */
class GlobalState(val globalDelay: Long, val lastShowTime: Long, val currentTime: Long) {

    override fun toString(): String {
        return "GlobalState(globalDelay=$globalDelay, lastShowTime=$lastShowTime, currentTime=$currentTime)"
    }
}
