/*
 * Builds a string evaluator log message chosen by mode: 0 when caseSensitive or value is null, and
 * any other mode reports an unsupported operator.
 */
package app.filter

import app.messaging.InAppMessageManager

class StringEvaluatorMessage(val evaluator: InAppMessageManager, val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (mode == 0) return "ConditionEvaluator_StringEvaluator evaluate(): caseSensitive or value is null"
        return "ConditionEvaluator_StringEvaluator evaluate(): operator not supported"
    }
}
