/*
 * Keeps per-device frequency-capping counts for in-app campaigns and moves them between local
 * storage, background sync and server payloads, alongside event tracking and campaign conversion
 * helpers. updateFrequencyData adds new counts under a device's "LH" key and a date key, and
 * getFrequencyDataJson exports only the current device's map as JSON. hasPositiveFrequencyData
 * then decides whether syncUserActivityFrequency does anything at all. Incoming server data goes
 * through syncFrequencyDataFromPayload, which drops stale payloads and merges them with
 * mergeDeviceFrequencyData so local current-device counts win. The unique work name
 * "<instanceId>_user_activity_fc_sync_work" and the "ddMMyy" date-key pattern are shared between
 * functions here, so changing one place means changing the others.
 */
package app.inapp

import android.app.Activity
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.cards2.CardSyncManager
import app.config.CampaignMeta
import app.config.InAppCampaignMeta
import app.config.InAppPayloadMeta
import app.config.NonIntrusiveInAppConfigMeta
import app.midavik.BaseMidaVikRule
import app.midavik.CappingCounts
import app.midavik.DeviceLevelFrequencyData
import app.midavik.MidaVikUnit
import app.midavik.FrequencyPeriod
import app.functions.ContextUtils
import app.functions.DeferredInstances
import app.functions.LogMessageSupplier
import app.functions.StringMessage
import app.functions.SwitchingFunction
import app.jobs.Job
import app.logging.LazySwitchSupplier
import app.messaging.action.InAppPosition
import app.model.CampaignData
import inapp.logs.InAppCache
import app.runner.TaskRunner
import app.sdk.core.InstanceRegistry
import app.sdk.core.StorageHelper
import app.stats.StatsMergeUtils
import app.tasks2.DeferredTask
import com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork
import logging.Logger2
import core.model.SdkInstance
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import session.meta.SessionTerminationMeta
import session.meta.SyncReason
import ui.style.BasicCampaignPayload
import ui.style.CampaignPayload
import ui.style.NonIntrusiveCampaignPayload
import ui.style.StyledCampaignPayload
import useridentity.UserIdentityStore

/**
 * Enqueues one background run of UserActivityFrequencyDataSyncWork, at least 5 seconds later and
 * only once a network is connected. The tag is also the unique work name, so each SDK instance has
 * its own slot. With KEEP, a call made while that work is still pending or running leaves the
 * existing request alone and drops the new one, so repeated calls within the delay collapse into a
 * single sync.
 */
internal fun scheduleUserActivitySync(context: Context, sdkInstance: SdkInstance) {
    // Must match the name built in the ON_LOGOUT branch of syncUserActivityFrequency, which looks
    // this work up and cancels it by the same string.
    val tag =
        "${sdkInstance.instanceMeta.instanceId}_user_activity_fc_sync_work"
    // The worker gets the instance id through its input data under this key.
    val input: Data = Data.Builder()
        .putString("moe_app_id", sdkInstance.instanceMeta.instanceId)
        .build()
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    val work = OneTimeWorkRequest.Builder(UserActivityFrequencyDataSyncWork::class.java).apply {
        addTag(tag)
        setInputData(input)
        setInitialDelay(5L, TimeUnit.SECONDS)

        setConstraints(
            constraints
        )
    }.build()

    val workManager = WorkManager.getInstance(context)

    workManager.enqueueUniqueWork(
        tag,
        ExistingWorkPolicy.KEEP,
        work,
    )
}

/**
 * Returns true when the first device entry has any count above zero in its "LH" entry or in
 * today's date entry. Only the first outer value is examined; getFrequencyDataJson emits at most
 * one device. Counts stored only under earlier dates give false. Non-integer primitives count as
 * 0. An empty object returns false.
 */
