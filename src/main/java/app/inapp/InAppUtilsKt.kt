/*
 * Top-level helpers for the in-app flow: they gate display, pick a campaign, track nudge slots,
 * load images and hand self-handled campaigns to app callbacks. canShowInApp needs the module
 * enabled and meta synced. getEligibleCampaignFromList then checks candidates in priority order
 * with InAppCampaignEvaluator and reports each outcome to the task handler. The nudge helpers
 * change two shared stores together: positions in InAppStateManager and campaign-id sets in the
 * in-app cache from ComponentRegistry. Every callback and image load is posted to the main thread,
 * so callers may run on any thread.
 */
package app.inapp

import app.cards2.CardSyncManager as Properties
import android.content.Context
import inapp.SelfHandledCallback
import inapp.SelfHandledCampaignsCallback
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import app.config.CampaignMeta
import app.config.InAppCampaignMeta
import app.config.NonIntrusiveInAppConfigMeta
import app.model.CampaignData
import core.ClassChecker
import core.CoreUtils
import core.model.SdkInstance
import inapp.model.ViewDimension
import app.inapp.campaign.Campaign as InAppCampaign
import exceptions.IntegrationException
import app.functions.ContextUtils
import logging.Logger2
import inapp.CampaignContext
import model.SelfHandledCampaign
import model.SelfHandledCampaignData
import model.SelfHandledCampaignsData
import app.messaging.action.InAppPosition
import ui.style.ImageTransformation
import ui.style.CampaignPayload
import ui.style.ViewCreationMeta
import ui.style.GlobalState
import ui.style.StyledCampaignPayload
import ui.style.SelfHandledCampaignPayload
import session.meta.CampaignDeliveryStatus
import session.meta.CampaignMode
import session.meta.ScreenOrientation
import session.meta.TriggerType
import inapp.attributes.CurrentState
import core.time.TimeUtils
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Glide class names checked at runtime in isGlideAvailable, on top of CoreUtils.glideCoreClasses;
 * both the transform and rounded-corner support must be present.
 */
val glideTransformClasses = arrayOf(
    "com.bumptech.glide.load.MultiTransformation",
    "com.bumptech.glide.load.resource.bitmap.RoundedCorners"
)

/**
 * Maps only portrait and landscape; any other Configuration orientation value finds no entry here.
 */
val orientationMap = mapOf(ORIENTATION_PORTRAIT to ScreenOrientation.PORTRAIT, ORIENTATION_LANDSCAPE to ScreenOrientation.LANDSCAPE)

fun addCampaignAttributes(
    properties: Properties,
    campaignId: String,
    campaignName: String,
    campaignContext: CampaignContext?
) {
    // Id and name go in first, then one attribute per campaign-context entry, each added as value
    // then key.
    properties.addAttribute(campaignId, "campaign_id")
    properties.addAttribute(campaignName, "campaign_name")
    if (campaignContext != null) {
        for ((key, value) in campaignContext.attributes) {
            properties.addAttribute(value, key)
        }
    }
}

/**
 * Marks a nudge position as taken for the current activity and records its campaign id as
 * processing; removeProcessingNudgePosition undoes both.
 */
fun addProcessingNudgePosition(sdkInstance: SdkInstance, position: InAppPosition, campaignId: String) {
    try {
        sdkInstance.logger.log { "InAppUtils addProcessingNudgePosition(): position: $position, campaignId: $campaignId" }
        // If resolving the current activity throws, the catch skips the next line too, so the
        // campaign id is never added.
        InAppStateManager.addProcessingNudgePosition(position, InAppStateManager.requireCurrentActivityName())
        ComponentRegistry.getInAppCache(sdkInstance).processingNudgeCampaigns.add(campaignId)
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "InAppUtils addProcessingNudgePosition(): " }
    }
}

fun canShowInApp(context: Context, sdkInstance: SdkInstance): Boolean {
    // The && short-circuits, so the sync state is not consulted when the module is disabled.
    val canShow = isModuleEnabled(context, sdkInstance) &&
        ComponentRegistry.getController(sdkInstance).metaSyncController.isSynced()
    sdkInstance.logger.log { "InAppUtils canShowInApp(): $canShow" }
    return canShow
}

