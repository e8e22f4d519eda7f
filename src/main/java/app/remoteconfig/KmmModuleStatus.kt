package app.remoteconfig

/**
 * On/off flag of the shared (KMM) condition evaluator module.
 */
data class KmmModuleStatus(val isConditionEvaluatorEnabled: Boolean)
