package pushhelper

/** The push module's public helper, one per app; its callers create it on first use. */
class PushHelper(val kind: Int) {

    companion object {
        /** Set under a lock on this class by whichever caller needs the helper first. */
        @JvmField
        var instance: PushHelper? = null
    }
}