fun isOrientationSupported(orientation: Int, supportedOrientations: Set<ScreenOrientation>): Boolean {
    // An unmapped orientation looks up null, which the set never holds, so the result is false.
    return supportedOrientations.contains(orientationMap[orientation])
}

/**
 * Example: a native payload whose primary container id is 5 gets 20005, any other type gets 20001,
 * and a failed cast or access returns -1.
 */
fun getContainerIdFromCampaignPayload(campaignPayload: CampaignPayload): Int {
    return try {
        if (campaignPayload.inAppType == CampaignMode.NATIVE) {
            // Native containers are offset so their ids don't clash with other view ids
            (campaignPayload as StyledCampaignPayload).primaryContainer.id + 20000
        } else {
            20001
        }
    } catch (t: Throwable) {
        Logger2.print { "InAppUtils getContainerIdFromCampaignPayload(): failed for ${campaignPayload.campaignId}" }
        -1
    }
}

fun getCurrentOrientation(context: Context): Int {
    return context.resources.configuration.orientation
}

/**
 * A missing activity becomes an empty name instead of null.
 */
internal fun getCurrentState(sdkInstance: SdkInstance): CurrentState {
    return CurrentState(
        InAppStateManager.getCurrentActivityName() ?: "",
        ComponentRegistry.getInAppCache(sdkInstance).inAppContext
    )
}

/**
 * Returns the first campaign, in descending priority, that passes every display check, or null
 * when none does; every campaign examined gets a delivery status tracked.
 */
fun getEligibleCampaignFromList(
    context: Context,
    sdkInstance: SdkInstance,
    globalState: GlobalState,
    campaigns: List<InAppCampaign>,
    triggerType: TriggerType
): InAppCampaign? {
    if (campaigns.isEmpty()) {
        sdkInstance.logger.log { "InAppUtils getEligibleCampaignFromList(): campaign list is empty" }
        return null
    }
    val evaluator = InAppCampaignEvaluator(sdkInstance)
    val appContext = ComponentRegistry.getInAppCache(sdkInstance).inAppContext
    sdkInstance.logger.log { "InAppUtils getEligibleCampaignFromList(): evaluating campaigns" }
    // sortedByDescending is stable, so campaigns with equal priority keep their input order.
    val sortedCampaigns = evaluator.filterNotSuppressed(campaigns).sortedByDescending { it.campaignMeta.deliveryControl.priority }
    val deliveryLogger = ComponentRegistry.getTaskHandler(sdkInstance)
    deliveryLogger.logInvalidatedCampaigns("ATM", sortedCampaigns)
    var eligibleCampaign: InAppCampaign? = null
    val activityName = InAppStateManager.getCurrentActivityName()
    // Without an activity no screen rule can match, so every remaining campaign is marked
    // INVALID_SCREEN before giving up.
    if (activityName == null) {
        sdkInstance.logger.log(1) { "InAppUtils getEligibleCampaignFromList(): current activity name is null" }
        deliveryLogger.trackCampaignsStatus(ArrayList(sortedCampaigns), CampaignDeliveryStatus.INVALID_SCREEN)
        return null
    }
    // Frequency stats are read once and shared by every evaluation; orientation and push
    // permission are read again for each campaign.
    val appAttributes = getFrequencyStats(context, sdkInstance)
    var index = 0
    loop@ while (index < sortedCampaigns.size) {
        val campaign = sortedCampaigns[index]
        val status = evaluator.checkDisplayEligibility(
            campaign,
            appContext,
            activityName,
            globalState,
            getCurrentOrientation(context),
            ContextUtils.isPushPermissionGranted(context),
            context,
            triggerType,
            appAttributes
        )
        when (status) {
            // The break leaves index on the winner, which the tracking loop below relies on.
            CampaignDeliveryStatus.SUCCESS -> {
                sdkInstance.logger.log { "InAppUtils getEligibleCampaignFromList(): eligible campaign: ${campaign.campaignMeta.campaignId}" }
                eligibleCampaign = campaign
                break@loop
            }
            // Tracked the same as any other failure; only the log call differs.
            CampaignDeliveryStatus.CAMPAIGN_PURPOSE_SERVED -> {
                sdkInstance.logger.log(3) { "InAppUtils getEligibleCampaignFromList(): ${campaign.campaignMeta.campaignId} status: $status" }
                deliveryLogger.trackEvaluationStatus(campaign, CampaignDeliveryStatus.CAMPAIGN_PURPOSE_SERVED)
            }
            else -> deliveryLogger.trackEvaluationStatus(campaign, status)
        }
        // Example: priorities 5, 3, 1 where 3 succeeds. The 5 campaign gets its failure status,
        // and the 1 campaign is recorded below as beaten by the 3 campaign.
        index++
    }
    if (eligibleCampaign != null) {
        val timestamp = TimeUtils.currentGmtTime()
        // The remaining lower-priority campaigns are recorded against the shown campaign
        for (i in index + 1 until sortedCampaigns.size) {
            val campaign = sortedCampaigns[i]
            val campaignMeta = eligibleCampaign.campaignMeta
            val campaignId = campaignMeta.campaignId
            // Falls back to the raw campaign id when no context or formatted id exists.
            val formattedCampaignId = campaignMeta.campaignContext?.formattedCampaignId ?: campaignId
            deliveryLogger.trackHigherPriorityCampaign(
                campaign,
                timestamp,
                arrayListOf(campaignId),
                arrayListOf(formattedCampaignId)
            )
        }
    }
    sdkInstance.logger.log { "InAppUtils getEligibleCampaignFromList(): selected campaign: ${eligibleCampaign?.campaignMeta?.campaignId}" }
    return eligibleCampaign
}

