/*
 * Queues a device-registration job on the SDK task handler and reacts to the configuration that
 * job fetches. registerDevice checks that the SDK is enabled and initialised. If it is not
 * initialised, it submits a verify job. Otherwise it submits a register job once, under a lock,
 * and records in deviceAdded whether the handler accepted it. The register job fetches config and
 * calls onConfigUpdated, which clears deviceAdded, stores the enabled flag and runs any
 * registration that scheduleRegistration deferred. All state changes lock on the DeviceRegistrar
 * class object, so every instance shares the same monitor.
 */
package app.deviceadd

import android.content.Context
import app.jobs.Job
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import core.model.SdkInstance
import network.data.ConfigResponse

internal class DeviceRegistrar(val sdkInstance: SdkInstance) {
    val TAG = "DEVICE_REGISTER"

    @JvmField
    var deviceAdded = false
    /**
     * Set when scheduleRegistration is called while a registration is already in flight, and
     * consumed by the next onConfigUpdated.
     */
    private var pendingRegistration: Boolean = false
    private var pendingAdd = false
    private var pendingRetry = false

    /**
     * Add device data.
     */
    fun registerDevice(context: Context) {
        try {
            sdkInstance.logger.log(message = { "$TAG registerDevice() called" })
            if (!SdkUtils.isSdkEnabled(sdkInstance)) {
                sdkInstance.logger.log(3, message = { "$TAG registerDevice() : Sdk is disabled, device cannot be added" })
                return
            }
            val holder = StorageHelper.componentCache // reads the shared holder first
            val storage = StorageHelper.getInstanceState(sdkInstance)
            val state = storage.initialisationState
            // Before initialisation no register job is queued. The verify job runs
            // checkDeviceRegistered, which calls registerDevice again while the stored registered
            // flag is false, so this path repeats until initialisation completes.
            if (!state.isInitialised) {
                sdkInstance.logger.log(3, message = { "$TAG registerDevice() : Sdk is disabled waiting for sdk enabled" })
                // submit a retry job that verifies the registration
                val job = Job("DEVICE_ADD_RETRY", true, RegistrationTask(this, context, RegistrationTask.ACTION_VERIFY))
                sdkInstance.taskHandler.submit(job)
                return
            }
            // Serialises this check-and-submit with onConfigUpdated and scheduleRegistration, so
            // only one register job is queued at a time.
            synchronized(DeviceRegistrar::class.java) {
                if (!deviceAdded) {
                    sdkInstance.logger.log(message = { "$TAG registerDevice() : deviceAdded false adding device now" })
                    val storage = StorageHelper.getRepository(context, sdkInstance)
                    // Registration stays marked disabled until onConfigUpdated writes the enabled
                    // value from the fetched config.
                    storage.setRegistrationEnabled(false)
                    val job = Job("DEVICE_ADD", false, RegistrationTask(this, context, RegistrationTask.ACTION_REGISTER))
                    // If submit returns false, deviceAdded stays false, so a later call can try to
                    // submit again.
                    deviceAdded = sdkInstance.taskHandler.submit(job)
                } else {
                    sdkInstance.logger.log(message = { "$TAG registerDevice() : deviceAdded true device already added" })
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, throwable = e, message = { "$TAG registerDevice() : " })
        }
    }

    fun onConfigUpdated(context: Context, response: ConfigResponse) {
        // The JVM monitor is reentrant, so the registerDevice and scheduleRegistration calls made
        // while holding this lock do not deadlock when they lock the same class object.
        synchronized(DeviceRegistrar::class.java) {
            try {
                sdkInstance.logger.log(message = { "$TAG onConfigUpdated() config response received: $response" })
                // Cleared first, even when the config turns out to be disabled, so any later
                // registerDevice call may submit a new job.
                deviceAdded = false
                val enabled = response.isEnabled
                val holder = StorageHelper.componentCache // reads the shared holder first
                StorageHelper.getRepository(context, sdkInstance).setRegistrationEnabled(enabled)
                // When the config is disabled, pendingRegistration stays set and is not run here.
                if (!enabled) {
                    return
                }
                if (!sdkInstance.remoteConfig.isAppEnabled) {
                    sdkInstance.logger.log(message = { "$TAG onConfigUpdated() Remote config not enabled" })
                    val reposneHandler = response.repository

                    if (pendingRetry && !reposneHandler.valid) {
                        pendingRetry = false
                        registerDevice(context)
                    }

                    if (pendingAdd && !reposneHandler.enabled) {
                        pendingAdd = false
                        registerDevice(context)
                    }
                }
                // deviceAdded was just cleared, so scheduleRegistration goes straight to
                // registerDevice instead of deferring again.
                if (pendingRegistration) {
                    pendingRegistration = false
                    scheduleRegistration(context)
                }
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, throwable = e, message = { "$TAG onConfigUpdated() :" })
            }
        }
    }

    fun registerIfNeeded(context: Context) {
        val sdkInstance = sdkInstance
        try {
            // Read without the lock as a quick exit; registerDevice checks the flag again under
            // the lock.
            if (deviceAdded) {
                sdkInstance.logger.log(message = { "$TAG registerIfNeeded() device already added cannot add device" })
                return
            }
            registerDevice(context)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, throwable = e, message = { "$TAG registerIfNeeded():" })
        }
    }

    fun scheduleRegistration(context: Context) {
        val TAG = "$TAG scheduleRegistration() :"
        val sdkInstance = sdkInstance
        try {
            sdkInstance.logger.log(message = { "$TAG called" })
            synchronized(DeviceRegistrar::class.java) {
                // A job is already in flight, so the call is remembered and replayed once that
                // job's config arrives.
                if (deviceAdded) {
                    sdkInstance.logger.log(message = { "$TAG device already added scheduling registration in future" })
                    pendingRegistration = true
                    return
                }
            }
            sdkInstance.logger.log(message = { "$TAG device not added calling registration now" })
            // Called outside the synchronized block, because registerDevice takes the lock itself.
            registerDevice(context)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, throwable = e, message = { "$TAG :" })
        }
    }

    /**
     * Adds the device again if it is not marked as registered.
     */
    fun checkDeviceRegistered(context: Context) {
        val sdkInstance = sdkInstance
        try {
            // A missing preference counts as false, so a device with no stored flag is registered
            // again.
            if (!StorageHelper.getRepository(context, sdkInstance).preferences.getBoolean("is_device_registered", false)) {
                sdkInstance.logger.log(message = { "$TAG checkDeviceRegistered() : Is device registered false, adding device again" })
                registerDevice(context)
                return
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, throwable = e, message = { "$TAG checkDeviceRegistered() : " })
        }
    }
}
