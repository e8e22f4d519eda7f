/*
 * Supplies an enum serializer for TimeReference whose constants are matched by declaration
 * position to relative_past, relative_future and absolute; the three-slot annotation array must
 * keep the same count.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package condition.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object DateValueTypeDescriptor : () -> KSerializer<TimeReference> {
  override fun invoke(): KSerializer<TimeReference> =
    createAnnotatedEnumSerializer("com.moengage.condition.evaluator.internal.model.DateValueType",
        TimeReference.values(), arrayOf("relative_past", "relative_future", "absolute"),
        arrayOf(null, null, null), null)
}
