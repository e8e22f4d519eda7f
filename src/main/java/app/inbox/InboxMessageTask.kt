/*
 * Runs one inbox action for a single message on whatever thread executes it. Type 0 marks the
 * message clicked and queues a NOTIFICATION_CLICKED_MOE tracking event built from the message's
 * campaign data; every other type deletes the message's row from the MESSAGES table. Both branches
 * catch and log any Throwable, so errors inside their try blocks never escape run.
 */
package app.inbox

import app.cards2.CardSyncManager as Properties
import android.content.Context
import app.core.Scheduler
import app.inbox2.LocalRepositoryLogger
import app.jobs.Job
import app.sdk.core.InstanceRegistry
import app.tasks.ActionRunnable
import app.tasks2.DeferredTask
import app.wrapper.WhereClause
import core.model.SdkInstance
import inbox.InboxLogSupplier
import inbox.InboxRepositoryProvider
import inbox.model.CampaignMessage
import logging.Logger2
import org.json.JSONObject

internal class InboxMessageTask(
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val inboxMessage: CampaignMessage,
    private val type: Int
) : Runnable {

    override fun run() {
        // Any type other than 0 deletes; InAppController passes 1 for deletion.
        when (type) {
            0 -> {
                val scheduler = Scheduler()
                try {
                    Logger2.log(sdkInstance.logger, 0, null, null, ActionRunnable(23, scheduler, inboxMessage), 7)
                    // A message with id -1 is logged and then ignored: it is neither marked
                    // clicked nor tracked.
                    if (inboxMessage.id == -1L) {
                        return
                    }
                    // Marking happens before the event is built, so a later failure, such as
                    // invalid JSON in moe_cid_attr, leaves the message marked clicked but
                    // untracked.
                    InboxRepositoryProvider.getRepository(context, sdkInstance).markClicked(inboxMessage)

                    val attributeList = Properties(2)
                    attributeList.addAttribute(inboxMessage.campaignId, "gcm_campaign_id")
                    attributeList.addAttribute("inbox", "source")
                    // The value is parsed as a JSON object, and each of its keys is copied with
                    // its raw value. For example, {"tag":"sale"} adds "sale" under the key "tag".
                    val myTargetValue = inboxMessage.payload.optString("moe_cid_attr")
                    if (!myTargetValue.isNullOrBlank()) {
                        val jsonObject = JSONObject(myTargetValue)
                        if (jsonObject.length() > 0) {
                            val keysIterator = jsonObject.keys()
                            while (keysIterator.hasNext()) {
                                val key = keysIterator.next()
                                val value = jsonObject.get(key)
                                attributeList.addAttribute(value, key)
                            }
                        }
                    }
                    val groupKey = inboxMessage.groupKey
                    if (groupKey != null) attributeList.addAttribute(groupKey, "group_key")
                    val collapseKey = inboxMessage.collapseKey
                    if (collapseKey != null) attributeList.addAttribute(collapseKey, "collapse_key")

                    val appId = sdkInstance.instanceMeta.instanceId
                    // The instance is looked up again by its id; if none is registered, the event
                    // is dropped without a log.
                    val instance = InstanceRegistry.getInstance(appId)
                    if (instance != null) {
                        instance.taskHandler.submit(
                            Job("TRACK_EVENT", false,
                                DeferredTask(3, instance, context, "NOTIFICATION_CLICKED_MOE", attributeList)
                            )
                        )
                    }
                } catch (e: Throwable) {
                    Logger2.log(sdkInstance.logger, 1, e, null, InboxLogSupplier(scheduler, 0), 4)
                }
            }
            else -> {
                // The repository is fetched outside the try, so only the delete itself is covered
                // by the catch.
                val localRepository = InboxRepositoryProvider.getRepository(context, sdkInstance).localRepository
                try {
                    // The id is bound as a string argument to the placeholder rather than placed
                    // into the SQL text.
                    localRepository.dataAccessor.dbAdapter.delete(
                        "MESSAGES",
                        WhereClause(1, "_id = ? ", arrayOf(inboxMessage.id.toString()))
                    )
                } catch (e: Throwable) {
                    Logger2.log(
                        localRepository.sdkInstance.logger, 1, e, null,
                        LocalRepositoryLogger(localRepository, 0), 4
                    )
                }
            }
        }

    }

}
