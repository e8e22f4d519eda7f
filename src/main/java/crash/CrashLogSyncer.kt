/*
 * Schedules a crash-log sync as a named background job on the SDK instance's task handler, and
 * builds the single "meta" attribute that describes a crash. The meta combines crash id and time
 * with device manufacturer, model and whether the app is in the foreground.
 */
package crash

import android.content.Context
import android.os.Build
import app.attributes.Attribute
import app.cache.CacheKeys
import app.device.DeviceInfoHelper
import app.jobs.Job
import app.json.JsonBuilderUtils
import app.media.ThreadSafeHolder
import app.sync.SyncRunnable
import core.model.SdkInstance

internal class CrashLogSyncer(
    val context: Context,
    val sdkInstance: SdkInstance,
) {
    /**
     * Any error while scheduling is logged at level 1 and not rethrown, so callers never see it.
     */
    fun syncCrashLog() {
        try {
            sdkInstance.logger.print {
                "$TAG syncCrashLog(): "
            }
            sdkInstance.taskHandler.execute(
                Job(
                    TAG_SYNC_CRASH_LOG,
                    true,
                    SyncRunnable(this, 1),
                ),
            )
        } catch (
            @Suppress("TooGenericExceptionCaught")
            exception: Throwable,
        ) {
            sdkInstance.logger.print(1, exception) { "$TAG syncCrashLog()" }
        }
    }

    internal companion object {
        private const val TAG = "Core_CrashLogSyncer"

        private const val TAG_SYNC_CRASH_LOG = "TAG_SYNC_CRASH_LOG"

        @JvmStatic
        fun buildCrashMeta(crashId: String, crashTime: String): List<Attribute> {
            // The attribute value is the string form of the builder's map, so its format follows
            // that map's toString.
            val builder = ThreadSafeHolder(22)
            JsonBuilderUtils.putString(builder, "crashId", crashId)
            JsonBuilderUtils.putString(builder, "crashTime", crashTime)
            DeviceInfoHelper.load()
            JsonBuilderUtils.putString(builder, "manufacturer", Build.MANUFACTURER)
            JsonBuilderUtils.putString(builder, "model", Build.MODEL)
            JsonBuilderUtils.putString(
                builder,
                "appState",
                if (CacheKeys.isForeground) "foreground" else "background",
            )
            val meta = builder.asMap().toString()
            return listOf(Attribute("meta", meta))
        }
    }
}
