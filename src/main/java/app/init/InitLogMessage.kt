/*
 * Builds an initialisation log value chosen by type. Type 0 returns a rejection message carrying
 * the instance id. Type 1 runs a cache check, logs as a side effect and returns Unit. Any other
 * type returns the init config serialised to JSON.
 */
package app.init

import core.model.SdkInstance
import sdk.core.SdkInitialiser
import storage2.StorageProvider
import app.logging.JsonUtils
import logging.Logger2

internal class InitLogMessage(
    val logger: SdkInitialiser,
    val sdkInstance: SdkInstance,
    val type: Int
) : () -> Any {

    /**
     * This constructor takes its arguments in the reverse order and always selects type 1.
     */
    constructor(sdkInstance: SdkInstance, logger: SdkInitialiser) : this(logger, sdkInstance, 1)

    override fun invoke(): Any {
        return when (type) {
            0 -> "Core_InitialisationHandler initialiseSdk() : Max instance count reached, rejecting instance. App-id: " +
                    sdkInstance.instanceMeta.instanceId
            1 -> {
                try {
                    Logger2.print(message = HandlerLogMessage(logger, 17))
                    val appId = sdkInstance.instanceMeta.instanceId
                    // A cached entry for this app id cannot be used as the expected type.
                    if (StorageProvider.cache[appId] != null) {
                        throw ClassCastException()
                    }
                } catch (e: Throwable) {
                    // Anything thrown in the try block is caught here and printed through the
                    // instance's own logger rather than rethrown. That includes the deliberate
                    // exception thrown above.
                    sdkInstance.logger.print(1, e, message = HandlerLogMessage(logger, 18))
                }
                // The type 1 branch yields Unit, not message text.
                Unit
            }
            else -> "Core_InitialisationHandler initialiseSdk() : InitConfig: ${
                JsonUtils.toJson(SdkConfiguration.serializer(), sdkInstance.initConfig)
            }"
        }
    }
}
