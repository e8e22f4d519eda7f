// Stand-in for an unidentified library's message bridge: a handler given a message text and the callback for its answer.
package app.runner

import callbacks.MessageCallback

interface MessageHandler {
    fun handleMessage(message: String, callback: MessageCallback)
}