internal fun hasPositiveFrequencyData(frequencyDataJson: JsonObject): Boolean {
    val todayKey = currentDateKey()
    // frequencyDataJson format: { "deviceId": { "LH": {...}, "dateKey": {...} } }
    val deviceData = frequencyDataJson.values.firstOrNull() ?: return false
    // jsonObject throws if the value is not an object; syncUserActivityFrequency catches it.
    val deviceObj = deviceData.jsonObject
    val periodMap = deviceObj
        .filterKeys { it == "LH" || it == todayKey }
    return periodMap.values.any { periodData ->
        val periodObj = periodData.jsonObject
        periodObj.values.any { countValue ->
            (countValue.jsonPrimitive.intOrNull ?: 0) > 0
        }
    }
}

/**
 * Sums every device's stored entries per FrequencyPeriod. "LH" goes to LAST_HOUR, date keys are
 * bucketed by how many days before today they are, and the repository's session counts fill
 * LAST_SESSION. Periods without data get zero counts, so the returned map has one entry per
 * period.
 */
internal fun getFrequencyStats(
    context: Context,
    sdkInstance: SdkInstance
): Map<FrequencyPeriod, CappingCounts> {
    val repo = ComponentRegistry.getLocalRepository(context, sdkInstance)
    val deviceData = repo.localRepository.getDeviceData()
    // Missing session data becomes all-zero counts.
    val sessionCounts = repo.localRepository.getSessionFrequencyData() ?: CappingCounts(0, 0, 0, 0, 0, 0)

    // In this branch every period, LAST_SESSION included, is zero; stored session counts are not
    // consulted.
    if (deviceData == null || deviceData.deviceFrequency.isEmpty()) {
        Logger2.print(message = FeatureName(10))
        return FrequencyPeriod.entries.associateWith { CappingCounts(0, 0, 0, 0, 0, 0) }
    }

    // Same pattern as currentDateKey, so keys written with that format parse back to the right
    // day.
    val dateFormat = SimpleDateFormat("ddMMyy", Locale.getDefault())
    val nowMs = System.currentTimeMillis()
    val today = Date(nowMs)
    val result = mutableMapOf<FrequencyPeriod, CappingCounts>()

    // Flatten the period entries of all devices
    val allPeriods = deviceData.deviceFrequency.values.flatMap { it.entries }

    allPeriods.forEach { (key, counts) ->
        when {
            key == "LH" -> {
                val existing = result[FrequencyPeriod.LAST_HOUR] ?: CappingCounts(0, 0, 0, 0, 0, 0)
                result[FrequencyPeriod.LAST_HOUR] = StatsMergeUtils.sum(existing, counts)
            }

            else -> {
                // Keys that fail to parse are skipped; return@forEach moves on to the next entry.
                val date = runCatching { dateFormat.parse(key) }.getOrNull() ?: return@forEach
                // Both calendars are truncated to local midnight so the current time of day cannot
                // shift the day count.
                val periodStart = Calendar.getInstance().apply {
                    time = date
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                val todayStart = Calendar.getInstance().apply {
                    time = today
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                // Midnight-to-midnight difference rounded to whole days. A key for two days
                // before today gives 2, and a key dated in the future gives a negative value that
                // the range check drops.
                val daysAgo = Math.round((todayStart.timeInMillis - periodStart.timeInMillis)
                    .div(86_400_000.0)).toInt()
                // The offset indexes FrequencyPeriod.entries by position, so the enum's
                // declaration order decides which period receives each day. Entries older than six
                // days are dropped, and getOrNull skips any index past the enum's size.
                if (daysAgo in 0..6) {
                    val periodEntry = FrequencyPeriod.entries.getOrNull(daysAgo) ?: return@forEach
                    val existing = result[periodEntry] ?: CappingCounts(0, 0, 0, 0, 0, 0)
                    result[periodEntry] = StatsMergeUtils.sum(existing, counts)
                }
            }
        }
    }

    // Assigned after the loop, so it replaces anything the day-index mapping summed into
    // LAST_SESSION.
    result[FrequencyPeriod.LAST_SESSION] = sessionCounts
    // Fills every remaining period with zero counts.
    FrequencyPeriod.entries.forEach { period ->
        if (!result.containsKey(period)) result[period] = CappingCounts(0, 0, 0, 0, 0, 0)
    }
    return result.toMap()
}

/**
 * Applies server-sent frequency data. It returns early on a missing or empty "frequency_data"
 * object or missing account meta, and skips when the local data was updated after
 * sentTimestampInMillis. Otherwise it decodes the data, merges it and stores it. Any throwable,
 * decode errors included, is logged and swallowed, and stored data stays as it was.
 */
internal fun syncFrequencyDataFromPayload(
    context: Context,
    sdkInstance: SdkInstance,
    payload: JsonObject,
    sentTimestampInMillis: Long
) {
    try {
        // jsonObject throws for a non-object value, which the catch below handles.
        val frequencyDataInJson = payload["frequency_data"]?.jsonObject

        if (frequencyDataInJson == null || frequencyDataInJson.isEmpty()) {
            return
        }

        val repo = ComponentRegistry.getLocalRepository(context, sdkInstance)
        val accountMeta = ContextUtils.getAccountMeta(sdkInstance)

        if (accountMeta == null) {
            return
        }

        val localDeviceData = repo.localRepository.getDeviceData()

        sdkInstance.logger.log(
            message = LazyLogMessage(sentTimestampInMillis, localDeviceData)
        )

        // Local device data is newer than the data in the sync payload, no need to override
        if (localDeviceData != null && localDeviceData.lastUpdateTime > sentTimestampInMillis) {
            sdkInstance.logger.log(message = FeatureName(8))
            return
        }

        // Expected shape is device id to period key to CappingCounts, the same shape as
        // DeviceLevelFrequencyData.deviceFrequency.
        val parsedFrequencyData =
            DeferredInstances.firstInstance.decodeFromJsonElement(
                MapSerializer(
                    String.serializer(),
                    MapSerializer(String.serializer(), (CappingCounts.Companion.serializer() as KSerializer<CappingCounts>))
                ),
                frequencyDataInJson
            )

        val deviceDataToSync =
            mergeDeviceFrequencyData(context, sdkInstance, localDeviceData, parsedFrequencyData)

        sdkInstance.logger.log(message = FrequencyCappingLog(0, deviceDataToSync))

        // The stored lastUpdateTime is the payload's sent time, not the local clock, so the next
        // staleness check compares against that value.
        repo.storeDeviceData(
            DeviceLevelFrequencyData(
                lastUpdateTime = sentTimestampInMillis,
                deviceFrequency = deviceDataToSync
            )
        )
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(1, throwable, message = FeatureName(9))
    }
}

/**
 * Merges the device data from the incoming payload with the current device data in the cache.
 * Priority is given to the cached data of the current device: if the cache holds data for the
 * current device, it replaces the payload's entry for that device.
 */
internal fun mergeDeviceFrequencyData(
    context: Context,
    sdkInstance: SdkInstance,
    localDeviceData: DeviceLevelFrequencyData?,
    deviceDataFromPayload: Map<String, Map<String, CappingCounts>>
): Map<String, Map<String, CappingCounts>> {
    sdkInstance.logger.log(
        message = LazySwitchSupplier(23, deviceDataFromPayload, localDeviceData)
    )
    val deviceId = UserIdentityStore.getInstance(context, sdkInstance).getDeviceUniqueId()

    // With no local data the payload map is returned as it came.
    if (localDeviceData == null) return deviceDataFromPayload

    // Without cached data for the current device the payload data is used as is
    val currentDeviceData = localDeviceData.deviceFrequency[deviceId] ?: return deviceDataFromPayload

    sdkInstance.logger.log(
        message = LazySwitchSupplier(24, deviceId, currentDeviceData)
    )

    // Only the current device's entry is replaced. Other devices keep their payload entries, and
    // local entries for devices absent from the payload are dropped. Example: a payload holding
    // devices A and B, with local data holding A' and C and A as the current device, gives A' and
    // B.
    return deviceDataFromPayload.toMutableMap().apply {
        put(deviceId, currentDeviceData)
    }.toMap()
}

/**
 * Retrieves the frequency data as a JsonObject for the current device.
 * @param context The application context.
 * @param sdkInstance The SdkInstance representing the current SDK instance.
 * @param deviceFrequencyData The frequency data stored for all devices, or null if none exists.
 * @return A JsonObject containing frequency data for the current device or an empty object if
 * data is unavailable.
 */
internal fun getFrequencyDataJson(
    context: Context,
    sdkInstance: SdkInstance,
    deviceFrequencyData: DeviceLevelFrequencyData?
): JsonObject {
    // An empty object here makes hasPositiveFrequencyData return false, so no sync is attempted.
    if (deviceFrequencyData == null) {
        sdkInstance.logger.log(message = FeatureName(11))
        return JsonObject(emptyMap())
    }

    // Only the current device's entry is exported; other devices' data stays local.
    val deviceId = UserIdentityStore.getInstance(context, sdkInstance).getDeviceUniqueId()
    val deviceData = deviceFrequencyData.deviceFrequency[deviceId]
    sdkInstance.logger.log(message = FrequencyCappingLogger(deviceFrequencyData, 1))
    if (deviceData == null) {
        sdkInstance.logger.log(message = StringMessage(deviceId, 12))
        return JsonObject(emptyMap())
    }
    // Produces {deviceId: {periodKey: counts}}, the shape hasPositiveFrequencyData reads. The cast
    // holds because a map serializer encodes to a JSON object.
    return buildJsonObject {
        put(
            deviceId,
            Json { SwitchingFunction(16).invoke(this) }
                .encodeToJsonElement(
                    MapSerializer(String.serializer(), (CappingCounts.Companion.serializer() as KSerializer<CappingCounts>)),
                    deviceData
                ) as JsonObject
        )
    }.also {
        sdkInstance.logger.log(message = LazySwitchSupplier(25, it, deviceData))
    }
}

/**
 * Updates the frequency data for the specified device, adding the provided capping counts to
 * the last hour ("LH") entry and to the entry of the given date.
 *
 * @param sdkInstance The SdkInstance representing the current SDK instance.
 * @param frequencyData The CappingCounts object containing the capping counts to be added.
 * @param deviceFrequencyData The existing DeviceLevelFrequencyData object, or null if none exists.
 * @param deviceId The ID of the device for which the frequency data is being updated.
 * @param date The key of the current date.
 * @param timeInMillis The time in milliseconds used as the lastUpdateTime.
 * @return A DeviceLevelFrequencyData object containing the updated frequency data, or null if an error occurs.
 */
internal fun updateFrequencyData(
    sdkInstance: SdkInstance,
    frequencyData: CappingCounts,
    deviceFrequencyData: DeviceLevelFrequencyData?,
    deviceId: String,
    date: String,
    timeInMillis: Long
): DeviceLevelFrequencyData? {
    sdkInstance.logger.log(message = LogMessageSupplier(frequencyData, 18))
    return try {
        // A first record starts the device with "LH" and the date key both set to the given
        // counts.
        if (deviceFrequencyData == null) {
            DeviceLevelFrequencyData(
                lastUpdateTime = timeInMillis,
                deviceFrequency = mapOf(
                    deviceId to mutableMapOf(
                        "LH" to frequencyData,
                        date to frequencyData
                    )
                )
            )
        } else {
            // toMutableMap builds new maps, so the maps held by the passed-in deviceFrequencyData
            // are not modified.
            val existingDeviceData = deviceFrequencyData.deviceFrequency.toMutableMap()
            val deviceCounts = existingDeviceData[deviceId]?.toMutableMap() ?: mutableMapOf()

            // An existing "LH" value x becomes sum(x, frequencyData), and an absent one becomes
            // frequencyData. Nothing here resets "LH" when an hour passes.
            deviceCounts["LH"]?.let { existingCounts ->
                deviceCounts["LH"] = StatsMergeUtils.sum(existingCounts, frequencyData)
            } ?: run {
                deviceCounts["LH"] = frequencyData
            }

            // The date entry accumulates the same way, so one call adds the counts to both keys.
            deviceCounts[date]?.let { existingCounts ->
                deviceCounts[date] = StatsMergeUtils.sum(existingCounts, frequencyData)
            } ?: run {
                deviceCounts[date] = frequencyData
            }

            // Other devices' entries carry over unchanged.
            existingDeviceData[deviceId] = deviceCounts.toMap()

            DeviceLevelFrequencyData(
                lastUpdateTime = timeInMillis,
                deviceFrequency = existingDeviceData
            )
        }.also {
            sdkInstance.logger.log(message = FrequencyCappingLogger(it, 0))
        }

    } catch (throwable: Throwable) {
        sdkInstance.logger.log(1, throwable, message = FeatureName(7))
        // Callers get null instead of an exception and must handle it.
        null
    }
}

/**
 * Synchronizes the frequency data for user activity based on the sync type.
 * @param context   The application context.
 * @param sdkInstance   The SdkInstance representing the current SDK instance.
 * @param syncType   The reason for the sync.
 */
internal fun syncUserActivityFrequency(context: Context, sdkInstance: SdkInstance, syncType: SyncReason) {
    try {
        sdkInstance.logger.log(message = LogMessageSupplier(syncType, 17))
        val repo = ComponentRegistry.getLocalRepository(context, sdkInstance)
        val accountMeta = ContextUtils.getAccountMeta(sdkInstance)
        if (accountMeta == null) {
            sdkInstance.logger.log(message = FeatureName(2))
            return
        }

        // Exports only the current device's stored counts.
        val frequencyDataInJson =
            getFrequencyDataJson(context, sdkInstance, repo.localRepository.getDeviceData())
        // Nothing is synced when no "LH" or today's count is positive.
        if (!hasPositiveFrequencyData(frequencyDataInJson)) {
            sdkInstance.logger.log(message = FeatureName(3))
            return
        }

        // SCHEDULED defers to WorkManager. ON_LOGOUT sends immediately, but only if a sync job is
        // still queued; it cancels that job first so the same data is not sent again by the
        // worker.
        when (syncType) {
            SyncReason.SCHEDULED -> scheduleUserActivitySync(context, sdkInstance)

            SyncReason.ON_LOGOUT -> {
                val syncTag = "${sdkInstance.instanceMeta.instanceId}_user_activity_fc_sync_work"
                // get() blocks the calling thread until WorkManager returns the work info list.
                val workInfo = WorkManager
                    .getInstance(context)
                    .getWorkInfosForUniqueWork(syncTag)
                    .get()[0]

                // Only the ENQUEUED state qualifies; work that is already running takes the else
                // branch.
                val isWorkInProgress = workInfo.state == WorkInfo.State.ENQUEUED

                if (isWorkInProgress) {
                    sdkInstance.logger.log(message = FeatureName(4))

                    //Sync work is already scheduled, just cancel it
                    WorkManager.getInstance(context).cancelUniqueWork(syncTag)

                    repo.syncFrequencyData(
                        context,
                        frequencyDataInJson
                    )
                } else {
                    sdkInstance.logger.log(message = FeatureName(5))
                }
            }
        }
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(1, throwable, message = FeatureName(6))
    }
}

/**
 * Uses the default locale and time zone, matching the key hasPositiveFrequencyData compares and
 * the format getFrequencyStats parses.
 */
internal fun currentDateKey(): String {
    val sdf = SimpleDateFormat("ddMMyy", Locale.getDefault())
    return sdf.format(Date())
}

 /**
  * Builds event attributes from the campaign data, marks the event non-interactive, and submits a
  * TRACK_EVENT job on the registered instance's task handler. If no instance is registered under
  * the id, nothing is tracked.
  */
 internal fun trackShown(
    context: Context,
    sdkInstance: SdkInstance,
    data: CampaignData
) {
    val property = CardSyncManager(2).apply {
        addCampaignAttributes(this, data.campaignId, data.campaignName, data.campaignContext)
    }

    property.isInteractive = false

    InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId)?.also { sdk ->
        sdk.taskHandler.submit(
            Job(
                "TRACK_EVENT",
                false,
                DeferredTask(3, sdk, context, "MOE_IN_APP_SHOWN", property)
            )
        )
    }
}

 internal fun trackClicked(
    context: Context,
    sdkInstance: SdkInstance,
    data: CampaignData,
    widgetId: Any?
) {
    val property = CardSyncManager(2).apply {
        addCampaignAttributes(this, data.campaignId, data.campaignName, data.campaignContext)
        // && binds tighter than ||, so widget_id is added only for a positive Int or a non-blank
        // String; null, zero, blank strings and other types are left out.
        if (widgetId is Int && widgetId > 0 || widgetId is String && widgetId.isNotBlank()) {
            addAttribute(widgetId, "widget_id")
        }
    }

    InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId)?.also { sdk ->
        sdk.taskHandler.submit(
            Job(
                "TRACK_EVENT",
                false,
                DeferredTask(3, sdk, context, "MOE_IN_APP_CLICKED", property)
            )
        )
    }
}

 /**
  * Builds the same attributes as trackClicked under a different event name; isInteractive is left
  * at its default here, unlike trackShown.
  */
 internal fun trackDismissed(
    context: Context,
    sdkInstance: SdkInstance,
    data: CampaignData,
    widgetId: Any?
) {
    val property = CardSyncManager(2).apply {
        addCampaignAttributes(this, data.campaignId, data.campaignName, data.campaignContext)
        if (widgetId is Int && widgetId > 0 || widgetId is String && widgetId.isNotBlank()) {
            addAttribute(widgetId, "widget_id")
        }
    }

    InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId)?.also { sdk ->
        sdk.taskHandler.submit(
            Job(
                "TRACK_EVENT",
                false,
                DeferredTask(3, sdk, context, "MOE_IN_APP_DISMISSED", property)
            )
        )
    }
}

