/*
 * Decides whether a triggered test in-app event is recorded in the testInAppEvents list of the
 * in-app cache. onTestInAppEventTriggered drops an event when there is no test campaign, when the
 * campaign type does not fit, or when the session is older than an hour. It defers an event into a
 * local list while in-app is blocked, and also defers the four supported events while campaign
 * details are missing. flushTestEvents drains that list and submits one job per event, and each
 * job calls onTestInAppEventTriggered again, so every deferred event goes through the same checks
 * later.
 */
package inapp.sync

import app.jobs.Job
import core.model.SdkInstance
import inapp.attributes.TestInAppEvent
import inapp.attributes.TestInAppEventTrackingData
import app.inapp.ComponentRegistry as InAppInstanceProvider
import inapp.logs.InAppCache
import inapp.model.InAppCampaign
import properties.AttributeProvider
import core.time.TimeUtils
import java.util.Collections

/**
 * This class handles the test In-App triggers.
 *
 * Events triggered before in-app is ready, or before the campaign details are available,
 * are kept in a cache and processed again by [flushTestEvents].
 */
internal class TestInAppEventManager(val sdkInstance: SdkInstance) {

    /**
     * Deferred events. The list is synchronized because onTestInAppEventTriggered adds to it and
     * flushTestEvents drains it.
     */
    val testInAppEventTrackingDataCache = Collections.synchronizedList(mutableListOf<TestInAppEventTrackingData>())

    /**
     * Events that need campaign details. With no campaign they are deferred instead of being
     * checked, while any other event name passes isEventAllowed even without a campaign.
     */
    val supportedEvents = setOf(
        "TRIGGER_TEST_INAPP_EVENT_TRIGGERED",
        "SHOW_NUDGE_TRIGGERED",
        "SHOW_SELF_HANDLED_TRIGGERED",
        "SHOW_INAPP_TRIGGERED",
    )

    fun flushTestEvents() {
        sdkInstance.logger.log {
            "TestInAppEventManager flushTestEvents(): processing any cached test-inapp events."
        }
        // Copying and clearing under the list's monitor means an event deferred again by one of
        // the jobs goes into the emptied list. This loop therefore does not submit it a second
        // time.
        val copy = synchronized(testInAppEventTrackingDataCache) {
            testInAppEventTrackingDataCache.toMutableList().also { testInAppEventTrackingDataCache.clear() }
        }
        copy.forEach {
            postTestEventJob(it)
        }
    }

    /**
     * Locks on the manager instance so that concurrent triggers and flush jobs run these checks
     * one at a time.
     */
    @Synchronized
    fun onTestInAppEventTriggered(testInAppEventTrackingData: TestInAppEventTrackingData) {
        try {
            sdkInstance.logger.log {
                "TestInAppEventManager onTestInAppEventTriggered() $testInAppEventTrackingData"
            }
            val controller = InAppInstanceProvider.getController(sdkInstance)
            val cache = InAppInstanceProvider.getInAppCache(sdkInstance)
            // Checked first, so without a test campaign an event is dropped even while in-app is
            // blocked.
            if (cache.testCampaign == null) {
                sdkInstance.logger.log {
                    "TestInAppEventManager onTestInAppEventTriggered(): test in-app meta is not available, dropping the event"
                }
                return
            }
            // In-app is blocked, the event is kept until the cache is flushed
            if (controller.isInAppBlocked) {
                sdkInstance.logger.log {
                    "TestInAppEventManager onTestInAppEventTriggered(): in-app initialisation is not completed, storing the test-event in a cache"
                }
                testInAppEventTrackingDataCache.add(testInAppEventTrackingData)
                return
            }
            val campaign = cache.campaign
            if (campaign == null && supportedEvents.contains(testInAppEventTrackingData.eventName)) {
                sdkInstance.logger.log {
                    "TestInAppEventManager onTestInAppEventTriggered() campaign details are not populated in the cache wait for updated campaign details"
                }
                // Campaign details are not populated yet, the event is kept until they are
                testInAppEventTrackingDataCache.add(testInAppEventTrackingData)
                return
            }
            // Example: SHOW_NUDGE_TRIGGERED while the selected campaign is a general POP_UP
            // campaign is dropped here.
            if (!isEventAllowed(testInAppEventTrackingData, campaign)) {
                sdkInstance.logger.log {
                    "TestInAppEventManager onTestInAppEventTriggered() drop event, not supported for the selected campaign"
                }
                return
            }
            // Events are not added once the test in-app session is older than an hour
            val testInAppMeta = cache.testCampaign
            // Example: for a session started at 1000 ms, an event at 3601001 ms is dropped because
            // the difference of 3600001 exceeds 3600000. A difference of exactly 3600000 is still
            // added.
            if (testInAppMeta != null && System.currentTimeMillis() - testInAppMeta.sessionStartTime > 3600000L) {
                sdkInstance.logger.log {
                    "TestInAppEventManager onTestInAppEventTriggered(): session has expired, will not add this event as the campaign details may have been updated"
                }
                return
            }
            addTestInAppEvent(testInAppEventTrackingData, cache)
            sdkInstance.logger.log {
                "TestInAppEventManager onTestInAppEventTriggered(): added test event to the cache. $testInAppEventTrackingData"
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "TestInAppEventManager onTestInAppEventTriggered() failed to track test event."
            }
        }
    }

