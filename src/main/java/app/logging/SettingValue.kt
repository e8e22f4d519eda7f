package app.logging

import android.content.Context
import app.debugger.ConfigSource
import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

/**
 * Sets up an instance's logger from a log config source: the remote config, or an SDK debugger
 * session. The source in effect is kept per instance id.
 */
class SettingValue private constructor() {

    private val sources = ConcurrentHashMap<String, ConfigSource>()

    companion object {
        @JvmField
        val instance = SettingValue()

        @JvmStatic
        fun applyConfig(context: Context, sdkInstance: SdkInstance, configSource: ConfigSource) {
            try {
                sdkInstance.logger.log { "Core__RemoteLogManager setupLogger() : $configSource" }
                instance.sources[sdkInstance.instanceMeta.instanceId] = configSource
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "Core__RemoteLogManager setupLogger() : " }
            }
        }
    }
}
