/*
 * Builds a string-array evaluator log message chosen by mode: 0 when the filter value,
 * caseSensitive or arrayFilterType is null, 1 for an empty tracked value, and otherwise an
 * unsupported operator.
 */
package app.filter

import analytics2.ModuleConfigProvider

class StringArrayEvaluatorMessage(
    val evaluator: ModuleConfigProvider,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> "ConditionEvaluator_StringArrayEvaluator evaluate(): filter value or caseSensitive or arrayFilterType is null"
            1 -> "ConditionEvaluator_StringArrayEvaluator evaluate(): tracked value is empty"
            else -> "ConditionEvaluator_StringArrayEvaluator evaluate(): operator not supported"
        }
    }
}