fun getViewDimension(view: View): ViewDimension {
    // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so the view reports its own preferred
    // size, unconstrained.
    view.measure(0, 0)
    return ViewDimension(view.measuredWidth, view.measuredHeight)
}

fun getDisplaySize(context: Context): ViewCreationMeta {
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    val screenDimension = ViewDimension(displayMetrics.widthPixels, displayMetrics.heightPixels)
    // getIdentifier returns 0 when the resource is absent, so each bar height then falls back to
    // 0.
    val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (statusBarHeightId > 0) context.resources.getDimensionPixelSize(statusBarHeightId) else 0
    val navigationBarHeightId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    val navigationBarHeight =
        if (navigationBarHeightId > 0) context.resources.getDimensionPixelSize(navigationBarHeightId) else 0
    return ViewCreationMeta(screenDimension, statusBarHeight, navigationBarHeight)
}

fun isGlideAvailable(): Boolean {
    return try {
        // Copied to a mutable list so the transform classes can be appended without touching the
        // shared array.
        val classNames = CoreUtils.glideCoreClasses.toMutableList()
        classNames.addAll(glideTransformClasses)
        val isAvailable = ClassChecker().hasClasses(classNames.toTypedArray())
        CoreUtils.validateIntegration(IntegrationException("Glide Library is required for using InApp with image")) { isAvailable }
        isAvailable
    } catch (t: Throwable) {
        // Any failure in the class check or integration validation reports Glide as unavailable.
        Logger2.print(1) { "InAppUtils isGlideAvailable(): " }
        false
    }
}

/**
 * Single-campaign version of the list check. It reads the global state from the local repository
 * and tracks a failing status against the payload, not the campaign.
 */
