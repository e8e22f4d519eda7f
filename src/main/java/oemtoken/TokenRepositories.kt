package oemtoken

import app.media.ThreadSafeHolder

/** The OEM token repository of each SDK instance, keyed by instance id. */
object TokenRepositories {

    @JvmField
    val cache = ThreadSafeHolder(15)
}
