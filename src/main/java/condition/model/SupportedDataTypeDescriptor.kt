/*
 * Supplies an enum serializer for AttributeType whose constants are matched by position to string,
 * double, bool, datetime, array_string and array_double, so reordering the enum changes each
 * constant's wire name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package condition.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object SupportedDataTypeDescriptor : () -> KSerializer<AttributeType> {
  override fun invoke(): KSerializer<AttributeType> =
    createAnnotatedEnumSerializer("com.moengage.condition.evaluator.internal.model.SupportedDataType",
        AttributeType.values(), arrayOf("string", "double", "bool", "datetime", "array_string", "array_double"),
        arrayOf(null, null, null, null, null, null), null)
}