fun isCampaignEligibleForDisplay(
    context: Context,
    sdkInstance: SdkInstance,
    campaign: InAppCampaign,
    payload: CampaignPayload,
    triggerType: TriggerType
): Boolean {
    val evaluator = InAppCampaignEvaluator(sdkInstance)
    val appContext = ComponentRegistry.getInAppCache(sdkInstance).inAppContext
    val status = evaluator.checkDisplayEligibility(
        campaign,
        appContext,
        InAppStateManager.getCurrentActivityName() ?: "",
        ComponentRegistry.getLocalRepository(context, sdkInstance).localRepository.getGlobalState(),
        getCurrentOrientation(context),
        ContextUtils.isPushPermissionGranted(context),
        context,
        triggerType,
        getFrequencyStats(context, sdkInstance)
    )
    if (status != CampaignDeliveryStatus.SUCCESS) {
        sdkInstance.logger.log(3) { "InAppUtils isCampaignEligibleForDisplay(): campaign is not eligible for display" }
        ComponentRegistry.getTaskHandler(sdkInstance).trackPayloadStatus(payload, status)
        return false
    }
    return true
}

/**
 * True when the campaign has no contexts or shares at least one with the current set. Example:
 * current {a, b} with campaign {b, c} matches, with campaign {c} it does not.
 */
fun isContextMatching(
    sdkInstance: SdkInstance,
    currentContexts: Set<String>,
    campaignContexts: Set<String>?
): Boolean {
    try {
        sdkInstance.logger.log { "InAppUtils isContextMatching(): currentContexts: $currentContexts, campaignContexts: $campaignContexts" }
        if (campaignContexts != null && campaignContexts.isNotEmpty()) {
            if (Collections.disjoint(currentContexts, campaignContexts)) {
                sdkInstance.logger.log { "InAppUtils isContextMatching(): contexts don't match" }
                return false
            }
            sdkInstance.logger.log { "InAppUtils isContextMatching(): contexts match" }
            return true
        }
        sdkInstance.logger.log { "InAppUtils isContextMatching(): campaign has no contexts" }
        return true
    } catch (t: Throwable) {
        // An exception counts as no match.
        sdkInstance.logger.log(1, t) { "InAppUtils isContextMatching(): " }
        return false
    }
}

/**
 * Any delay other than -1, including 0, counts as a delayed in-app.
 */
fun isDelayedInApp(campaign: InAppCampaign): Boolean {
    return campaign.campaignMeta.displayControl.delay != -1L
}

fun isModuleEnabled(context: Context, sdkInstance: SdkInstance): Boolean {
    if (!ComponentRegistry.getLocalRepository(context, sdkInstance).isModuleEnabled()) {
        Logger2.print { "InAppUtils isModuleEnabled(): InApp module is disabled" }
        return false
    }
    return true
}

fun isValidJavaScriptString(value: String?): Boolean {
    // Rejects null, blank text and the literal words undefined and null, which JavaScript can pass
    // as strings.
    return value != "undefined" && value != "null" && value != null && !value.isBlank()
}

fun loadGif(
    sdkInstance: SdkInstance,
    context: Context,
    imageView: ImageView,
    gifFile: File,
    border: ImageTransformation?,
    densityScale: Float
) {
    // Posted to the main thread because Android views may only be changed from the UI thread.
    val task = GifLoadTask(sdkInstance, context, imageView, gifFile, border, densityScale)
    ContextUtils.postOnMainThread { task.invoke() }
}

fun loadImage(
    densityScale: Float,
    context: Context,
    imageView: ImageView,
    border: ImageTransformation?,
    src: Any,
    sdkInstance: SdkInstance,
    isGif: Boolean
) {
    sdkInstance.logger.log { "InAppUtils loadImage(): border: $border" }
    // The loader is a runnable posted to the main thread, so the image is applied there whatever
    // thread calls this.
    ContextUtils.postOnMainThread(GlideImageLoader(densityScale, context, imageView, border, src, sdkInstance, isGif))
}

fun logCurrentInAppState(context: Context, sdkInstance: SdkInstance) {
    sdkInstance.logger.log { "InAppUtils logCurrentInAppState(): current activity: ${InAppStateManager.getCurrentActivityName()}" }
    sdkInstance.logger.log { "InAppUtils logCurrentInAppState(): InApp context: ${ComponentRegistry.getInAppCache(sdkInstance).inAppContext}" }
    val globalState = ComponentRegistry.getLocalRepository(context, sdkInstance).localRepository.getGlobalState()
    sdkInstance.logger.log { "InAppUtils logCurrentInAppState(): global state: $globalState" }
}