/**
 * Tracks from CampaignMeta rather than CampaignData, records dismissReason under "source", and
 * marks the event non-interactive.
 */
internal fun trackAutoDismiss(
    context: Context, sdkInstance: SdkInstance, inAppConfigMeta: CampaignMeta,
    dismissReason: String
) {
    val property = CardSyncManager(2).apply {
        addCampaignAttributes(
            this,
            inAppConfigMeta.campaignId,
            inAppConfigMeta.campaignName,
            inAppConfigMeta.campaignContext
        )
        addAttribute(dismissReason, "source")
    }
    property.isInteractive = false
    InstanceRegistry.getInstance(sdkInstance.instanceMeta.instanceId)?.also { sdk ->
        sdk.taskHandler.submit(
            Job(
                "TRACK_EVENT",
                false,
                DeferredTask(3, sdk, context, "MOE_IN_APP_AUTO_DISMISS", property)
            )
        )
    }
}

/**
 * Creates the [CampaignMeta] for provided [CampaignPayload]
 *
 * @param sdkInstance  SdkInstance
 * @return [CampaignMeta]
 *
 * @throws [ClassCastException]
 */
internal fun CampaignPayload.toInAppConfigMeta(sdkInstance: SdkInstance): CampaignMeta {
    // Branches are tested in order and the first matching type wins. Non-intrusive payloads whose
    // template type is exactly "NON_INTRUSIVE" keep their position. Any other template type on
    // that payload gets a plain CampaignMeta without position.
    val m = when (this) {
        is NonIntrusiveCampaignPayload -> {
            if (templateType == "NON_INTRUSIVE") {
                NonIntrusiveInAppConfigMeta(
                    sdkInstance.instanceMeta.instanceId,
                    campaignId,
                    getContainerIdFromCampaignPayload(this),
                    supportedOrientations,
                    position,
                    inAppType,
                    templateType,
                    campaignName,
                    campaignContext
                )
            } else {
                CampaignMeta(
                    sdkInstance.instanceMeta.instanceId,
                    campaignId,
                    getContainerIdFromCampaignPayload(this),
                    supportedOrientations,
                    inAppType,
                    templateType,
                    campaignName,
                    campaignContext
                )
            }
        }

        is StyledCampaignPayload -> InAppCampaignMeta(sdkInstance.instanceMeta.instanceId, position, this, priority)

        is BasicCampaignPayload -> {
            InAppPayloadMeta(sdkInstance.instanceMeta.instanceId, this, getContainerIdFromCampaignPayload(this))
        }

        else -> {
            // Any payload type outside the three handled ones throws, as the KDoc declares.
            throw ClassCastException("Can't convert provided CampaignPayload to InAppConfigMeta")
        }
    }
    return m
}

 /**
  * Counts under a null rule or a session-unit rule are reported as 0; otherwise currentCount
  * passes through, so 3 stays 3.
  */
 internal fun getCountIfNotSession(currentCount: Int, rule: BaseMidaVikRule?): Int {
    if (rule == null || rule.unit == MidaVikUnit.SESSION) {
        return 0
    }
    return currentCount
}

