/*
 * Implements several unrelated callback and provider interfaces in one class. matches checks a
 * campaign attribute filter against a JSON array of tracked event attributes, passing both sides
 * through the filter's case sensitivity before comparing. get builds a JobSchedulerConfig from one
 * JobConfig per event priority, and construct and createList return new empty containers.
 * loadModule asks a ProviderResolver for up to two version numbers to fill an InstallResult, and
 * onFailure logs failed module install requests. The members share no state, so they can be called
 * in any order.
 */
package analytics2

import android.content.Context
import app.auth.AccessTokenCallback
import app.config.ConfigProvider
import app.filter.FilterMatcher
import app.functions.PlatformFactory
import install.InstallResult
import configdi.ScheduleConfigProvider as Provider2
import app.wrapper.ValueFormatter
import com.google.android.gms.tasks.OnFailureListener
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import condition.model.AttributeFilter
import condition.model.ConditionOperator
import condition.model.LogicalOperator
import evaluator.AttributeValue
import ipc.ModuleLoader
import ipc.ProviderResolver
import kotlinx.serialization.json.JsonElement as JsonNode
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import listener.ChangeListener
import scheduling.JobConfig
import scheduling.JobConstraint
import scheduling.JobSchedulerConfig
import tasks.TaskRunner
import eventpriority.EventPriority as Priority
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class ModuleConfigProvider : Provider2, AccessTokenCallback, FilterMatcher, ChangeListener, ModuleLoader, OnFailureListener, ConfigProvider {
    /**
     * @param campaignAttributeFilter The filter to evaluate
     * @param trackedEventAttributes The attributes to match against
     * @return Whether or not the attributes match the filter condition
     */
    override fun matches(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonNode
    ): Boolean {
        TaskRunner.log {
            "matches($trackedEventAttributes)"
        }

        val operator: ConditionOperator = campaignAttributeFilter.operator
        val elementValue: JsonNode? = campaignAttributeFilter.value
        val caseSensitive: Boolean? = campaignAttributeFilter.caseSensitive
        val negate: Boolean = campaignAttributeFilter.negate
        val arrayFilterType: LogicalOperator? = campaignAttributeFilter.arrayFilterType

        // Matching against attributes needs both a constraint value and a case sensitivity
        if (elementValue != null && caseSensitive != null) {
            // A negated filter always uses ANY_OF and ignores arrayFilterType; without negation, a
            // missing arrayFilterType also falls back to ANY_OF.
            val type: LogicalOperator =
                if (negate) LogicalOperator.ANY_OF else arrayFilterType ?: LogicalOperator.ANY_OF
            // trackedEventAttributes must be a JSON array of primitives, since jsonArray and
            // jsonPrimitive throw IllegalArgumentException otherwise; each value is wrapped
            // together with the filter's case sensitivity.
            val trackedAttributes: ArrayList<AttributeValue> = trackedEventAttributes.jsonArray.let { e ->
                ArrayList<AttributeValue>(e.size).apply {
                    e.forEach {
                        add(
                            AttributeValue(
                                it.jsonPrimitive.content,
                                caseSensitive
                            )
                        )
                    }
                }
            }

            // An empty array never matches, even for ALL_OF, which would otherwise reach the
            // post-loop return and come out true.
            if (trackedAttributes.isEmpty()) {
                TaskRunner.log {
                    "matches() - tried to match, but no ATTRIBUTE elements found"
                }
                return false
            }

            when (operator) {
                ConditionOperator.EQUAL_TO -> {
                    // The constraint goes through ValueFormatter.format with the same case
                    // sensitivity used to build each AttributeValue, so both sides are handled
                    // alike before equals.
                    val constraintAttributeValue = ValueFormatter.format(elementValue.jsonPrimitive.content, caseSensitive)
                    // ALL_OF leaves with false at the first mismatch and ANY_OF with true at the
                    // first match; the return inside the forEach lambda exits matches itself, not
                    // just the lambda.
                    trackedAttributes.forEach {
                        when (type) {
                            LogicalOperator.ALL_OF -> {
                                if (!constraintAttributeValue.equals(
                                        it.value()
                                    )
                                ) {
                                    return false
                                }
                            }
                            LogicalOperator.ANY_OF -> {
                                if (constraintAttributeValue.equals(
                                        it.value()
                                    )
                                ) {
                                    return true
                                }
                            }
                            else -> {}
                        }
                    }
                    // Reached only when no early exit fired: for ALL_OF every value matched,
                    // giving true, and for ANY_OF none matched, giving false. Example: ALL_OF with
                    // constraint a and tracked [a, a] returns true here, while [a, b] returns
                    // false in the loop at b. Any other LogicalOperator also ends with false.
                    return type == LogicalOperator.ALL_OF
                }
                // Same early-exit scheme as EQUAL_TO, but each tracked value is tested with
                // contains on the formatted constraint.
                ConditionOperator.CONTAINS -> {
                    val constraintAttributeValue = ValueFormatter.format(elementValue.jsonPrimitive.content, caseSensitive)
                    trackedAttributes.forEach {
                        when (type) {
                            LogicalOperator.ALL_OF -> {
                                if (!it.contains(
                                        constraintAttributeValue
                                    )
                                ) {
                                    return false
                                }
                            }
                            LogicalOperator.ANY_OF -> {
                                if (it.contains(
                                        constraintAttributeValue
                                    )
                                ) {
                                    return true
                                }
                            }
                            else -> {}
                        }
                    }
                    return type == LogicalOperator.ALL_OF
                }
                // Prefix test using the same ALL_OF and ANY_OF exits as above.
                ConditionOperator.STARTS_WITH -> {
                    val constraintAttributeValue = ValueFormatter.format(elementValue.jsonPrimitive.content, caseSensitive)
                    trackedAttributes.forEach {
                        when (type) {
                            LogicalOperator.ALL_OF -> {
                                if (!it.startsWith(
                                        constraintAttributeValue
                                    )
                                ) {
                                    return false
                                }
                            }
                            LogicalOperator.ANY_OF -> {
                                if (it.startsWith(
                                        constraintAttributeValue
                                    )
                                ) {
                                    return true
                                }
                            }
                            else -> {}
                        }
                    }
                    return type == LogicalOperator.ALL_OF
                }
                // Suffix test using the same ALL_OF and ANY_OF exits as above.
                ConditionOperator.ENDS_WITH -> {
                    val constraintAttributeValue = ValueFormatter.format(elementValue.jsonPrimitive.content, caseSensitive)
                    trackedAttributes.forEach {
                        when (type) {
                            LogicalOperator.ALL_OF -> {
                                if (!it.endsWith(
                                        constraintAttributeValue
                                    )
                                ) {
                                    return false
                                }
                            }
                            LogicalOperator.ANY_OF -> {
                                if (it.endsWith(
                                        constraintAttributeValue
                                    )
                                ) {
                                    return true
                                }
                            }
                            else -> {}
                        }
                    }
                    return type == LogicalOperator.ALL_OF
                }
                ConditionOperator.IN -> {
                    // For IN the filter value must itself be a JSON array; each entry is formatted
                    // with the filter's case sensitivity into the list of allowed strings.
                    val attributeValues = elementValue.jsonArray.let { e ->
                        ArrayList<String>(e.size).apply {
                            e.forEach {
                                add(
                                    ValueFormatter.format(it.jsonPrimitive.content, caseSensitive)
                                )
                            }
                        }
                    }

                    // Example: ANY_OF with allowed [x, y] and tracked [z, y] passes over z and
                    // returns true at y, while ALL_OF on the same input returns false at z.
                    trackedAttributes.forEach {
                        val hasAttribute = attributeValues.contains(
                            it.value()
                        )

                        if (hasAttribute) {
                            if (type == LogicalOperator.ANY_OF) {
                                return true
                            }
                        } else {
                            if (type == LogicalOperator.ALL_OF) {
                                return false
                            }
                        }
                    }
                    return type == LogicalOperator.ALL_OF
                }
                else -> {
                    TaskRunner.log {"matches() - no ATTRIBUTE means & unknown operator"}
                    return false
                }
            }
        }

        TaskRunner.log {"matches() - no ATTRIBUTE means & no element/case"}

        // Without a value or case sensitivity only EXISTS matches, and it returns true without
        // reading the tracked attributes at all.
        return when (operator) {
            ConditionOperator.EXISTS -> true
            else -> false
        }
    }

    override fun get(): Any {
        val clock = PlatformFactory(0)

        // DEFAULT, HIGHEST and VERY_LOW each get a JobConfig; all three share 86400000L as the
        // second argument and differ in the first, and only VERY_LOW carries a constraint,
        // DEVICE_IDLE, in an unmodifiable set.
        val defaultJobConfig = JobConfig(
            30000L,
            86400000L,
            Collections.emptySet()
        )

        val configs = HashMap<Priority, JobConfig>()
        configs[Priority.DEFAULT] = defaultJobConfig
        configs[Priority.HIGHEST] = JobConfig(
            1000L,
            86400000L,
            Collections.emptySet()
        )
        configs[Priority.VERY_LOW] = JobConfig(
            86400000L,
            86400000L,
            Collections.unmodifiableSet(HashSet(Arrays.asList(JobConstraint.DEVICE_IDLE)))
        )
        // With the three keys inserted above, any Priority enum holding more than three values
        // makes this throw IllegalStateException.
        if (configs.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }

        return JobSchedulerConfig(clock, configs)
    }

    /**
     * Each call returns a new empty ConcurrentHashMap, and createList likewise a new ArrayList, so
     * callers never share an instance.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()

    override fun createList(): Any = ArrayList<Any>()

    /**
     * The grant type and token path returned here are fixed strings that do not depend on any
     * input.
     */
    override fun getGrantType(): String = "fb_extend_sso_token"

    override fun getTokenPath(): String = "oauth/access_token"

    override fun loadModule(
        context: Context,
        moduleName: String,
        resolver: ProviderResolver
    ): InstallResult {
        val result = InstallResult()
        // A non-zero result from the first lookup sets selection 1 and skips the second lookup
        // entirely.
        result.resolvedVersion = resolver.resolveVersion(context, moduleName, true)

        if (result.resolvedVersion != 0) {
            result.selection = 1
            return result
        }

        // Only reached when resolveVersion returned 0.
        result.moduleVersion = resolver.resolveModuleVersion(context, moduleName)

        // When both lookups return 0, the result keeps whatever selection InstallResult starts
        // with.
        if (result.moduleVersion == 0) {
            return result
        }

        // A zero resolved version with a non-zero module version gives selection -1.
        result.selection = -1
        return result
    }

    override fun onFailure(e: Exception) {
        // The failure is only logged under the OptionalModuleUtils tag; nothing is retried or
        // changed.
        LogInstrumentation.e(
            "OptionalModuleUtils",
            "Failed to request modules install request",
            e
        )
    }
}
