package app.storage

import android.content.Context
import app.debugger.DebuggerLogConfig
import app.debugger.DebuggerLogConfigSerializer
import app.security.Preference
import core.model.SdkInstance
import kotlinx.serialization.json.Json

/**
 * The core settings an SDK instance keeps in its preferences.
 */
class LocalPreferences(context: Context, private val sdkInstance: SdkInstance) {

    val preference = Preference(context, sdkInstance)

    /**
     * Returns a disabled config, expiring at -1, when none is stored or the stored one can't be
     * read.
     */
    fun getDebuggerLogConfig(): DebuggerLogConfig {
        try {
            val configJson = preference.getString(DEBUGGER_LOG_CONFIG, null)
            if (configJson != null) {
                return Json.decodeFromString(DebuggerLogConfigSerializer, configJson)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "LocalPreferences getDebuggerLogConfig(): " }
        }
        return DebuggerLogConfig(0, -1L, false)
    }

    fun storeDebuggerLogConfig(debuggerLogConfig: DebuggerLogConfig) {
        preference.putString(DEBUGGER_LOG_CONFIG, Json.encodeToString(DebuggerLogConfigSerializer, debuggerLogConfig))
    }

    /**
     * The flag a push sets to turn on verbose logs on this device.
     */
    fun isDebugLogEnabled(): Boolean = preference.getBoolean(ENABLE_LOGS, false)

    private companion object {
        const val DEBUGGER_LOG_CONFIG = "core_debugger_log_config"
        const val ENABLE_LOGS = "enable_logs"
    }
}