    /**
     * Returns true when the event name fits the campaign's module and campaignType. A null
     * campaign makes the module null, so the four named events are rejected and every other name
     * is accepted.
     */
    fun isEventAllowed(testInAppEventTrackingData: TestInAppEventTrackingData, campaign: InAppCampaign?): Boolean {
        sdkInstance.logger.log {
            "TestInAppEventManager isEventAllowed() for $testInAppEventTrackingData"
        }

        val eventName = testInAppEventTrackingData.eventName
        val campaignModule = campaign?.module

        // Which events are allowed depends on the campaign-type being selected for test-in-app
        return when (eventName) {
            // We can only track test event when smart-triggers are selected
            "TRIGGER_TEST_INAPP_EVENT_TRIGGERED" -> campaignModule == "smart"
            // We can only track show-inapp, for popup and fullscreen campaign
            "SHOW_INAPP_TRIGGERED" -> campaignModule == "general" &&
                    (campaign?.campaignPath?.campaignType == "POP_UP" || campaign?.campaignPath?.campaignType == "FULL_SCREEN")
            // We can only track show-nudge for non-intrusive campaigns
            "SHOW_NUDGE_TRIGGERED" -> campaignModule == "general" &&
                    campaign?.campaignPath?.campaignType == "NON_INTRUSIVE"
            // We can only track show-self-handled for self-handled campaigns
            "SHOW_SELF_HANDLED_TRIGGERED" -> campaignModule == "general" &&
                    campaign?.campaignPath?.campaignType == "SELF_HANDLED"
            // For any other events allow.
            else -> true
        }
    }

    fun addTestInAppEvent(
        testInAppEventTrackingData: TestInAppEventTrackingData,
        cache: InAppCache,
    ) {
        sdkInstance.logger.log {
            "TestInAppEventManager addTestInAppEvent() $testInAppEventTrackingData"
        }
        // The timestamp is taken when the event is added, so a deferred event carries the time it
        // was processed rather than the time it was triggered.
        cache.testInAppEvents.add(
            TestInAppEvent(
                name = testInAppEventTrackingData.eventName,
                attributes = (testInAppEventTrackingData.testInAppAttributes.attributeProvider as AttributeProvider).getAttributes(),
                currentState = testInAppEventTrackingData.currentState,
                timestamp = TimeUtils.currentGmtTime(),
            )
        )
    }

    fun postTestEventJob(testInAppEventTrackingData: TestInAppEventTrackingData) {
        sdkInstance.logger.log {
            "TestInAppEventManager postTestEventJob(): submitting job for test event."
        }
        // The job runs later on the task handler, so flushTestEvents returns before its events are
        // processed.
        sdkInstance.taskHandler.submit(
            Job("TEST_IN_APP_EVENT_PROCESS_JOB", false) {
                onTestInAppEventTriggered(testInAppEventTrackingData)
            }
        )
    }

}
