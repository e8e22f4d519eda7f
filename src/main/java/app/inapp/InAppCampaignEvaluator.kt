/*
 * Decides whether an in-app campaign may be shown now and returns a delivery status naming the
 * first check that failed. checkDisplayEligibility first runs the frequency cap rules through
 * resolveCapResult, which compares a count built by countShownInPeriod from the caller's
 * per-period stats against each rule's max. It then runs nudge, screen, time, count and WebView
 * checks in a fixed order. Each rule that applies and passes puts a 1 in its own slot of
 * CappingCounts. On full success these merged counts are stored per campaign id in the
 * controller's frequencyDataByCampaign map. filterNotSuppressed separately drops campaigns whose
 * ids are keys in the in-app cache's suppressed map.
 */
package app.inapp

import android.content.Context
import app.inapp.campaign.Campaign
import app.midavik.BaseMidaVikRule
import app.midavik.CappingCounts
import app.midavik.MidaVikUnit
import app.midavik.FrequencyCappingEvaluationStatus
import app.midavik.FrequencyPeriod
import app.functions.ContextUtils
import core.model.SdkInstance
import logging.Logger2
import session.meta.CampaignDeliveryStatus
import session.meta.CampaignMode
import session.meta.CampaignType
import session.meta.TriggerType
import ui.style.GlobalState

/**
 * Holds no state beyond sdkInstance. The in-app cache and the controller are fetched from
 * ComponentRegistry at each use, so one evaluator can be reused across calls.
 */
class InAppCampaignEvaluator(val sdkInstance: SdkInstance) {

    /**
     * Returns the campaigns whose ids are not among the cached suppressed campaigns.
     */
    fun filterNotSuppressed(campaignList: List<Campaign>): ArrayList<Campaign> {
        // Keeps the input order and returns a new list on every call; an empty input gives an
        // empty list.
        val validCampaigns = ArrayList<Campaign>()
        for (campaign in campaignList) {
            // The cache is fetched again for every campaign, and only the presence of the id as a
            // key is tested, so the stored value does not matter.
            if (!ComponentRegistry.getInAppCache(sdkInstance).suppressedCampaigns.containsKey(campaign.campaignMeta.campaignId)) {
                validCampaigns.add(campaign)
            }
        }
        return validCampaigns
    }

