package inapphelper

/** The in-app module's public helper, one per app; its callers create it on first use. */
class InAppHelper {

    companion object {
        /** Set under a lock on this class by whichever caller needs the helper first. */
        @JvmField
        var instance: InAppHelper? = null
    }
}
