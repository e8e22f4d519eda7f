// Stand-in for unidentified library internals: a holder of a config delegate (the kind 6 side).
package app.settings

import app.options.ConfigSource

class ConfigHolder(@JvmField val delegate: Delegate) {
    fun interface Delegate {
        fun update(source: ConfigSource)
    }
}
