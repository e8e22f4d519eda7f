/*
 * Runs one of several deferred jobs chosen by the integer taskType, with the job's inputs carried
 * in three untyped slots (target, payload, owner) plus a timestamp. Each branch of run() casts the
 * slots back to the types it needs, so the constructor used and the code must agree, or run()
 * throws a ClassCastException. Code 0 updates stored in-app frequency capping counts and then
 * requests a sync; every other code forwards the slots and timestamp to a plugin helper.
 */
package app.inapp

import android.content.Context
import com.huawei.hms.flutter.push.backgroundmessaging.FlutterBackgroundRunner
import core.model.SdkInstance
import app.midavik.CappingCounts
import kotlinx.serialization.KSerializer
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.firebase.performance.HttpMetricAttributes
import io.flutter.plugins.firebase.performance.TraceAttributes
import session.meta.SyncReason
import app.sdk.core.StorageHelper
import sessionprovider.SessionManagerProvider
import useridentity.UserIdentityStore
import app.logging.JsonUtils
import app.stats.StatsMergeUtils

/**
 * No slot is type-checked at construction, so a mismatch only surfaces when run() executes.
 */
class ScheduledTask(
    val target: Any,
    val payload: Any,
    val owner: Any,
    val timestamp: Long,
    val taskType: Int,
) : Runnable {

    /**
     * Reorders its arguments so the function lands in target, the payload in payload and the
     * plugin in owner, the layout that code 4 and the fallback branch cast them to.
     */
    constructor(
        timestamp: Long,
        function: Function1<*, *>,
        payload: Any,
        plugin: FlutterFirebasePerformancePlugin,
        taskType: Int,
    ) : this(function, payload, plugin, timestamp, taskType)

    /**
     * Puts the context in target and the runner in payload, the layout that codes 1 and 2 read.
     */
    constructor(
        runner: FlutterBackgroundRunner,
        owner: Any,
        context: Context,
        timestamp: Long,
        taskType: Int,
    ) : this(context, runner, owner, timestamp, taskType)

    override fun run() {
        when (taskType) {
            1 -> {
                FlutterBackgroundRunner.a(
                    this.payload as FlutterBackgroundRunner,
                    this.owner as android.os.Handler,
                    this.target as Context,
                    this.timestamp,
                )
            }

            2 -> {
                FlutterBackgroundRunner.b(
                    this.payload as FlutterBackgroundRunner,
                    this.owner as io.flutter.embedding.engine.loader.FlutterLoader,
                    this.target as Context,
                    this.timestamp,
                )
            }

            // Here target holds the executor and payload the loader, a layout neither secondary
            // constructor produces, so this code needs the primary constructor.
            3 -> {
                FlutterFirebaseMessagingBackgroundExecutor.b(
                    this.target as FlutterFirebaseMessagingBackgroundExecutor,
                    this.payload as io.flutter.embedding.engine.loader.FlutterLoader,
                    this.owner as io.flutter.embedding.engine.FlutterShellArgs,
                    this.timestamp,
                )
            }

            4 -> {
                FlutterFirebasePerformancePlugin.b(
                    this.timestamp,
                    this.target as Function1<*, *>,
                    this.payload as HttpMetricAttributes,
                    this.owner as FlutterFirebasePerformancePlugin,
                )
            }

            0 -> {
                // Holding LOCK keeps this read, merge and write of stored counts from interleaving
                // with other code synchronized on the same object, so two tasks cannot both read
                // the old totals and lose an update.
                synchronized(LOCK) {
                    val context = this.target as Context
                    val instance = this.payload as SdkInstance
                    val data = this.owner as CappingCounts

                    val repository =
                        ComponentRegistry.getLocalRepository(context, instance)

                    // Without an active session nothing is stored or synced, and the counts in
                    // owner are dropped after logging.
                    if (SessionManagerProvider.getInstance(context, instance).session == null) {
                        instance.logger.log {
                            "updateFrequencyData() : no active session"
                        }
                    } else {
                        val currentDeviceData =
                            repository.localRepository.getDeviceData()

                        instance.logger.log {
                            "updateFrequencyData() : session data: $data device data: $currentDeviceData"
                        }

                        // A null result means there is no device data to store; the session totals
                        // below are still updated either way.
                        val updatedDeviceData = updateFrequencyData(
                            instance,
                            data,
                            currentDeviceData,
                            UserIdentityStore.getInstance(context, instance).getDeviceUniqueId(),
                            currentDateKey(),
                            this.timestamp
                        )

                        if (updatedDeviceData != null) {
                            instance.logger.log {
                                "updateFrequencyData() : updated device data: $updatedDeviceData"
                            }
                            repository.storeDeviceData(updatedDeviceData)
                        }

                        // When no session totals are stored yet, an all-zero CappingCounts is
                        // used, so the first merge starts from zero.
                        val currentSessionFrequencyData =
                            repository.localRepository.getSessionFrequencyData() ?: CappingCounts(0, 0, 0, 0, 0, 0)

                        val updatedSessionFrequencyData = StatsMergeUtils.sum(
                            currentSessionFrequencyData, data
                        )

                        // The merged totals overwrite the previous JSON under a fixed key before
                        // the sync is requested.
                        repository.localRepository.dataAccessor.keyValueStore.putString(
                            "inapp_frequency_capping_session_data",
                            JsonUtils.instance.encodeToString(CappingCounts.Companion.serializer() as KSerializer<CappingCounts>, updatedSessionFrequencyData)
                        )
                        syncUserActivityFrequency(context, instance, SyncReason.SCHEDULED)
                    }
                }
            }

            else -> {
                // Any code not matched above, including negatives and values above 4, lands here
                // and expects a function, TraceAttributes and the plugin.
                FlutterFirebasePerformancePlugin.f(
                    this.timestamp,
                    this.target as Function1<*, *>,
                    this.payload as TraceAttributes,
                    this.owner as FlutterFirebasePerformancePlugin,
                )
            }
        }
    }
}
