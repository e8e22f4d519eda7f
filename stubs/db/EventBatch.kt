// Stand-in for the batch SdkBridge.initRemoteConfig flushes (a media library's internals, renamed).
package db

open class EventBatch {
    open fun flush() {}
}