/**
 * A specific position returns that position's list, or null when the map has no such key. ANY
 * returns every list joined in the map's iteration order and never null; an empty map gives an
 * empty list.
 */
internal fun <T> getNudgeCampaignsForPosition(
    inAppPosition: InAppPosition,
    nonIntrusiveNudgeCampaigns: Map<InAppPosition, List<T>>
): List<T>? {
    return if (inAppPosition != InAppPosition.ANY) {
        nonIntrusiveNudgeCampaigns[inAppPosition]
    } else {
        val anyFilteredCampaigns = nonIntrusiveNudgeCampaigns.filterValues { it.isNotEmpty() }
        val anyPriorityCamp = anyFilteredCampaigns.entries.flatMap { it.value }
        anyPriorityCamp
    }
}


/**
 * Creates the [Job] that terminates a test in-app session.
 *
 * @param context Context
 * @param sdkInstance SdkInstance
 * @param sessionTerminationMeta Session Termination Details
 * @return Job
 */
internal fun createSessionTerminationTask(
    context: Context,
    sdkInstance: SdkInstance,
    sessionTerminationMeta: SessionTerminationMeta
): Job {
    return Job(
        "TEST_IN_APP_SESSION_TERMINATION_TASK",
        true,
        TaskRunner(
            sdkInstance,
            context,
            sessionTerminationMeta,
            27
        )
    )
}

/**
 * Submits a job that re-renders the in-app described by [inAppConfigMeta]
 * after an orientation change.
 */
 fun reRenderOnOrientationChange(
    activity: Activity,
    sdkInstance: SdkInstance,
    inAppConfigMeta: CampaignMeta
) {
    // Unlike the tracking helpers, this submits straight to sdkInstance.taskHandler without a
    // registry lookup.
    val job = Job(
        "RE_RENDER_INAPP_ON_ORIENTATION_CHANGE", false,
        TaskRunner(
            activity,
            sdkInstance,
            inAppConfigMeta,
            23
        )
    )
    sdkInstance.taskHandler.submit(job)
}

internal val LOCK = Any()

/**
 * Looks up this instance's in-app cache through ComponentRegistry on every call.
 */
fun SdkInstance.getRepository(): InAppCache {
    return ComponentRegistry.getInAppCache(this)
}
