/*
 * Decides which in-app campaigns may show on the current screen and fetches their content through
 * the repository. filterCampaigns drops suppressed campaigns, then asks InAppCampaignEvaluator for
 * each one's display status under a screen-load trigger, keeping SUCCESS results and reporting
 * every other status to the task handler. fetchPayload and fetchCampaigns build a request from the
 * current activity name, the cached in-app contexts, the device type and the serialised user
 * identifiers, send it, and log any failure. When a response carries nudge or list meta, they sync
 * frequency data from it. shouldShow reads state shared through InAppStateManager and InAppCache
 * so that a nudge position or campaign is not used twice on one screen.
 */
package app.inapp

import android.content.Context
import app.functions.ContextUtils
import app.logging.JsonUtils
import logging.Logger2
import analytics.core.AttributeUtils
import network.model.UserIdentifiers
import core.json.toJsonElement
import core.model.ResultSuccess as CampaignResponseHandler
import core.model.RequestFailure
import core.model.SdkInstance
import app.inapp.campaign.Campaign
import session.meta.CampaignDeliveryStatus
import session.meta.TriggerType
import inapp.logs.InAppCache
import inapp.logs.InAppRepository
import app.inapp2.CampaignError
import app.inapp2.CampaignListRequest
import app.inapp2.CampaignRequest
import kotlinx.serialization.json.JsonObject
import ui.style.EventInfo as CampaignContextData
import ui.style.CampaignListPayload
import ui.style.CampaignPayload

/**
 * Holds the controller and repository for one SdkInstance; both are looked up from
 * ComponentRegistry once, when the fetcher is built.
 */
internal class CampaignFetcher(private val context: Context, private val sdkInstance: SdkInstance) {
    val controller: InAppController = ComponentRegistry.getController(sdkInstance)

    val repository: InAppRepository =
        ComponentRegistry.getLocalRepository(context, sdkInstance)

    /**
     * Returns true only when the campaign's nudge position is not occupied on the screen, is not
     * being processed there, and the campaign is not already visible on that screen. A campaign
     * with no nudge position is rejected. For example, a position that is free but listed in
     * processingNonIntrusiveNudgePositions for this screen gives false.
     */
    fun shouldShow(
        campaign: Campaign,
        inAppCache: InAppCache,
        screen: String,
    ): Boolean {
        sdkInstance.logger.log { "shouldShow() : Checking campaign ${campaign.campaignMeta.campaignId}" }

        val position = campaign.campaignMeta.nudgePosition
        if (position == null) {
            sdkInstance.logger.log { "shouldShow() : No position set for campaign ${campaign.campaignMeta.campaignId}" }
            return false
        }
        val isNonIntrusiveShown =
            InAppStateManager.isPositionOccupied(position, screen)
        // A screen with no entry in the processing map counts as not processing any position.
        val alreadyShownInScreen = campaign.campaignMeta.campaignId.let {
            InAppStateManager.processingNonIntrusiveNudgePositions[screen]
                ?.contains(campaign.campaignMeta.nudgePosition) ?: false
        }
        Logger2.print {
            "shouldShow() : Nudge position ${campaign.campaignMeta.nudgePosition} processing: $alreadyShownInScreen"
        }

        val alreadyShownForCampaignInScreen = inAppCache.visibleNudgeCampaigns[screen]
            ?.contains(campaign.campaignMeta.campaignId) ?: false
        val alreadyShownForCampaign =
            inAppCache.processingNudgeCampaigns.contains(campaign.campaignMeta.campaignId)

        val shouldShow = !isNonIntrusiveShown &&
                !alreadyShownInScreen &&
                !alreadyShownForCampaignInScreen

        sdkInstance.logger.log {
            "shouldShow() : campaign: ${campaign.campaignMeta.campaignId}, " +
                    "nudge visible: $isNonIntrusiveShown, " +
                    "position processing: $alreadyShownInScreen, " +
                    "visible in screen: $alreadyShownForCampaignInScreen, " +
                    "campaign processing: $alreadyShownForCampaign, " +
                    "should show: $shouldShow"
        }

        return shouldShow
    }

