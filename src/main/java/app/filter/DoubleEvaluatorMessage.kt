/*
 * Builds a double evaluator log message chosen by mode: 0 for a null filter value, 1 for a between
 * operator without value1, and any other mode for an unsupported operator.
 */
package app.filter

import numeric.DoubleEvaluator

class DoubleEvaluatorMessage(
    val evaluator: DoubleEvaluator,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> "ConditionEvaluator_DoubleEvaluator evaluate(): filter value is null"
            1 -> "ConditionEvaluator_DoubleEvaluator evaluate(): value1 can't be null for between operator"
            else -> "ConditionEvaluator_DoubleEvaluator evaluate(): operator not supported"
        }
    }
}
