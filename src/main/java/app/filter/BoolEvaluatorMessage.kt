/*
 * Returns a log message chosen by mode: 0 reports a null filter value, and any other mode reports
 * an unsupported operator.
 */
package app.filter

import profileinstaller.ProfileInstaller

class BoolEvaluatorMessage(val evaluator: ProfileInstaller, val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (mode == 0) return "ConditionEvaluator_BoolEvaluator evaluate(): filter value is null"
        return "ConditionEvaluator_BoolEvaluator evaluate(): operator not supported"
    }
}
