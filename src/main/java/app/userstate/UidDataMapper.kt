package app.userstate

import core.model.SdkInstance
import datamap.CardBuilder

// Kind 0 adds the uid to a data map; any other kind matches an instance entry by its uid.
class UidDataMapper(val uid: String, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val builder = o as CardBuilder
                builder.put(this.uid, "uid")
                return Unit
            }
            else -> {
                val entry = o as Map.Entry<*, *>
                // A value that is not an SdkInstance throws ClassCastException.
                return (entry.value as SdkInstance).instanceMeta.instanceId == this.uid
            }
        }
    }
}
