package com.moengage.firebase

/** The FCM module's public helper, one per app; its callers create it on first use. */
class MoEFireBaseHelper(val kind: Int) {

    companion object {
        /** The helper, set under a lock on this class by whichever caller needs it first. */
        @JvmField
        var b: MoEFireBaseHelper? = null
    }
}
