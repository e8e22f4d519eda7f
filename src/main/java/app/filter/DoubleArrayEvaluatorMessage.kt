/*
 * Builds a double-array evaluator log message chosen by mode: 0 when the filter value or
 * arrayFilterType is null, 1 for an empty tracked value, 2 for a between operator without value1,
 * and otherwise an unsupported operator.
 */
package app.filter

import app.bridge.SdkBridge

class DoubleArrayEvaluatorMessage(
    val evaluator: SdkBridge,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> "ConditionEvaluator_DoubleArrayEvaluator evaluate(): filter value or arrayFilterType is null"
            1 -> "ConditionEvaluator_DoubleArrayEvaluator evaluate(): tracked value is empty"
            2 -> "ConditionEvaluator_DoubleArrayEvaluator evaluate(): value1 can't be null for between operator"
            else -> "ConditionEvaluator_DoubleArrayEvaluator evaluate(): operator not supported"
        }
    }
}
