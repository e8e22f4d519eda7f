/*
 * Supplies the enum serializer for LogicalOperator, matching its constants by declaration position
 * to the names any_of and all_of, with no per-entry annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package condition.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object ArrayFilterTypeDescriptor : () -> KSerializer<LogicalOperator> {
  override fun invoke(): KSerializer<LogicalOperator> =
    createAnnotatedEnumSerializer("com.moengage.condition.evaluator.internal.model.ArrayFilterType",
        LogicalOperator.values(), arrayOf("any_of", "all_of"), arrayOf(null, null), null)
}
