package modules.feature

/** The feature module's handler; the module is not in this app, so there is none. */
object FeatureModuleManager {

    @JvmField
    val handler: Lazy<Any?> = lazy { null }
}
