/*
 * Supplies an enum serializer for ConditionOperator whose constants are matched by declaration
 * position to nineteen camelCase wire names, from is to empty, with a null annotation array of the
 * same nineteen slots. Adding or reordering ConditionOperator constants needs the same change in
 * both arrays.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package condition.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object SupportedOperatorDescriptor : () -> KSerializer<ConditionOperator> {
  override fun invoke(): KSerializer<ConditionOperator> =
    createAnnotatedEnumSerializer("com.moengage.condition.evaluator.internal.model.SupportedOperator",
        ConditionOperator.values(),
        arrayOf("is", "lessThan", "greaterThan", "between", "in", "exists", "contains",
            "containsInTheFollowing", "startsWith", "startsWithInTheFollowing", "endsWith",
            "endsWithInTheFollowing", "inTheLast", "inTheNext", "after", "before", "on", "today",
            "empty"), arrayOf(null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null), null)
}
