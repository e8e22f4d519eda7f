package core

import app.media.ThreadSafeHolder

/**
 * Core objects of each SDK instance that live beyond one call, keyed by instance id.
 */
object CoreProviders {

    /** One user deletion handler per instance, so deletions of an instance run one at a time. */
    @JvmField
    val deletionHandlers = ThreadSafeHolder(15)
}
