/*
 * Converts between CampaignPathInfo, which holds a path as a tree of EventNode sets, and the
 * TriggerCampaign rows of LocalRepositoryImpl, which hold it as nested JSON. Writes go through
 * toTriggerCampaign and nodesToJson, and reads go through getCampaignPaths and jsonToNodes, so
 * each pair must stay the mirror image of the other. Storage errors are handled by the repository,
 * not here.
 */
package storage

import campaign.CampaignModule
import campaign.CampaignPathInfo
import campaign.EventNode
import campaign.EventType
import campaign.NodeType
import org.json.JSONArray
import org.json.JSONObject
import trigger.TriggerCampaign

/**
 * The stored trigger-campaign paths of one SDK instance, as the evaluator works with them. A path
 * is stored as {"nodes": [...]}, each node with its event, condition, types, whether it was
 * performed and its next nodes.
 */
class CampaignSession(val localRepository: LocalRepositoryImpl) {

    /**
     * Inserts without an existence check; saveCampaignPath is the method that updates an existing
     * row instead.
     */
    fun addCampaignPath(campaignPathInfo: CampaignPathInfo) {
        localRepository.saveCampaignForModule(toTriggerCampaign(campaignPathInfo))
    }

    /**
     * Stores the path's current state, adding the row when the campaign has none yet.
     */
    fun saveCampaignPath(campaignPathInfo: CampaignPathInfo) {
        // Existence is read through getCampaignPath, so a row that fails to read or decrypt counts
        // as absent.
        if (localRepository.isCampaignPathExist(campaignPathInfo.campaignId)) {
            localRepository.updateCampaignForModule(toTriggerCampaign(campaignPathInfo))
        } else {
            localRepository.saveCampaignForModule(toTriggerCampaign(campaignPathInfo))
        }
    }

    fun updateExpiryTime(expiryTime: Long, campaignId: String) {
        localRepository.updateExpiryTimeForCampaign(campaignId, expiryTime)
    }

    /**
     * A row without a nodes array gives an empty path rather than an error.
     */
    fun getCampaignPaths(module: CampaignModule): List<CampaignPathInfo> =
        localRepository.getActiveCampaignsForModule(module).map { campaign ->
            CampaignPathInfo(
                campaign.module,
                campaign.campaignId,
                campaign.campaignExpiryTime,
                jsonToNodes(campaign.campaignPath.optJSONArray("nodes") ?: JSONArray()),
                campaign.primaryEventTime,
                campaign.timeForSecondaryEvent,
                campaign.enrichedEvent
            )
        }

    fun getCampaignIds(module: CampaignModule): Set<String> = localRepository.getAllCampaignIdsForModule(module)

    fun deleteCampaigns(module: CampaignModule) {
        localRepository.deleteAllCampaignsForModule(module)
    }

    /**
     * allowedDurationForSecondaryCondition is stored as timeForSecondaryEvent and
     * lastPerformedPrimaryEvent as enrichedEvent; getCampaignPaths maps them back by position.
     */
    private fun toTriggerCampaign(campaignPathInfo: CampaignPathInfo) = TriggerCampaign(
        campaignPathInfo.campaignId,
        campaignPathInfo.campaignModule,
        JSONObject().put("nodes", nodesToJson(campaignPathInfo.campaignPath)),
        campaignPathInfo.primaryEventTime,
        campaignPathInfo.campaignExpiryTime,
        campaignPathInfo.allowedDurationForSecondaryCondition,
        campaignPathInfo.lastPerformedPrimaryEvent
    )

    /**
     * Recurses through next_nodes. For example, node A with one next node B gives [{event_name: A,
     * ..., next_nodes: [{event_name: B, ..., next_nodes: []}]}].
     */
    private fun nodesToJson(nodes: Set<EventNode>): JSONArray {
        val array = JSONArray()
        for (node in nodes) {
            val json = JSONObject()
                .put("event_name", node.eventName)
                .put("event_type", node.eventType.name)
                .put("node_type", node.nodeType.name)
                .put("has_node_matched", node.hasNodeMatched)
                .put("next_nodes", nodesToJson(node.nextNodes))
            // Left out when null; optJSONObject in jsonToNodes reads the absence back as null.
            node.eventAttribute?.let { json.put("event_attributes", it) }
            array.put(json)
        }
        return array
    }

    private fun jsonToNodes(array: JSONArray): LinkedHashSet<EventNode> {
        val nodes = LinkedHashSet<EventNode>()
        for (index in 0 until array.length()) {
            val json = array.getJSONObject(index)
            // Event and node types come back through valueOf, so a stored name with no matching
            // constant throws IllegalArgumentException. A missing event_name throws JSONException.
            nodes.add(
                EventNode(
                    json.getString("event_name"),
                    json.optJSONObject("event_attributes"),
                    EventType.valueOf(json.getString("event_type")),
                    NodeType.valueOf(json.getString("node_type")),
                    json.optBoolean("has_node_matched", false),
                    jsonToNodes(json.optJSONArray("next_nodes") ?: JSONArray())
                )
            )
        }
        return nodes
    }
}
