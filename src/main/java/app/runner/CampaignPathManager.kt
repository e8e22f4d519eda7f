/*
 * Converts trigger JSON into a graph of EventNode objects and back. buildCampaignPath makes one
 * PRIMARY node per primary filter and hangs one secondary node set, built recursively from the
 * secondary condition, under each of them. buildTriggerCondition walks such a graph back into
 * trigger JSON and relies on that shared set. resetNodes clears the match flag across the whole
 * graph so the path can be evaluated again.
 */
package app.runner

import campaign.EventNode
import campaign.EventType
import campaign.NodeType
import core.model.SdkInstance
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the event paths of a trigger campaign and resets them.
 *
 * A trigger is {"primary_condition": C, "secondary_condition": C} where a condition C is
 * {"filter_operator": "and" | "or", "filters": [...]}. A filter is a condition again, or an
 * event {"filter_type": "event", "action_name", "attributes", "executed"}; "executed" false makes
 * a has-not-executed condition. Every primary event starts the path, and the secondary condition
 * follows it: "and" chains its parts, "or" offers them side by side.
 */
class CampaignPathManager(private val sdkInstance: SdkInstance) {

    val evaluator = CampaignEvaluator(sdkInstance)

    /**
     * primary_condition is required, and getJSONObject throws when it is missing; with no
     * secondary condition, the primary nodes alone are the path.
     */
    fun buildCampaignPath(trigger: JSONObject): Set<EventNode> {
        sdkInstance.logger.log(message = PathManagerPayloadLog(this, trigger, 0))
        val primaryNodes = buildPrimaryTriggeredPath(trigger.getJSONObject("primary_condition"))
        val secondaryCondition = trigger.optJSONObject("secondary_condition")
        if (secondaryCondition == null) {
            sdkInstance.logger.log(message = PathManagerLog(this, 7))
            return primaryNodes
        }
        val secondaryNodes = buildSecondaryTriggeredPath(secondaryCondition)
        // The same secondary node objects go under every primary node, so a flag set on one of
        // them is seen from all the primaries.
        for (node in primaryNodes) {
            node.nextNodes.addAll(secondaryNodes)
        }
        return primaryNodes
    }

    /**
     * The primary operator is never read and each filter is taken as an event, so a nested
     * condition here fails at action_name.
     */
    private fun buildPrimaryTriggeredPath(condition: JSONObject): LinkedHashSet<EventNode> {
        sdkInstance.logger.log(message = PathManagerPayloadLog(this, condition, 2))
        val filters = condition.getJSONArray("filters")
        sdkInstance.logger.log(message = PathManagerFiltersLog(this, filters, 1))
        val nodes = LinkedHashSet<EventNode>()
        for (index in 0 until filters.length()) {
            val filter = filters.getJSONObject(index)
            nodes.add(buildEventNode(filter, NodeType.PRIMARY))
        }
        return nodes
    }

    private fun buildSecondaryTriggeredPath(condition: JSONObject): LinkedHashSet<EventNode> {
        sdkInstance.logger.log(message = PathManagerPayloadLog(this, condition, 3))
        // A filter with no filters array is a single event, and this case ends the recursion.
        if (!condition.has("filters")) {
            sdkInstance.logger.log(message = PathManagerLog(this, 8))
            return linkedSetOf(buildEventNode(condition, NodeType.SECONDARY))
        }
        val filters = condition.getJSONArray("filters")
        sdkInstance.logger.log(message = PathManagerFiltersLog(this, filters, 0))
        // A missing operator counts as and, and the comparison ignores case.
        val isAnd = condition.optString("filter_operator", "and").equals("and", ignoreCase = true)
        var path = LinkedHashSet<EventNode>()
        // Example: and over [A, {or: [B, C]}] first gives {A}, then appends {B, C} under A, so it
        // returns {A} with A.nextNodes = {B, C}. An or over the same parts returns {A, B, C} side
        // by side.
        for (index in 0 until filters.length()) {
            val part = buildSecondaryTriggeredPath(filters.getJSONObject(index))
            if (isAnd) {
                path = appendTwoPathsWithAndOperator(path, part)
            } else {
                path.addAll(part)
            }
        }
        if (filters.length() == 1) sdkInstance.logger.log(message = PathManagerLog(this, 13))
        return path
    }

    private fun buildEventNode(filter: JSONObject, nodeType: NodeType): EventNode {
        // executed defaults to true; action_name is required, and getString throws without it.
        val eventType = if (filter.optBoolean("executed", true)) EventType.HAS_EXECUTED else EventType.HAS_NOT_EXECUTED
        return EventNode(
            filter.getString("action_name"),
            filter.optJSONObject("attributes"),
            eventType,
            nodeType,
            false,
            LinkedHashSet()
        )
    }

