/*
 * Reports the inbox-core module at version 4.4.0; setup creates a CacheManager for the SDK
 * instance and registers it with that instance's StatsMergeUtils.
 */
package inbox

import android.content.Context
import app.runner.CacheManager
import app.sdk.core.ModuleInitializer
import core.model.ModuleInfo
import core.model.SdkInstance
import stats.StatsMergeUtils

class InboxCoreIntegration : ModuleInitializer {
    override fun getModuleInfo(): List<ModuleInfo> =
        listOf(
            ModuleInfo(name = "inbox-core", version = "4.4.0")
        )

    override fun setup(context: Context, sdkInstance: SdkInstance) {
        CacheManager(sdkInstance).let {
            StatsMergeUtils.forInstance(sdkInstance).register(it)
        }
    }
}