/**
 * Failures go to the callback on the main thread, the same thread successes use.
 */
fun notifySelfHandledError(sdkInstance: SdkInstance, callback: SelfHandledCallback, throwable: Throwable) {
    sdkInstance.logger.log { "InAppUtils notifySelfHandledError(): $throwable" }
    ContextUtils.postOnMainThread { callback.onFailure(throwable) }
}

fun notifyCampaignsError(callback: SelfHandledCampaignsCallback, throwable: Throwable, sdkInstance: SdkInstance) {
    sdkInstance.logger.log { "InAppUtils notifyCampaignsError(): $throwable" }
    // The campaigns callback also receives the account meta with the error.
    ContextUtils.postOnMainThread { callback.onFailure(ContextUtils.getAccountMeta(sdkInstance), throwable) }
}

fun notifySelfHandledCallback(
    sdkInstance: SdkInstance,
    campaignPayload: SelfHandledCampaignPayload?,
    campaign: InAppCampaign?,
    callback: SelfHandledCallback?
) {
    sdkInstance.logger.log { "InAppUtils notifySelfHandledCallback(): payload: $campaignPayload" }
    // With no callback nothing is posted, not even a null result.
    if (callback == null) {
        sdkInstance.logger.log(1) { "InAppUtils notifySelfHandledCallback(): callback is null" }
        return
    }
    val data: SelfHandledCampaignData?
    if (campaignPayload?.payload != null && campaign != null) {
        val campaignData = CampaignData(
            campaignPayload.campaignId,
            campaignPayload.campaignName,
            campaignPayload.campaignContext
        )
        val accountMeta = ContextUtils.getAccountMeta(sdkInstance)
        val displayRules = campaign.campaignMeta.displayControl.rules
        // Display rules come from the campaign meta, not the payload, so both objects are needed.
        val selfHandledCampaign = SelfHandledCampaign(campaignPayload.payload, campaignPayload.dismissInterval, displayRules)
        data = SelfHandledCampaignData(campaignData, accountMeta, selfHandledCampaign)
    } else {
        sdkInstance.logger.log(1) { "InAppUtils notifySelfHandledCallback(): payload or campaign is null" }
        data = null
    }
    sdkInstance.logger.log { "InAppUtils notifySelfHandledCallback(): data: $data" }
    ContextUtils.postOnMainThread { callback.onSuccess(data) }
}

fun notifyCampaignsCallback(
    sdkInstance: SdkInstance,
    campaigns: List<CampaignPayload>,
    inAppCampaigns: List<InAppCampaign>?,
    callback: SelfHandledCampaignsCallback?
) {
    sdkInstance.logger.log { "InAppUtils notifyCampaignsCallback(): campaigns: $campaigns" }
    if (callback == null) {
        sdkInstance.logger.log(1) { "InAppUtils notifyCampaignsCallback(): callback is null" }
        return
    }
    // Stays empty when inAppCampaigns is null, so the callback still succeeds with no campaigns.
    val selfHandledCampaigns = ArrayList<SelfHandledCampaignData>()
    if (inAppCampaigns != null) {
        val accountMeta = ContextUtils.getAccountMeta(sdkInstance)
        for (payload in campaigns) {
            try {
                // Payloads that are not self-handled are skipped quietly.
                if (payload is SelfHandledCampaignPayload) {
                    val campaignData = CampaignData(payload.campaignId, payload.campaignName, payload.campaignContext)
                    val selfHandledPayload = payload.payload
                    val dismissInterval = payload.dismissInterval
                    // first throws when no campaign has this id; the catch below drops that
                    // payload and the loop moves on.
                    val campaign = inAppCampaigns.first { it.campaignMeta.campaignId == payload.campaignId }
                    val selfHandledCampaign = SelfHandledCampaign(
                        selfHandledPayload,
                        dismissInterval,
                        campaign.campaignMeta.displayControl.rules
                    )
                    selfHandledCampaigns.add(SelfHandledCampaignData(campaignData, accountMeta, selfHandledCampaign))
                }
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "InAppUtils notifyCampaignsCallback(): " }
            }
        }
    }
    val data = SelfHandledCampaignsData(ContextUtils.getAccountMeta(sdkInstance), selfHandledCampaigns)
    ContextUtils.postOnMainThread { callback.onSuccess(data) }
}

