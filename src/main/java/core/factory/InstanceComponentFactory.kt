package core.factory

import core.model.SdkInstance
import core.state.SdkStatus

/** Creates a per-instance component for the component cache; [kind] picks which. */
class InstanceComponentFactory(private val sdkInstance: SdkInstance, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        4 -> SdkStatus(sdkInstance)
        else -> throw IllegalArgumentException("Unknown component kind: $kind")
    }
}
