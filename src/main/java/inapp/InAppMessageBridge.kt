/*
 * Routes in-app campaign calls from an app or workspace id to that SDK instance's in-app
 * controller, and also serves as a stream loader registrar, a Mac factory, a GIF file encoder and
 * the holder of a lazily built error classification. Each instance method looks up the SDK
 * instance first; a missing instance ends in a log entry and, for listener calls, a
 * ListenerRunnable posted to the main thread. The companion object filters health records by
 * recording method and parses code-to-subcode maps from JSON. It also sets or clears in-app
 * contexts with test tracking and records that a campaign was shown through the default SDK
 * instance.
 */
package inapp

import android.content.Context
import android.util.Log
import app.anim.GifFileWriter
import app.callbacks.CampaignResultListener
import app.cards.CardTemplate
import app.startup.tasks.ErrorClassification
import app.events.DispatchLambda
import app.flutter.CampaignsResultListener
import app.functions.ContextUtils
import app.functions.GlobalLogger
import app.functions.ListenerRunnable
import app.health.body.HealthRecord
import app.inapp.CampaignListenerAdapter
import app.inapp.CampaignsListenerAdapter
import app.inapp.InAppControllerErrorLog
import app.inapp.InAppControllerLog
import app.inapp.InAppManager
import app.inapp.InAppTracker
import app.inapp.InAppUtils
import app.inapp.model.UpdateType
import inapp.attributes.TestInAppEventTrackingData
import app.jobs.Job
import app.loader.ComponentRegistrar
import app.loader.DataSource
import app.loader.LoaderFactory
import app.loader.StreamDataSource
import app.loader.StreamSource
import app.logging.SdkLogMessage
import app.options.EncodeStrategy
import app.options.EncoderProvider
import app.options.Options
import app.request.RequestHolder
import app.resource.Resource
import app.scheduling.Scheduler
import app.sdk.manager.SdkInstanceManager
import app.tasks2.DeferredTask
import app.transcode.ResourceEncoder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import ipc.ItemConverter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.Mac
import org.json.JSONObject

class InAppMessageBridge : Scheduler, ResourceEncoder, ComponentRegistrar, EncoderProvider {

    /**
     * Asks the factory for a loader from StreamSource to InputStream and wraps it in a
     * StreamDataSource.
     */
    override fun build(factory: LoaderFactory): DataSource {
        return StreamDataSource(factory.build(StreamSource::class.java, InputStream::class.java), 1)
    }

