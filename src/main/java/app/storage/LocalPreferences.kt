package app.storage

import android.content.Context
import app.debugger.DebuggerLogConfig
import app.debugger.DebuggerLogConfigSerializer
import app.sdk.core.PrivacyStore
import app.security.Preference
import app.tasks2.SdkUtils
import core.model.SdkInstance
import environment.ServerEnvironment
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

    /**
     * The server environment stored at the last initialisation, by name; null on the first run or
     * when the stored name is not known.
     */
    fun getSavedEnvironment(): ServerEnvironment? {
        val name = preference.getString(SERVER_ENVIRONMENT, null) ?: return null
        return ServerEnvironment.entries.firstOrNull { it.name == name }
    }

    fun storeEnvironment(environment: ServerEnvironment) {
        preference.putString(SERVER_ENVIRONMENT, environment.name)
    }

    fun storeNetworkDataEncryptionKey(key: String) {
        preference.putString(NETWORK_DATA_ENCRYPTION_KEY, key)
    }

    /**
     * Turns the SDK on or off for the user. The state is kept with the instance's SdkStatus, which
     * SdkUtils.isSdkEnabled reads, and stored.
     */
    fun setSdkEnabled(isEnabled: Boolean) {
        SdkUtils.getSdkStatus(sdkInstance).isDisabled = !isEnabled
        preference.putBoolean(SDK_ENABLED, isEnabled)
    }

    /** The stored SDK state; enabled when nothing is stored. */
    fun isSdkEnabled(): Boolean = preference.getBoolean(SDK_ENABLED, true)

    /** Stored as the opt-out flag PrivacyStore reads. */
    fun setDataTrackingEnabled(isEnabled: Boolean) {
        preference.putBoolean(PrivacyStore.DATA_TRACKING_OPT_OUT, !isEnabled)
    }

    private companion object {
        const val DEBUGGER_LOG_CONFIG = "core_debugger_log_config"
        const val ENABLE_LOGS = "enable_logs"
        const val SERVER_ENVIRONMENT = "core_server_environment"
        const val NETWORK_DATA_ENCRYPTION_KEY = "core_network_data_encryption_key"
        const val SDK_ENABLED = "core_sdk_enabled"
    }
}