    /**
     * Fetches the full payload for one campaign. It returns null when the module is disabled, when
     * the request fails or when anything throws, so callers must handle null. On failure, the
     * result data is cast to CampaignError and passed to the response logger along with the
     * request.
     */
    fun fetchPayload(
        campaign: Campaign,
        campaignContextData: CampaignContextData?,
    ): CampaignPayload? {
        // With no current activity, the request is still sent, using an empty screen name.
        val screen = InAppStateManager.getCurrentActivityName() ?: ""
        val inAppContexts = ComponentRegistry.getInAppCache(sdkInstance).inAppContext
        val deviceType = ContextUtils.getDeviceType(context)
        val userAttributes = AttributeUtils.buildInstanceInfo(context, sdkInstance)
        // User identifiers are encoded to a JsonObject so they can be embedded in the request; the
        // cast assumes the serializer yields an object.
        val userAttributeJson = JsonUtils.instance.encodeToJsonElement(
            UserIdentifiers.serializer(), userAttributes
        ) as JsonObject
        val localRepository = repository.localRepository
        repository.sdkInstance.logger.log { "fetchPayload() : Fetching campaign payload." }

        val campaignPayload: CampaignPayload? = try {
            if (repository.isModuleEnabled()) {
                val campaignRequest = CampaignRequest(
                    baseRequest = localRepository.baseRequest(),
                    campaignId = campaign.campaignMeta.campaignId,
                    screenName = screen,
                    contexts = inAppContexts,
                    triggerEvent = campaignContextData,
                    campaignContext = campaign.campaignMeta.campaignContext,
                    variant = campaign.campaignMeta.variant,
                    deviceType = deviceType,
                    userIdentifiers = userAttributeJson,
                    queryParams = localRepository.queryParams
                )

                when (val result = repository.fetch(campaignRequest)) {
                    is RequestFailure<*> -> {
                        val error = (result.data as CampaignError)
                        repository.responseLogger.logError(error, campaignRequest, context)
                        null
                    }

                    is CampaignResponseHandler -> {
                        result.data as CampaignPayload
                    }
                }
            } else {
                null
            }
        } catch (t: Throwable) {
            // Any throwable ends here and yields null, including a failed cast of the result data.
            repository.sdkInstance.logger.log(1, t) { "fetchPayload() : Failed to fetch campaign payload." }
            null
        }

        // Sync frequency data from the fetched payload
        campaignPayload?.nonIntrusive?.let { meta ->
            syncFrequencyDataFromPayload(
                context = context,
                sdkInstance = sdkInstance,
                payload = meta.toJsonElement(),
                sentTimestampInMillis = System.currentTimeMillis()
            )
        }

        sdkInstance.logger.log { "fetchPayload() : Campaign payload: $campaignPayload" }
        return campaignPayload
    }

    /**
     * Fetches payloads for a batch of campaigns. A disabled module or a thrown error gives an
     * empty payload with rti 0, while a failed request gives null, so an empty result and a null
     * result come from different paths. A failure whose data is a CampaignListPayload is still
     * logged as a campaign list before null is returned.
     */
    fun fetchCampaigns(campaignList: List<Campaign>): CampaignListPayload? {
        val screen = InAppStateManager.getCurrentActivityName() ?: ""
        val inAppContexts = ComponentRegistry.getInAppCache(sdkInstance).inAppContext
        val deviceType = ContextUtils.getDeviceType(context)
        val userAttributes = AttributeUtils.buildInstanceInfo(context, sdkInstance)
        val userAttributeJson = JsonUtils.instance.encodeToJsonElement(
            UserIdentifiers.serializer(), userAttributes
        ) as JsonObject
        val localRepository = repository.localRepository
        repository.sdkInstance.logger.log { "fetchCampaigns() : Fetching campaigns." }

        val campaignListPayload: CampaignListPayload? = try {
            if (!repository.isModuleEnabled()) {
                // This empty payload has null meta, so the frequency sync below is skipped.
                CampaignListPayload(rti = 0, inApps = emptyList(), elements = emptyList(), meta = null)
            } else {
                val campaignListRequest = CampaignListRequest(
                    baseRequest = localRepository.baseRequest(),
                    campaigns = campaignList,
                    screenName = screen,
                    contexts = inAppContexts,
                    deviceType = deviceType,
                    userIdentifiers = userAttributeJson,
                    queryParams = localRepository.queryParams
                )

                when (val result = repository.fetchCampaigns(campaignListRequest)) {
                    is RequestFailure<*> -> {
                        repository.sdkInstance.logger.log {
                            "fetchCampaigns() : Request failed: ${result.data}"
                        }
                        // Failure data can be a CampaignError or a CampaignListPayload, and each
                        // goes to its own logger; any other type is returned as null without
                        // logging.
                        when (val data = result.data) {
                            is CampaignError -> {
                                repository.responseLogger.logCampaignError(data, campaignListRequest)
                                null
                            }

                            is CampaignListPayload -> {
                                repository.responseLogger.logCampaignList(data, campaignListRequest, context)
                                null
                            }

                            else -> null
                        }
                    }

                    is CampaignResponseHandler -> {
                        // If the success data is not a CampaignListPayload, the cast throws and
                        // the catch returns the empty payload.
                        val payload = result.data as CampaignListPayload
                        repository.responseLogger.logCampaignList(payload, campaignListRequest, context)
                        payload
                    }
                }
            }
        } catch (t: Throwable) {
            repository.sdkInstance.logger.log(1, t) { "fetchCampaigns() : Failed to fetch campaigns." }
            CampaignListPayload(rti = 0, inApps = emptyList(), elements = emptyList(), meta = null)
        }

        // Sync frequency data from the fetched campaigns meta
        campaignListPayload?.meta?.let { meta ->
            syncFrequencyDataFromPayload(
                context = context,
                sdkInstance = sdkInstance,
                payload = meta,
                sentTimestampInMillis = System.currentTimeMillis()
            )
        }

        sdkInstance.logger.log { "fetchCampaigns() : Campaigns payload: $campaignListPayload" }
        return campaignListPayload
    }