    /**
     * Evaluates all delivery conditions for a campaign and returns the resulting [CampaignDeliveryStatus].
     *
     * Check order (first failure wins):
     * 1. Frequency capping (overall, trigger and tag rules), unless the campaign ignores it
     * 2. Non-intrusive campaigns: nudges already on screen and nudge position
     * 3. PUSH_OPT_IN purpose check
     * 4. Orientation
     * 5. Blocked screens
     * 6. Global delay
     * 7. Expiry
     * 8. Valid screen
     * 9. Context
     * 10. Per-campaign max count
     * 11. Per-campaign delay
     * 12. HTML / WebView availability
     */
    fun checkDisplayEligibility(
        inAppCampaign: Campaign,
        contextSet: Set<String>?,
        currentActivityName: String,
        globalState: GlobalState,
        currentOrientation: Int,
        isPushPermissionGranted: Boolean,
        context: Context,
        triggerType: TriggerType,
        currentFrequencyDataStats: Map<FrequencyPeriod, CappingCounts>,
    ): CampaignDeliveryStatus {
        // Read once up front; stats.showCount and stats.lastShowTime feed the max count and
        // per-campaign delay checks near the end.
        val campaignDetail = inAppCampaign.campaignMeta
        val stats = inAppCampaign.counters

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): $campaignDetail\n\t" + "with stats $stats"
        }

        // --- Frequency cap evaluation -------------------------------------------------------

        val midaVikSettings = ComponentRegistry.getInAppCache(sdkInstance).midaVikSettings
        // Assigned exactly once, in one branch of the if below. Its status decides the frequency
        // check before the nudge checks, and its counts are what gets cached at the end.
        val revampedFrequencyCappingEvaluationResult: FrequencyCappingEvaluationStatus
        // Evaluation runs only when cap settings exist and the campaign does not set both
        // ignoreMidaVik and skipFrequencyEvaluation.
        if (midaVikSettings != null && !isMidaVikEnabled(inAppCampaign)) {
            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): frequency capping $midaVikSettings for trigger $triggerType"
            }
            val campaignData = inAppCampaign.campaignMeta
            val campaignId = campaignData.campaignId
            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): campaign $campaignId\n\t" + "with: $currentFrequencyDataStats"
            }
            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): evaluating rules $midaVikSettings"
            }
            // Always false inside this branch, so every limitReached lambda below yields
            // FREQUENCY_CAP_EXCEEDED. isMidaVikEnabled also logs on each call.
            val isCapEnabled = isMidaVikEnabled(inAppCampaign)

            // (1) Overall rule.
            var result =
                resolveCapResult(
                    midaVikSettings.allCampaigns,
                    { unit ->
                        countShownInPeriod(currentFrequencyDataStats, unit, midaVikSettings.allCampaigns?.period) {
                            // The selector picks the overall slot of each period's counts. For a
                            // DAY unit the rule's period gives how many day buckets are summed,
                            // e.g. period 3 with day counts 1, 0 and 2 gives 3, which reaches a
                            // max of 3.
                            it.allCampaigns
                        }
                    },
                    { FrequencyCappingEvaluationStatus(CappingCounts(1, 0, 0, 0, 0, 0), CampaignDeliveryStatus.SUCCESS) },
                    {
                        // The limit result zeroes every slot, so a rule at its limit adds nothing
                        // to the merged counts, even when ignoreMidaVik lets evaluation go on.
                        FrequencyCappingEvaluationStatus(
                            CappingCounts(0, 0, 0, 0, 0, 0),
                            if (isCapEnabled) CampaignDeliveryStatus.SUCCESS else CampaignDeliveryStatus.FREQUENCY_CAP_EXCEEDED,
                        )
                    },
                )
            // With ignoreMidaVik set, a blocked overall result does not stop evaluation. The
            // later rules still run so their counts are gathered, and result is replaced with
            // SUCCESS further down.
            if (!campaignData.deliveryControl.frequencyControl.ignoreMidaVik &&
                result.evaluationStatusCode != CampaignDeliveryStatus.SUCCESS
            ) {
                // result keeps its FREQUENCY_CAP_EXCEEDED status, and the trigger and tag rules
                // are skipped. That status is then returned by the check that follows the whole
                // frequency block.
                sdkInstance.logger.log {
                    "$TAG checkDisplayEligibility(): $campaignId\n\t" + "Frequency capping has BLOCKED this display."
                }
            } else {
                // (2) Rule of the trigger type.
                val triggerResult =
                    when (triggerType) {
                        // Each trigger type reads its own rule and slot: SCREEN_LOAD marks
                        // screenLoad (third slot), CUSTOM_EVENT marks customEvent (fourth) and
                        // SESSION_START marks sessionStart (second). A null rule for the trigger
                        // passes with all slots 0.
                        TriggerType.SCREEN_LOAD ->
                            resolveCapResult(
                                midaVikSettings.screenLoad,
                                { unit ->
                                    countShownInPeriod(currentFrequencyDataStats, unit, midaVikSettings.screenLoad?.period) {
                                        it.screenLoad
                                    }
                                },
                                { FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 1, 0, 0, 0), CampaignDeliveryStatus.SUCCESS) },
                                {
                                    FrequencyCappingEvaluationStatus(
                                        CappingCounts(0, 0, 0, 0, 0, 0),
                                        if (isCapEnabled) CampaignDeliveryStatus.SUCCESS else CampaignDeliveryStatus.FREQUENCY_CAP_EXCEEDED,
                                    )
                                },
                            )
                        TriggerType.CUSTOM_EVENT ->
                            resolveCapResult(
                                midaVikSettings.customEvent,
                                { unit ->
                                    countShownInPeriod(currentFrequencyDataStats, unit, midaVikSettings.customEvent?.period) {
                                        it.customEvent
                                    }
                                },
                                { FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 0, 1, 0, 0), CampaignDeliveryStatus.SUCCESS) },
                                {
                                    FrequencyCappingEvaluationStatus(
                                        CappingCounts(0, 0, 0, 0, 0, 0),
                                        if (isCapEnabled) CampaignDeliveryStatus.SUCCESS else CampaignDeliveryStatus.FREQUENCY_CAP_EXCEEDED,
                                    )
                                },
                            )
                        TriggerType.SESSION_START ->
                            resolveCapResult(
                                midaVikSettings.sessionStart,
                                { unit ->
                                    countShownInPeriod(currentFrequencyDataStats, unit, midaVikSettings.sessionStart?.period) {
                                        it.sessionStart
                                    }
                                },
                                { FrequencyCappingEvaluationStatus(CappingCounts(0, 1, 0, 0, 0, 0), CampaignDeliveryStatus.SUCCESS) },
                                {
                                    FrequencyCappingEvaluationStatus(
                                        CappingCounts(0, 0, 0, 0, 0, 0),
                                        if (isCapEnabled) CampaignDeliveryStatus.SUCCESS else CampaignDeliveryStatus.FREQUENCY_CAP_EXCEEDED,
                                    )
                                },
                            )
                        // Preview displays skip the trigger rule and pass with zeroed counts, but
                        // the tag rules below still run for them.
                        TriggerType.SHOW_PREVIEW ->
                            FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 0, 0, 0, 0), CampaignDeliveryStatus.SUCCESS)
                    }
                val deliveryControl = campaignData.deliveryControl
                if (!deliveryControl.frequencyControl.ignoreMidaVik &&
                    triggerResult.evaluationStatusCode != CampaignDeliveryStatus.SUCCESS
                ) {
                    sdkInstance.logger.log {
                        "$TAG checkDisplayEligibility(): $campaignId\n\t" +
                                "Frequency capping for $triggerType has BLOCKED this display."
                    }
                    // Replacing result drops the overall rule's count, since a blocked trigger
                    // result has every slot at 0.
                    result = triggerResult
                } else {
                    // (3) Tag rules, only for campaigns carrying at least one tag.
                    val tags = campaignData.tags
                    // Without tags neither tag rule applies, and the else below merges the overall
                    // and trigger counts with both tag slots at 0.
                    if (tags.isNotEmpty()) {
                        // The any-tags rule applies when at least one campaign tag is in the
                        // rule's list, e.g. campaign tags [sale, new] against rule tags [new].
                        // With no overlap or no rule, the result passes with null counts, which
                        // read as 0 when merged.
                        val anyTagRule = midaVikSettings.anyTags
                        var tagsResult =
                            if (anyTagRule == null) {
                                FrequencyCappingEvaluationStatus(null, CampaignDeliveryStatus.SUCCESS)
                            } else if (tags.any { it in anyTagRule.tags }) {
                                resolveCapResult(
                                    anyTagRule,
                                    { unit ->
                                        countShownInPeriod(currentFrequencyDataStats, unit, anyTagRule.period) {
                                            it.anyTags
                                        }
                                    },
                                    { FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 0, 0, 0, 1), CampaignDeliveryStatus.SUCCESS) },
                                    {
                                        FrequencyCappingEvaluationStatus(
                                            CappingCounts(0, 0, 0, 0, 0, 0),
                                            if (isCapEnabled) CampaignDeliveryStatus.SUCCESS else CampaignDeliveryStatus.FREQUENCY_CAP_EXCEEDED,
                                        )
                                    },
                                )
                            } else {
                                FrequencyCappingEvaluationStatus(null, CampaignDeliveryStatus.SUCCESS)
                            }
                        // All-tags is evaluated only if any-tags passed or ignoreMidaVik is set.
                        // When any-tags blocks without the flag, tagsResult stays blocked and goes
                        // straight to the check below.
                        if (deliveryControl.frequencyControl.ignoreMidaVik ||
                            tagsResult.evaluationStatusCode == CampaignDeliveryStatus.SUCCESS
                        ) {
                            // The all-tags rule applies only when the campaign has every tag in
                            // the rule's list. For example, rule [a, b] applies to campaign tags
                            // [a, b, c] but not to [a]. Extra campaign tags do not matter.
                            val allTagsRule = midaVikSettings.allTags
                            val allTagsResult =
                                if (allTagsRule == null) {
                                    FrequencyCappingEvaluationStatus(null, CampaignDeliveryStatus.SUCCESS)
                                } else if (!tags.containsAll(allTagsRule.tags)) {
                                    FrequencyCappingEvaluationStatus(null, CampaignDeliveryStatus.SUCCESS)
                                } else {
                                    resolveCapResult(
                                        allTagsRule,
                                        { unit ->
                                            countShownInPeriod(currentFrequencyDataStats, unit, allTagsRule.period) {
                                                it.allTags
                                            }
                                        },
                                        { FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 0, 0, 1, 0), CampaignDeliveryStatus.SUCCESS) },
                                        {
                                            FrequencyCappingEvaluationStatus(
                                                CappingCounts(0, 0, 0, 0, 0, 0),
                                                if (isCapEnabled) CampaignDeliveryStatus.SUCCESS else CampaignDeliveryStatus.FREQUENCY_CAP_EXCEEDED,
                                            )
                                        },
                                    )
                                }
                            val allTagsStatus = allTagsResult.evaluationStatusCode
                            // tagsResult is rebuilt to carry both tag slots. It keeps the earlier
                            // any-tags count, and adds the all-tags count only when that rule
                            // passed or ignoreMidaVik is set. A blocking all-tags rule keeps its
                            // own status.
                            tagsResult =
                                if (!deliveryControl.frequencyControl.ignoreMidaVik &&
                                    allTagsStatus != CampaignDeliveryStatus.SUCCESS
                                ) {
                                    FrequencyCappingEvaluationStatus(
                                        CappingCounts(0, 0, 0, 0, 0, tagsResult.frequencyData?.anyTags ?: 0),
                                        allTagsStatus,
                                    )
                                } else {
                                    FrequencyCappingEvaluationStatus(
                                        CappingCounts(0, 0, 0, 0, allTagsResult.frequencyData?.allTags ?: 0, tagsResult.frequencyData?.anyTags ?: 0),
                                        CampaignDeliveryStatus.SUCCESS,
                                    )
                                }
                        }
                        // A non-SUCCESS tags result can only reach here with ignoreMidaVik
                        // off and a tag rule blocking. With the flag on, tagsResult was rebuilt as
                        // SUCCESS above.
                        val blockedTagsResult =
                            if (tagsResult.evaluationStatusCode != CampaignDeliveryStatus.SUCCESS) tagsResult else null
                        if (blockedTagsResult != null) {
                            sdkInstance.logger.log {
                                "$TAG checkDisplayEligibility(): $campaignId\n\t" +
                                        "Frequency capping (with tags) has BLOCKED this display."
                            }
                            // The blocked tag status replaces result, so the overall and trigger
                            // counts gathered so far are not kept.
                            result = blockedTagsResult
                        } else {
                            // All evaluations passed, merge the counts of each rule.
                            result =
                                FrequencyCappingEvaluationStatus(
                                    CappingCounts(
                                        result.frequencyData?.allCampaigns ?: 0,
                                        triggerResult.frequencyData?.sessionStart ?: 0,
                                        triggerResult.frequencyData?.screenLoad ?: 0,
                                        triggerResult.frequencyData?.customEvent ?: 0,
                                        tagsResult.frequencyData?.allTags ?: 0,
                                        tagsResult.frequencyData?.anyTags ?: 0,
                                    ),
                                    CampaignDeliveryStatus.SUCCESS,
                                )
                        }
                    } else {
                        // Even with no tags, the merge keeps the overall and trigger slots. For
                        // example, a passing overall rule and a passing SCREEN_LOAD rule give
                        // counts (1, 0, 1, 0, 0, 0).
                        result =
                            FrequencyCappingEvaluationStatus(
                                CappingCounts(
                                    result.frequencyData?.allCampaigns ?: 0,
                                    triggerResult.frequencyData?.sessionStart ?: 0,
                                    triggerResult.frequencyData?.screenLoad ?: 0,
                                    triggerResult.frequencyData?.customEvent ?: 0,
                                    0,
                                    0,
                                ),
                                CampaignDeliveryStatus.SUCCESS,
                            )
                    }
                }
            }
            // result holds either a blocked status with the blocking rule's counts, or SUCCESS
            // with a 1 in each slot whose rule applied and passed.
            revampedFrequencyCappingEvaluationResult = result
        } else {
            // Skipped evaluation, because no settings are cached or both campaign flags are set,
            // counts as a pass with all slots 0. When only the settings are missing, these zero
            // counts are still cached on success.
            revampedFrequencyCappingEvaluationResult =
                FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 0, 0, 0, 0), CampaignDeliveryStatus.SUCCESS)
        }

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): current frequency stats $currentFrequencyDataStats"
        }

        // ignoreMidaVik alone is enough to pass frequency capping here; all the later checks still
        // apply.
        if (!inAppCampaign.campaignMeta.deliveryControl.frequencyControl.ignoreMidaVik &&
            revampedFrequencyCappingEvaluationResult.evaluationStatusCode !=
            CampaignDeliveryStatus.SUCCESS
        ) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): $campaignDetail\n\t" +
                        "Freq cap" +
                        "\n Capping result : $revampedFrequencyCappingEvaluationResult"
            }
            return revampedFrequencyCappingEvaluationResult.evaluationStatusCode
        }

        // --- Non-intrusive + nudge position -------------------------------------------------

        val nudgePosition = campaignDetail.nudgePosition
        // Only non-intrusive templates that have a nudge position are checked against
        // InAppStateManager for this activity. A NON_INTRUSIVE campaign without a position skips
        // both nudge checks.
        if (inAppCampaign.campaignMeta.templateType == "NON_INTRUSIVE" && nudgePosition != null) {
            if (InAppStateManager.isNudgeLimitReached(currentActivityName)) {
                sdkInstance.logger.log {
                    "$TAG checkDisplayEligibility(): $campaignDetail is a NON_INTRUSIVE campaign and display will be blocked on other in-app campaign for same screen"
                }
                return CampaignDeliveryStatus.MAX_NUDGES_DISPLAY_ON_SCREEN_LIMIT_REACHED
            }

            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): NON_INTRUSIVE campaign but no active on-screen ones"
            }

            // Checked after the per-screen nudge limit, so
            // MAX_NUDGES_DISPLAY_ON_SCREEN_LIMIT_REACHED wins when both apply.
            if (InAppStateManager.isPositionOccupied(nudgePosition, currentActivityName)) {
                sdkInstance.logger.log {
                    "$TAG checkDisplayEligibility(): $campaignDetail is a NON_INTRUSIVE campaign and no valid view position on the current activity available"
                }
                return CampaignDeliveryStatus.NUDGE_POSITION_UNAVAILABLE
            }
            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): $campaignDetail is a NON_INTRUSIVE campaign and its position is available"
            }
        }

        // --- PUSH_OPT_IN purpose ------------------------------------------------------------

        if (campaignDetail.campaignType == CampaignType.PUSH_OPT_IN && isPushPermissionGranted) {
            // A push opt-in campaign is dropped once permission is granted, before the orientation
            // and screen checks, with a status reporting its purpose as served.
            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): $campaignDetail has opt-in purpose served, campaign wont be shown again "
            }
            return CampaignDeliveryStatus.CAMPAIGN_PURPOSE_SERVED
        }

        // --- Orientation --------------------------------------------------------------------

        if (!isOrientationSupported(currentOrientation, campaignDetail.supportedOrientations)) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): $campaignDetail Does not match current orientation {$currentOrientation}, supported orientation {${campaignDetail.supportedOrientations}}"
            }
            // Checked before the screen rules, so a wrong orientation reports
            // ORIENTATION_NOT_SUPPORTED even on a suppressed screen.
            return CampaignDeliveryStatus.ORIENTATION_NOT_SUPPORTED
        }

        // --- Suppressed screens -------------------------------------------------------------

        val suppressedScreens = sdkInstance.initConfig.inApp.optOutActivitySet
        // The opt-out set comes from the SDK init config and must match the activity name exactly.
        // It blocks every campaign, unlike the per-campaign screen list checked later.
        if (suppressedScreens.contains(currentActivityName)) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): $currentActivityName belongs to suppressed screen list"
            }
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): $campaignDetail does not match global in-app settings, will not show the campaign"
            }
            return CampaignDeliveryStatus.BLOCKED_ON_SCREEN
        }

        // --- Global delay -------------------------------------------------------------------

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): if last campaign shown time + global delay is greater than current time will block."
        }

        // Blocks while lastShowTime + globalDelay is still after currentTime. For example, last
        // shown at 1000 with a delay of 500 blocks at 1400 and passes at 1500. ignoreGlobalDelay
        // lets only this check pass.
        if (globalState.lastShowTime + globalState.globalDelay > globalState.currentTime) {
            if (!campaignDetail.deliveryControl.frequencyControl.ignoreGlobalDelay) {
                sdkInstance.logger.log(3) {
                    "$TAG checkDisplayEligibility(): $campaignDetail campaign will be blocked by global delay"
                }
                return CampaignDeliveryStatus.GLOBAL_DELAY
            }
        }

        // --- Expiry -------------------------------------------------------------------------

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): if campaign expiry time is less than current time will return false"
        }

        // Only an expiry strictly before currentTime blocks, so a campaign that expires exactly at
        // currentTime still passes.
        if (campaignDetail.expiryTime < globalState.currentTime) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): campaign expiry time is less than current time, will block the campaign"
            }
            return CampaignDeliveryStatus.EXPIRY
        }

        // --- Valid screen -------------------------------------------------------------------

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): Validating screen if screen is not a valid screen it will return false"
        }

        // A null or empty screen list means any screen; otherwise the activity name must appear in
        // it.
        val screenNames = campaignDetail.displayControl.rules.myScreens
        if (!screenNames.isNullOrEmpty() &&
            !screenNames
                .contains(currentActivityName)
        ) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): campaign will be shown on $screenNames currentActivity: $currentActivityName"
            }
            return CampaignDeliveryStatus.INVALID_SCREEN
        }

        // --- Context ------------------------------------------------------------------------

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): Validating context if context is not a valid context it will return false"
        }

        val contexts = campaignDetail.displayControl.rules.contextTags
        if (!contexts
                .isNullOrEmpty()
        ) {
            // When the campaign lists context tags, at least one must be in the caller's set. For
            // example, tags [home, cart] with the set {cart} pass. A null set blocks without a log
            // line, and a null or empty tag list skips the check.
            if (contextSet == null) {
                return CampaignDeliveryStatus.INVALID_CONTEXT
            } else {
                val matchingContext =
                    contextSet.intersect(contexts.toSet())

                if (matchingContext.isEmpty()) {
                    sdkInstance.logger.log(3) {
                        "$TAG checkDisplayEligibility(): campaign will be shown on: $contexts, $campaignDetail does not match the current screen contexts"
                    }
                    return CampaignDeliveryStatus.INVALID_CONTEXT
                }
            }
        }

        // --- Per-campaign max count ---------------------------------------------------------

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): matching campaign count with max allowed count"
        }

        // A max of 0 or below turns this check off. With a max of 3, a showCount of 3 already
        // blocks, since the next display would be the fourth.
        val maxShowCount = campaignDetail.deliveryControl.frequencyControl.maxShowCount
        if (maxShowCount > 0 &&
            stats.showCount >= maxShowCount
        ) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): $campaignDetail has reached Max count $maxShowCount, will block campaign"
            }
            return CampaignDeliveryStatus.MAX_COUNT
        }

        // --- Per-campaign delay -------------------------------------------------------------

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): if current time is less than last shown time + campaign delay " +
                    "will return false"
        }

        // Uses the campaign's own last show time. For example, last shown at 2000 with a
        // minimumDelay of 300 blocks at 2299 and passes from 2300.
        if (stats.lastShowTime + campaignDetail.deliveryControl.frequencyControl.minimumDelay > globalState.currentTime) {
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): campaign delay ${campaignDetail.deliveryControl.frequencyControl.minimumDelay} for $campaignDetail campaign is greater than difference " +
                        "between current time and last shown time, will block campaign"
            }
            return CampaignDeliveryStatus.CAMPAIGN_DELAY
        }

        // --- HTML / WebView availability ---------------------------------------------------

        if (inAppCampaign.campaignMeta.inAppType == CampaignMode.HTML &&
            !ContextUtils.isWebViewAvailable(context)
        ) {
            // HTML campaigns need ContextUtils to report a WebView for the given context; this is
            // the final check before SUCCESS.
            sdkInstance.logger.log(3) {
                "$TAG checkDisplayEligibility(): campaign contains HTML enabled widget. Skipping display of InApp as WebView is not available"
            }
            return CampaignDeliveryStatus.WEB_VIEW_NOT_AVAILABLE
        }

        sdkInstance.logger.log {
            "$TAG checkDisplayEligibility(): returning ${CampaignDeliveryStatus.SUCCESS}"
        }

        // The evaluated counts are cached for the campaign unless its frequency evaluation was skipped;
        // preview triggers are never cached.
        if (isMidaVikEnabled(inAppCampaign)) {
            sdkInstance.logger.log {
                "$TAG checkDisplayEligibility(): frequency evaluation skipped, stats are not cached"
            }
        } else {
            // The counts go into the controller's map keyed by campaign id, replacing any earlier
            // entry for that id.
            val controller = ComponentRegistry.getController(sdkInstance)
            val campaignId = campaignDetail.campaignId
            val counts = revampedFrequencyCappingEvaluationResult.frequencyData
            // The write holds the map's own monitor, so it does not interleave with other blocks
            // that synchronize on the same map.
            synchronized(controller.frequencyDataByCampaign) {
                if (triggerType != TriggerType.SHOW_PREVIEW && counts != null) {
                    controller.frequencyDataByCampaign[campaignId] = counts
                }
            }
        }

        return CampaignDeliveryStatus.SUCCESS
    }

    /**
     * Whether both frequency flags of the campaign's delivery control are set; such campaigns
     * skip the frequency cap evaluation.
     */
    fun isMidaVikEnabled(inAppCampaign: Campaign): Boolean {
        // Both flags must be set. For example, ignoreMidaVik true with skipFrequencyEvaluation
        // false returns false, so the caps are still evaluated, but a blocked result is then
        // ignored.
        val frequencyCappingIsEnabledInCampaign = inAppCampaign.campaignMeta.deliveryControl.frequencyControl.ignoreMidaVik
        val shouldEnableFrequencyCapping = inAppCampaign.campaignMeta.deliveryControl.frequencyControl.skipFrequencyEvaluation
        val result = (frequencyCappingIsEnabledInCampaign && shouldEnableFrequencyCapping)
        sdkInstance.logger.log {
            "$TAG isFrequencyCappingEnabled: $result"
        }
        return result
    }

    companion object {
        private const val TAG = InAppConstants.InApp

        /**
         * Resolves a single rule into a [FrequencyCappingEvaluationStatus].
         *
         *   - When [rule] is null the result is SUCCESS with empty counts.
         *   - When the count for the rule's unit has reached its max count, [limitReached] decides the result.
         *   - Otherwise [noRuleBlocked] decides the result.
         */
        @JvmStatic
        fun resolveCapResult(
            rule: BaseMidaVikRule?,
            countFor: (MidaVikUnit) -> Number,
            noRuleBlocked: () -> FrequencyCappingEvaluationStatus,
            limitReached: () -> FrequencyCappingEvaluationStatus,
        ): FrequencyCappingEvaluationStatus {
            // A missing rule never blocks and never marks a slot, unlike noRuleBlocked, which sets
            // the rule's slot to 1.
            if (rule == null) {
                return FrequencyCappingEvaluationStatus(CappingCounts(0, 0, 0, 0, 0, 0), CampaignDeliveryStatus.SUCCESS)
            }
            // Each branch asks countFor for its own unit and blocks at count >= max. For example,
            // max 5 with count 5 calls limitReached, and count 4 calls noRuleBlocked. Adding a
            // unit would require a branch here.
            return when (rule.unit) {
                MidaVikUnit.HOUR ->
                    if (countFor(MidaVikUnit.HOUR).toInt() >= rule.max) {
                        limitReached()
                    } else {
                        noRuleBlocked()
                    }
                MidaVikUnit.DAY ->
                    if (countFor(MidaVikUnit.DAY).toInt() >= rule.max) {
                        limitReached()
                    } else {
                        noRuleBlocked()
                    }
                MidaVikUnit.SESSION ->
                    if (countFor(MidaVikUnit.SESSION).toInt() >= rule.max) {
                        limitReached()
                    } else {
                        noRuleBlocked()
                    }
            }
        }

        /**
         * Sums a per-period counter for HOUR / SESSION (single bucket each) and DAY (day offsets 0..N-1).
         */
        @JvmStatic
        fun countShownInPeriod(
            currentFrequencyDataStats: Map<FrequencyPeriod, CappingCounts>,
            midaVikUnit: MidaVikUnit,
            daysToConsiderInFrequencyCapping: Int?,
            selector: (CappingCounts) -> Number,
        ): Int =
            when (midaVikUnit) {
                // HOUR and SESSION each read one bucket and ignore
                // daysToConsiderInFrequencyCapping; a bucket missing from the map counts as 0.
                MidaVikUnit.HOUR ->
                    selector.invoke(currentFrequencyDataStats[FrequencyPeriod.LAST_HOUR] ?: CappingCounts(0, 0, 0, 0, 0, 0))
                        .toInt()
                MidaVikUnit.SESSION ->
                    selector.invoke(currentFrequencyDataStats[FrequencyPeriod.LAST_SESSION] ?: CappingCounts(0, 0, 0, 0, 0, 0))
                        .toInt()
                // DAY sums day offsets 0 to N-1, where N is daysToConsiderInFrequencyCapping, or 1
                // when it is null. For example, N = 3 with day counts 2, 0 and 1 gives 3. An N of
                // 0 or below gives an empty range and a total of 0.
                MidaVikUnit.DAY -> {
                    var total = 0
                    (1..(daysToConsiderInFrequencyCapping ?: 1)).forEach { i ->
                        val freqPeriod =
                            FrequencyPeriod.entries.firstOrNull { it.value == i - 1 }
                        // Each offset maps to the FrequencyPeriod whose value equals it, and a
                        // period missing from the map adds 0.
                        total += (currentFrequencyDataStats[freqPeriod] ?: CappingCounts(0, 0, 0, 0, 0, 0)).let(selector).toInt()
                    }
                    total
                }
            }
    }
}
