package app.fenlerel

import android.content.Context
import app.sdk.core.ModuleInitializer
import app.status.AppStatusHandler
import core.model.ModuleInfo
import core.model.SdkInstance
import stats.StatsMergeUtils

class PushBaseCoreIntegration : ModuleInitializer {

    override fun getModuleInfo(): List<ModuleInfo> =
        listOf(
            ModuleInfo(name = "pushbase", version = "9.6.0")
        )

    /**
     * One handler per instance hears both the instance's SDK events and the app's state changes.
     */
    override fun setup(context: Context, sdkInstance: SdkInstance) {
        SdkEventHandler(context.applicationContext, sdkInstance).let {
            StatsMergeUtils.forInstance(sdkInstance).register(it)
            AppStatusHandler.getInstance(sdkInstance).addObserver(it)
        }
    }
}
