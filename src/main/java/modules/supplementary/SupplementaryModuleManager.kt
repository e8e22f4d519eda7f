package modules.supplementary

import app.sdk.core.ModuleInitializer

/** The supplementary module's handler; the module is not in this app, so there is none. */
object SupplementaryModuleManager {

    @JvmField
    val handler: Lazy<ModuleInitializer?> = lazy { null }
}
