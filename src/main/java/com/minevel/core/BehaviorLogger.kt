package com.minevel.core

import org.json.JSONObject

/**
 * Sends how long each screen stayed in front, once it leaves.
 */
class BehaviorLogger(private val systemTimer: SystemTimer, private val socket: SocketClient) {
    private var screen: String? = null
    private var resumedAt: Long? = null

    fun onScreenResumed(screen: String) {
        this.screen = screen
        resumedAt = systemTimer.now()
    }

    fun onScreenPaused() {
        val startedAt = resumedAt ?: return
        socket.emit(
            "behavior",
            JSONObject()
                .put("screen", screen)
                .put("duration", systemTimer.now() - startedAt)
        )
        screen = null
        resumedAt = null
    }

    // The screen in front is forgotten without being sent.
    fun stop() {
        screen = null
        resumedAt = null
    }
}
