package modules.optional

import android.content.Context
import app.sdk.core.ModuleInitializer
import core.model.SdkInstance

/** The optional module's handler; the module is not in this app, so there is none. */
object OptionalModuleManager {

    @JvmField
    val handler: Lazy<ModuleInitializer?> = lazy { null }

    /** Only the module keeps data of its own, so without it there is nothing to clear. */
    fun clearData(context: Context, sdkInstance: SdkInstance) {
    }
}