    /**
     * Returns the campaigns that are eligible right now on the current screen, in input order.
     * Empty input returns at once, before invalidated campaigns are logged. With no current
     * activity, the suppression-filtered list is logged as empty and nothing is returned.
     */
    fun filterCampaigns(campaignList: List<Campaign>): List<Campaign> {
        if (campaignList.isEmpty()) {
            sdkInstance.logger.log { "filterCampaigns() : Campaign list is empty." }
            return emptyList()
        }
        val campaignFilter = InAppCampaignEvaluator(sdkInstance)
        val globalState = repository.localRepository.globalState
        val inAppContexts = ComponentRegistry.getInAppCache(sdkInstance).inAppContext

        sdkInstance.logger.log { "filterCampaigns() : Filtering campaigns." }

        // Build the list of campaigns to evaluate
        val metaList = campaignFilter.filterNotSuppressed(campaignList)

        // Log invalidated campaigns
        val campaignTracker = ComponentRegistry.getTaskHandler(sdkInstance)
        // Invalidated campaigns are logged before the activity check, so this runs even when the
        // method then returns an empty list.
        campaignTracker.logInvalidatedCampaigns("ATM", metaList)

        // Get current activity
        val currentActivity = InAppStateManager.getCurrentActivityName()

        if (currentActivity == null) {
            sdkInstance.logger.log(1) { "filterCampaigns() : No current activity." }
            CampaignLogUtils.logEmpty(metaList, sdkInstance)
            return emptyList()
        }

        // Filter campaigns by display eligibility with event tracking
        val actualizeList = mutableListOf<Campaign>()
        // Frequency stats are read once before the loop, and the same value is passed to every
        // evaluation in this pass.
        val localStats = getFrequencyStats(context, sdkInstance)
        // Orientation and push permission are read again for each campaign rather than once per
        // call.
        metaList.forEach { campaign ->
            val displayResult = campaignFilter.checkDisplayEligibility(
                inAppCampaign = campaign,
                contextSet = inAppContexts,
                currentActivityName = currentActivity,
                globalState = globalState,
                currentOrientation = getCurrentOrientation(context),
                isPushPermissionGranted = ContextUtils.isPushPermissionGranted(context),
                context = context,
                triggerType = TriggerType.SCREEN_LOAD,
                currentFrequencyDataStats = localStats
            )

            // Only SUCCESS adds the campaign to the result. Every other status,
            // CAMPAIGN_PURPOSE_SERVED included, goes to trackEvaluationStatus, and the
            // purpose-served case is also logged at level 3.
            when (displayResult) {
                // Eligible → proceed to show
                CampaignDeliveryStatus.SUCCESS -> {
                    sdkInstance.logger.log {
                        "filterCampaigns() : Campaign eligible: ${campaign.campaignMeta.campaignId}"
                    }
                    actualizeList.add(campaign)
                }
                // Special case - campaign purpose already served
                CampaignDeliveryStatus.CAMPAIGN_PURPOSE_SERVED -> {
                    sdkInstance.logger.log(3) {
                        "filterCampaigns() : Campaign ${campaign.campaignMeta.campaignId} not eligible: $displayResult"
                    }
                    campaignTracker.trackEvaluationStatus(campaign, CampaignDeliveryStatus.CAMPAIGN_PURPOSE_SERVED)
                }
                // All other statuses are tracked as returned
                else -> {
                    campaignTracker.trackEvaluationStatus(campaign, displayResult)
                }
            }
        }

        sdkInstance.logger.log { "filterCampaigns() : Eligible campaigns: $actualizeList" }
        return actualizeList
    }
}
