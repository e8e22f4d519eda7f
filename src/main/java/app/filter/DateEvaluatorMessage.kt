/*
 * Builds a date evaluator log message when invoked, chosen by mode: 0 for a missing valueType, 1
 * for a between operator without value1, and any other mode for an unsupported operator.
 */
package app.filter

import core.DateEvaluator

class DateEvaluatorMessage(
    val evaluator: DateEvaluator,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> "ConditionEvaluator_DateEvaluator evaluate(): valueType can't be null for date type"
            1 -> "ConditionEvaluator_DateEvaluator evaluate(): value1 can't be null for between operator"
            else -> "ConditionEvaluator_DateEvaluator evaluate(): operator not supported"
        }
    }
}
