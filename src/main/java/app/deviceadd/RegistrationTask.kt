/*
 * Runs on the SDK task handler for DeviceRegistrar, and the action code chooses the work. The
 * verify action re-checks the stored registered flag through checkDeviceRegistered. Any other
 * action fetches config from the repository and passes it to onConfigUpdated, which re-arms or
 * completes registration. Failures are logged and not rethrown.
 */
package app.deviceadd

import android.content.Context
import app.network.InvalidResponseException
import app.sdk.core.StorageHelper

internal class RegistrationTask(
    private val registrar: DeviceRegistrar,
    private val context: Context,
    private val action: Int
) : Runnable {
    override fun run() {
        // Only ACTION_VERIFY is matched explicitly, so ACTION_REGISTER and any unknown value take
        // the fetch path.
        when (action) {
            ACTION_VERIFY -> {
                registrar.sdkInstance.logger.log(3, message = { registrar.TAG + " Verification job complete" })
                registrar.checkDeviceRegistered(context)
            }
            else -> {
                registrar.sdkInstance.logger.log(message = { registrar.TAG + " Performing device register from registration task" })
                val context = this.context
                val sdkInstance = registrar.sdkInstance
                try {
                    // With a blank app id no fetch is made and onConfigUpdated is not called.
                    // deviceAdded therefore keeps the value registerDevice gave it.
                    if (sdkInstance.initConfig.appId.isBlank()) {
                        sdkInstance.logger.log(message = { registrar.TAG + " App id is null or empty cannot add device" })
                    } else {
                        val response = StorageHelper.getRepository(context, sdkInstance).fetchConfig()
                        registrar.onConfigUpdated(context, response)
                    }
                } catch (e: Throwable) {
                    // An InvalidResponseException is logged without its stack trace, while every
                    // other throwable is logged with it.
                    if (e is InvalidResponseException) {
                        sdkInstance.logger.log(1, message = { registrar.TAG + " registerDevice() invalid response received during device add" })
                    } else {
                        sdkInstance.logger.log(1, throwable = e, message = { registrar.TAG + " registerDevice() : " })
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passed in by DeviceRegistrar when it builds the job, and read by run to choose the
         * branch.
         */
        const val ACTION_VERIFY = 0
        const val ACTION_REGISTER = 1
    }
}