/**
 * Frees a nudge slot for a given activity and forgets its campaign. It clears visible and
 * processing positions there, and the campaign id from the processing set and that activity's
 * visible set.
 */
fun removeProcessingNudgeFromCache(
    sdkInstance: SdkInstance,
    inAppConfigMeta: CampaignMeta,
    activityName: String
) {
    // Only these two meta types carry a position; any other meta returns before logging or
    // changing state.
    val position = when (inAppConfigMeta) {
        is InAppCampaignMeta -> inAppConfigMeta.position
        is NonIntrusiveInAppConfigMeta -> inAppConfigMeta.position
        else -> return
    }
    sdkInstance.logger.log { "InAppUtils removeProcessingNudgeFromCache(): $inAppConfigMeta" }
    val campaignId = inAppConfigMeta.campaignId
    try {
        sdkInstance.logger.log { "InAppUtils removeProcessingNudgeFromCache(): position: $position, campaignId: $campaignId" }
        Logger2.print { "InAppUtils removeProcessingNudgeFromCache(): removing position: $position" }
        // Activities with no entry are skipped by the safe call, not treated as errors.
        InAppStateManager.visibleNonIntrusiveNudgePositions[activityName]?.remove(position)
        InAppStateManager.removeProcessingNudgePosition(position, activityName)
        val cache = ComponentRegistry.getInAppCache(sdkInstance)
        cache.processingNudgeCampaigns.remove(campaignId)
        cache.sdkInstance.logger.log { "InAppUtils removeProcessingNudgeFromCache(): activity: $activityName, campaignId: $campaignId" }
        cache.visibleNudgeCampaigns[activityName]?.remove(campaignId)
    } catch (t: Throwable) {
        sdkInstance.logger.log(1) { "InAppUtils removeProcessingNudgeFromCache(): " }
    }
}

/**
 * Counterpart of addProcessingNudgePosition. It uses the current activity, where
 * removeProcessingNudgeFromCache takes the activity as an argument.
 */
fun removeProcessingNudgePosition(sdkInstance: SdkInstance, position: InAppPosition, campaignId: String) {
    try {
        sdkInstance.logger.log { "InAppUtils removeProcessingNudgePosition(): position: $position, campaignId: $campaignId" }
        // As in the add path, if the activity lookup throws, the campaign id stays in the
        // processing set.
        InAppStateManager.removeProcessingNudgePosition(position, InAppStateManager.requireCurrentActivityName())
        ComponentRegistry.getInAppCache(sdkInstance).processingNudgeCampaigns.remove(campaignId)
    } catch (t: Throwable) {
        sdkInstance.logger.log(1) { "InAppUtils removeProcessingNudgePosition(): " }
    }
}

@Throws(JSONException::class)
fun screenOrientationFromJson(jsonArray: JSONArray): LinkedHashSet<ScreenOrientation> {
    // LinkedHashSet keeps first-seen order and drops repeats. Example: ["portrait", "PORTRAIT",
    // "landscape"] gives {PORTRAIT, LANDSCAPE}.
    val orientations = LinkedHashSet<ScreenOrientation>()
    val length = jsonArray.length()
    for (i in 0 until length) {
        val orientation = jsonArray.getString(i)
        // Locale.ROOT keeps case mapping independent of the device locale. An unknown name makes
        // valueOf throw IllegalArgumentException, which is not a JSONException.
        orientations.add(ScreenOrientation.valueOf(orientation.uppercase(Locale.ROOT)))
    }
    return orientations
}
