@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.json

import app.midavik.BaseMidaVikRule
import app.midavik.MidaVikUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Builds the cached serializers of the frequency capping types: 8 the rule base class, any other
 * kind the unit enum.
 */
class JsonArrayFactory(val kind: Int) : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> {
        if (kind == 8) return PolymorphicSerializer(BaseMidaVikRule::class)
        return createSimpleEnumSerializer(
            "com.moengage.inapp.internal.model.frequencycapping.MidaVikUnit",
            MidaVikUnit.values()
        )
    }
}
