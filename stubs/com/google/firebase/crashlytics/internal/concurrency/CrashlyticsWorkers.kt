// Stand-in for Firebase Crashlytics' worker checks that app/util/MessageSupplier calls through the companion; each gives no message here.
package com.google.firebase.crashlytics.internal.concurrency

class CrashlyticsWorkers {

    companion object {
        fun a(): Any? = null

        fun b(): Any? = null

        fun c(): Any? = null
    }
}
