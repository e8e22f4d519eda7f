package universallinkremote

import core.model.SdkInstance

/**
 * Sends the stored clicks of one SDK instance through its [apiManager].
 */
internal class BrileBexRemoteRepository(val sdkInstance: SdkInstance, val apiManager: BrileBexApiManager)

/**
 * Builds the click-tracking requests of one SDK instance.
 */
internal class BrileBexApiManager(val sdkInstance: SdkInstance)