    /**
     * Nothing is held by this registrar, so there is nothing to release.
     */
    override fun teardown() {}

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // With no provider, the JCA picks any installed provider that supports the algorithm; with
        // one, only that provider is used. Either path throws NoSuchAlgorithmException when the
        // algorithm is unsupported.
        if (provider == null) {
            return Mac.getInstance(algorithm)
        }
        return Mac.getInstance(algorithm, provider)
    }

    /**
     * Builds the shared default on first call and returns the same object afterwards; the lock on
     * this bridge stops two concurrent first calls through it from each building one.
     */
    @Synchronized
    fun getErrorClassification(): ErrorClassification {
        if (ErrorClassification.defaultInstance == null) {
            ErrorClassification.defaultInstance = createErrorClassification()
        }
        return ErrorClassification.defaultInstance as ErrorClassification
    }

    /**
     * Wraps the listener in an adapter and asks the controller for a self-handled campaign. When
     * no SDK instance exists for the app id, it logs at level 1 and hands the listener to a
     * ListenerRunnable on the main thread instead.
     */
    fun addListener(context: Context, appId: String, listener: CampaignResultListener) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance != null) {
            val adapter = CampaignListenerAdapter(listener)
            sdkInstance.logger.log(message = BridgeLogMessage(this, 4))
            InAppManager.getController(sdkInstance).fetchSelfHandledCampaign(context, adapter)
            return
        }
        GlobalLogger.log(1, message = BridgeLogMessage(this, 3))
        ContextUtils.runOnMainThread(ListenerRunnable(listener, 16))
    }

    /**
     * Works like addListener but fetches several self-handled campaigns, treating workspaceId as
     * the app id for the lookup.
     */
    fun fetchWorkspaceData(context: Context, workspaceId: String, listener: CampaignsResultListener) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(workspaceId)
        if (sdkInstance != null) {
            val adapter = CampaignsListenerAdapter(listener)
            sdkInstance.logger.log(message = BridgeLogMessage(this, 2))
            InAppManager.getController(sdkInstance).fetchSelfHandledCampaigns(context, adapter)
            return
        }
        GlobalLogger.log(1, message = BridgeLogMessage(this, 1))
        ContextUtils.runOnMainThread(ListenerRunnable(listener, 15))
    }

    /**
     * Shows any triggered in-app for the app; an unknown app id is only logged.
     */
    fun flushPending(context: Context, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance == null) {
            GlobalLogger.log(message = BridgeLogMessage(this, 0))
            return
        }
        InAppManager.getController(sdkInstance).showTriggeredInApp(context)
    }

    /**
     * Data must be a Resource holding a GifDrawable, or the casts throw ClassCastException before
     * the try. A read-only view of the stored buffer is written, so the drawable's own buffer
     * position is not moved. Returns true on success and false on IOException, logging the failure
     * only when the tag is loggable at WARN.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val drawable = (data as Resource).get() as GifDrawable
        return try {
            GifFileWriter.writeToFile(drawable.a.a.a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                LogInstrumentation.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * The same strategy is returned whatever the options are, which matches encode writing the
     * drawable's stored bytes unchanged.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    companion object {
        /**
         * Exposed to Java as a plain static field; nothing in this class assigns it.
         */
        @JvmField
        var instance: InAppMessageBridge? = null

        /**
         * Checks the records whether they need to be filtered out or not.
         * @param recordingMethodsToFilter - list of methods we want to filter
         * @param records - list of records
         */
        @JvmStatic
        fun filterRecords(
            recordingMethodsToFilter: List<Int>,
            records: List<HealthRecord>,
        ): List<HealthRecord> {
            // An empty filter list returns the same list object with nothing removed or logged.
            if (recordingMethodsToFilter.isEmpty()) {
                return records
            }
            // Keeps only records whose recording method is not listed and logs each decision; for
            // example, filter [1] over records with methods 1, 2 and 1 keeps just the method-2
            // record.
            return records.filter { record ->
                val contains = recordingMethodsToFilter.contains(record.metadata.recordingMethod)
                LogInstrumentation.i(
                    "FLUTTER_HEALTH",
                    "Filtering record with recording method " + record.metadata.recordingMethod + ", filtering by " +
                        recordingMethodsToFilter + ". Result: " + !contains,
                )
                !contains
            }
        }

        @JvmStatic
        fun createErrorClassification(): ErrorClassification {
            // Every code maps to null subcodes. The two maps fill the second and third constructor
            // slots, and all other slots are null.
            val other = hashMapOf<Int, Set<Int>?>(2 to null, 4 to null, 9 to null, 17 to null, 341 to null)
            val recoverable = hashMapOf<Int, Set<Int>?>(102 to null, 190 to null, 412 to null)
            return ErrorClassification(null, other, recoverable, null, null, null)
        }

        /**
         * Returns null when "items" is missing or empty. Non-object entries and code 0 are
         * skipped, and optInt also yields 0 for a missing or non-numeric code. A repeated code
         * keeps its last entry. Example: items
         * [{"code":5,"subcodes":[1,0,1]},{"code":0},{"code":7}] gives {5={1}, 7=null}. Subcodes
         * that are all zeros give an empty set rather than null.
         */
        @JvmStatic
        fun parseSubcodeMap(jsonObject: JSONObject): HashMap<Int, Set<Int>?>? {
            val items = jsonObject.optJSONArray("items")
            if (items == null || items.length() == 0) {
                return null
            }
            val map = HashMap<Int, Set<Int>?>()
            val length = items.length()
            for (i in 0 until length) {
                val item = items.optJSONObject(i) ?: continue
                val code = item.optInt("code")
                if (code == 0) {
                    continue
                }
                val subcodesArray = item.optJSONArray("subcodes")
                var subcodes: HashSet<Int>? = null
                if (subcodesArray != null && subcodesArray.length() > 0) {
                    val parsed = HashSet<Int>()
                    val subcodesLength = subcodesArray.length()
                    for (j in 0 until subcodesLength) {
                        val subcode = subcodesArray.optInt(j)
                        if (subcode != 0) {
                            parsed.add(subcode)
                        }
                    }
                    subcodes = parsed
                }
                map[code] = subcodes
            }
            return map
        }

        // Clears the current contexts.
        @JvmStatic
        fun resetContext(appId: String) {
            // An unknown app id returns without logging. The context set is emptied before the
            // test-meta check, so it is cleared even when no tracking event is sent.
            val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
            InAppManager.getController(sdkInstance).setInAppContext(emptySet())
            val trackingData = TestInAppEventTrackingData("CONTEXT_RESET", InAppUtils.getTestInAppMeta(sdkInstance))
            sdkInstance.logger.log(message = DispatchLambda(trackingData, 26))
            if (InAppManager.getCache(sdkInstance).testInAppMeta == null) {
                sdkInstance.logger.log(message = SdkLogMessage(16))
                return
            }
            InAppManager.getTestInAppHelper(sdkInstance).trackEvent(trackingData)
        }

        @JvmStatic
        fun showInAppUpdate(context: Context, data: RequestHolder) {
            // The campaign cast runs first and throws for any other type. Nothing else happens
            // unless a default SDK instance exists and in-app is enabled for it.
            val campaign = data.campaign as CardTemplate
            val defaultInstance = SdkInstanceManager.defaultInstance
            if (defaultInstance != null && InAppUtils.isInAppEnabled(context, defaultInstance)) {
                val controller = InAppManager.getController(defaultInstance)
                val sdkInstance = controller.sdkInstance
                // A failure in logging, shown tracking, frequency update or job enqueueing is
                // logged at level 1 and does not stop the call below.
                try {
                    sdkInstance.logger.log(message = InAppControllerLog(0, controller, data))
                    InAppTracker.trackShown(context, sdkInstance, campaign)
                    controller.updateDeviceLevelFrequency(context, campaign.campaignId as String)
                    val taskHandler = sdkInstance.taskHandler
                    val updateType = UpdateType.SHOWN
                    // Update the stored campaign state in the background.
                    taskHandler.enqueue(
                        Job(
                            "INAPP_UPDATE_CAMPAIGN_STATE_TASK",
                            false,
                            DeferredTask(13, context, sdkInstance, updateType, data),
                        ),
                    )
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e, message = InAppControllerErrorLog(controller, 0))
                }
                // Sits outside the try, so it runs even when the tracking steps failed, but a
                // non-String campaign id throws from here.
                ItemConverter.onCampaignShown(defaultInstance, campaign.campaignId as String)
            }
        }

        @JvmStatic
        fun setContexts(appId: String, contexts: Set<String>) {
            // Same flow as resetContext but stores the given contexts and tracks "CONTEXT_SET".
            // The contexts are stored even when no test meta is cached.
            val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
            InAppManager.getController(sdkInstance).setInAppContext(contexts)
            val trackingData = TestInAppEventTrackingData("CONTEXT_SET", InAppUtils.getTestInAppMeta(sdkInstance))
            sdkInstance.logger.log(message = DispatchLambda(trackingData, 26))
            if (InAppManager.getCache(sdkInstance).testInAppMeta == null) {
                sdkInstance.logger.log(message = SdkLogMessage(16))
                return
            }
            InAppManager.getTestInAppHelper(sdkInstance).trackEvent(trackingData)
        }
    }
}
