// Stand-in for unidentified library internals: a holder of a config delegate (the kind 4 side).
package app.storage

import app.options.ConfigSource

class StoreHolder(@JvmField val delegate: Delegate) {
    fun interface Delegate {
        fun update(source: ConfigSource)
    }
}
