package app.debugger2

import app.debugger.DebuggerLogConfig
import ad.database.EntityMapper
import logconfig.LogConfig
import preference.PreferenceDataSource
import app.remoteconfig.RemoteConfig
import core.model.SdkInstance
import app.sdk.core.StorageHelper

/**
 * Helper class for debugger functions.
 */
internal class DebuggerHelper(
    /**
     * Local repository to perform updates.
     */
    private val localRepository: EntityMapper
) {

    /**
     * Initialize debugger against provided [SdkInstance].
     */
    fun initDebugger() {
        val context = localRepository.context
        val sdkInstance = localRepository.sdkInstance
        sdkInstance.getLogger().log { "DebuggerHelper initDebugger() : Will try to initialize debugger" }
        // When the debugger config is disabled, the stored debugger log config is dropped and the
        // log config held in the remote config is reset to a disabled one.
        if (!sdkInstance.getRemoteConfig().debuggerConfig.isEnabled) {
            sdkInstance.getLogger().log(2) { "DebuggerHelper initDebugger() : Will not initialize debugger as it is disabled." }
            (StorageHelper.getRepository(context, sdkInstance).localDataSource.storage as PreferenceDataSource)
                .sharedPrefHelper.preferences.removeKey("core_debugger_log_config")
            sdkInstance.addRemoteConfig(RemoteConfig.withLogConfig(sdkInstance.getRemoteConfig(), LogConfig(0, false)))
            return
        }
        // The stored debugger log config stays, and the SDK's initialisation applies it while it
        // has not expired.
        StorageHelper.getCoreManager(context, sdkInstance).updateLastDebuggerCheckTime()
    }

    /**
     * Clear debugger session id against [SdkInstance].
     */
    fun clearSessionId() {
        val context = localRepository.context
        val sdkInstance = localRepository.sdkInstance
        (StorageHelper.getRepository(context, sdkInstance).localDataSource.storage as PreferenceDataSource)
            .sharedPrefHelper.preferences.removeKey("sdk_debugger_session_id")
    }

    /**
     * Update debugger log config against [SdkInstance].
     */
    fun updateLogConfig(debuggerLogConfig: DebuggerLogConfig) {
        val context = localRepository.context
        val sdkInstance = localRepository.sdkInstance
        // The repository is looked up for this context and instance on each call; this helper
        // holds no reference to it.
        StorageHelper.getRepository(context, sdkInstance).saveLogConfig(debuggerLogConfig)
    }

    /**
     * Save session id against [SdkInstance].
     */
    fun saveSessionId(sessionId: String) {
        val context = localRepository.context
        val sdkInstance = localRepository.sdkInstance
        // This uses the same key that clearSessionId removes, so a later clear drops this value.
        StorageHelper.getRepository(context, sdkInstance).let {
            (it.localDataSource.storage as PreferenceDataSource)
                .sharedPrefHelper.preferences.putString("sdk_debugger_session_id", sessionId)
        }
    }
}
