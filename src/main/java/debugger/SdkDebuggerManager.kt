package debugger

import app.sdk.core.ModuleInitializer
import logging.Logger2

/** The SDK debugger module's handler, created once by class name; null when the module is absent. */
object SdkDebuggerManager {

    private const val HANDLER_CLASS = "com.moengage.sdk.debugger.internal.SDKDebuggerHandlerImpl"

    @JvmField
    val handler: Lazy<ModuleInitializer?> = lazy {
        try {
            Class.forName(HANDLER_CLASS).getDeclaredConstructor().newInstance() as ModuleInitializer?
        } catch (t: Throwable) {
            Logger2.print(3) { "createInstance() : $HANDLER_CLASS not available" }
            null
        }
    }
}
