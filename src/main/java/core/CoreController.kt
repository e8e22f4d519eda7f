package core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.cache.CacheKeys
import app.logging.LazySwitchSupplier
import com.moengage.core.MoEngage
import app.model.SegmentType
import app.remote.config.RemoteModuleStatus
import app.deviceadd.DeviceRegistrar
import app.sdk.core.CoreControllerLogMessage
import app.sdk.core.StorageHelper
import app.wrapper.SdkHolder
import core.model.SdkInstance
import core.reporting.ReportsManager
import core.reporting.SyncTrigger

/**
 * The core controller of one SDK instance. Once the SDK is initialised it follows the app going
 * to the background through an observer on the process lifecycle; apps integrated through a
 * partner SDK never get here, the partner reports the lifecycle.
 */
class CoreController(@JvmField val sdkInstance: SdkInstance) {

    /** Guards [lifecycleObserver], so an observer is added and removed once. */
    val lock = Any()

    var lifecycleObserver: DefaultLifecycleObserver? = null

    /** The instance's user attribute handlers: unique id, alias and custom attributes. */
    val handler = SdkHolder(sdkInstance)


    /** Guarded by [lock] as well; the instance's activity callbacks, registered once. */
    var activityLifecycleObserver: ActivityLifeCycleObserver? = null

    private val deviceRegistrar by lazy { CoreControllerLogMessage(this, 5).invoke() as DeviceRegistrar }

    /** Follows the app's lifecycle, fetches and applies the remote config, then registers the device. */
    fun onSdkInitialised(context: Context, featureStatus: RemoteModuleStatus) {
        registerProcessLifecycleObserver(context.applicationContext)
        if (sdkInstance.initConfig.networkRequestConfig.domainConfig.customBaseDomain.isBlank()) {
            sdkInstance.logger.log(3) { "Core_CoreController onSdkInitialised() : No base URL configured, nothing is sent." }
            return
        }
        try {
            StorageHelper.getRepository(context, sdkInstance).syncConfig()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "Core_CoreController syncConfig() : " }
        }
        deviceRegistrar.registerDevice(context)
    }

    private fun registerProcessLifecycleObserver(context: Context) {
        try {
            sdkInstance.logger.log { "Core_CoreController registerProcessLifecycleObserver() : " }
            synchronized(lock) {
                if (lifecycleObserver != null) {
                    sdkInstance.logger.log { "Core_CoreController addObserver() : observer already registered" }
                    return
                }
                InstanceLifecycleObserver(context).also { lifecycleObserver = it }
            }
            // The process lifecycle takes observers on the main thread only.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start(context)
            } else {
                sdkInstance.logger.log {
                    "Core_CoreController registerProcessLifecycleObserver() : Moving to main thread to register."
                }
                Handler(Looper.getMainLooper()).post { LazySwitchSupplier(9, this, context).invoke() }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "Core_CoreController registerProcessLifecycleObserver() : " }
        }
    }

    /**
     * Registers the instance's activity callbacks with the application, once; a partner SDK
     * reports the lifecycle itself, so none are registered then.
     */
    fun registerActivityLifecycle(application: Application) {
        try {
            sdkInstance.logger.log(message = CoreControllerLogMessage(this, 4))
            val partner = sdkInstance.initConfig.integrationPartner
            synchronized(lock) {
                if (activityLifecycleObserver != null || partner == SegmentType.SEGMENT || partner == SegmentType.M_PARTICLE) {
                    sdkInstance.logger.log(message = CoreControllerLogMessage(this, 1))
                    return
                }
                sdkInstance.logger.log(message = CoreControllerLogMessage(this, 3))
                ActivityLifeCycleObserver(sdkInstance).also {
                    activityLifecycleObserver = it
                    application.registerActivityLifecycleCallbacks(it)
                }
            }
            sdkInstance.logger.log(message = CoreControllerLogMessage(this, 2))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = CoreControllerLogMessage(this, 4))
        }
    }

    fun updateIdentifiers(context: Context, identifiers: Map<String, String>) {
        StorageHelper.getRepository(context, sdkInstance).localRepository.preferences.storeIdentities(identifiers)
    }

    /** Adds the instance's observer to the process lifecycle; called on the main thread. */
    fun start(context: Context) {
        lifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
    }

    private inner class InstanceLifecycleObserver(val context: Context) : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            CacheKeys.isForeground = true
            ReportsManager.onAppOpen(context)
        }

        override fun onStop(owner: LifecycleOwner) {
            // The instance's stored data is batched and sent as the app goes to the background.
            CacheKeys.isForeground = false
            try {
                ReportsManager.onAppClose()
                ReportsManager.syncData(context, sdkInstance, SyncTrigger.APP_BACKGROUND)
                MoEngage.a.onAppBackground(context)
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "Core_CoreController onAppBackground() : " }
            }
        }
    }
}