    /**
     * The second path follows every last node of the first one.
     */
    private fun appendTwoPathsWithAndOperator(
        firstPath: LinkedHashSet<EventNode>,
        secondPath: LinkedHashSet<EventNode>
    ): LinkedHashSet<EventNode> {
        // The first path is empty at the start of an and loop, so the first part simply becomes
        // the path.
        if (firstPath.isEmpty()) {
            sdkInstance.logger.log(message = PathManagerLog(this, 11))
            return secondPath
        }
        if (secondPath.isEmpty()) {
            sdkInstance.logger.log(message = PathManagerLog(this, 10))
            return firstPath
        }
        // Only the leaves of the first path get the second path, so its steps follow all earlier
        // ones in order.
        for (node in getLastNodesForPath(firstPath)) {
            node.nextNodes.addAll(secondPath)
        }
        return firstPath
    }

    private fun getLastNodesForPath(path: Set<EventNode>): Set<EventNode> {
        val lastNodes = LinkedHashSet<EventNode>()
        // This is a breadth-first walk. A node reached from several parents is kept once by the
        // set, and paths built here never point back to earlier nodes, so the walk ends.
        val pending = ArrayDeque(path)
        while (pending.isNotEmpty()) {
            val node = pending.removeFirst()
            if (node.nextNodes.isEmpty()) {
                lastNodes.add(node)
            } else {
                pending.addAll(node.nextNodes)
            }
        }
        sdkInstance.logger.log(message = PathManagerNodesLog(this, lastNodes, 0))
        return lastNodes
    }

    /**
     * Marks every node of the path, next nodes included, as not performed.
     */
    fun resetNodes(nodes: Set<EventNode>) {
        try {
            // Shared secondary nodes are reached once for each primary node, and clearing them
            // again changes nothing.
            for (node in nodes) {
                node.hasNodeMatched = false
                resetNodes(node.nextNodes)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = PathManagerLog(this, 0))
        }
    }

    /**
     * The trigger condition of a path in the form it is built from, primary events with their
     * secondary condition; an empty path gives an empty object.
     */
    fun buildTriggerCondition(path: Set<EventNode>): JSONObject {
        sdkInstance.logger.log(message = PathManagerNodesLog(this, path, 1))
        if (path.isEmpty()) {
            sdkInstance.logger.log(message = PathLookupLog(this, 14))
            return JSONObject()
        }
        val primaryFilters = JSONArray()
        for (node in path) {
            primaryFilters.put(getFilterObject(node))
        }
        // Primary events are always joined by or, since each one alone starts the path.
        val primaryCondition = JSONObject().put("filter_operator", "or").put("filters", primaryFilters)
        sdkInstance.logger.log(message = PathManagerPayloadLog(this, primaryCondition, 4))
        val trigger = JSONObject().put("primary_condition", primaryCondition)
        // Only the first node's next nodes are read, because buildCampaignPath gives every primary
        // node the same secondary set.
        val nextNodes = path.first().nextNodes
        if (nextNodes.isNotEmpty()) {
            sdkInstance.logger.log(message = PathLookupLog(this, 15))
            trigger.put("secondary_condition", getSecondaryNodeFilters(nextNodes))
        }
        sdkInstance.logger.log(message = PathManagerPayloadLog(this, trigger, 1))
        return trigger
    }

    private fun getSecondaryNodeFilters(nodes: Set<EventNode>): JSONObject {
        sdkInstance.logger.log(message = PathManagerLog(this, 21))
        val filters = JSONArray()
        for (node in nodes) {
            if (node.nextNodes.isEmpty()) {
                sdkInstance.logger.log(message = PathManagerLog(this, 22))
                filters.put(getFilterObject(node))
            } else {
                sdkInstance.logger.log(message = PathManagerLog(this, 23))
                // A node with followers becomes an and of itself and what follows; for example, A
                // with next {B, C} gives {and: [A, {or: [B, C]}]}, the form
                // buildSecondaryTriggeredPath reads back.
                filters.put(
                    JSONObject().put("filter_operator", "and").put(
                        "filters",
                        JSONArray().put(getFilterObject(node)).put(getSecondaryNodeFilters(node.nextNodes))
                    )
                )
            }
        }
        // A single branch is returned as it is rather than wrapped in a one-item or.
        if (nodes.size == 1) {
            sdkInstance.logger.log(message = PathManagerLog(this, 24))
            return filters.getJSONObject(0)
        }
        sdkInstance.logger.log(message = PathManagerLog(this, 27))
        return JSONObject().put("filter_operator", "or").put("filters", filters)
    }

    private fun getFilterObject(node: EventNode): JSONObject {
        // executed is false only for a has-not-executed node, and attributes are left out when the
        // node has none, matching the defaults of buildEventNode.
        val filter = JSONObject()
            .put("filter_type", "event")
            .put("action_name", node.eventName)
            .put("executed", node.eventType == EventType.HAS_EXECUTED)
        node.eventAttribute?.let { filter.put("attributes", it) }
        return filter
    }
}
