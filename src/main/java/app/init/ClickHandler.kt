package app.init

import analytics.TrafficSource
import analytics.core.ScreenNameActivityLog
import analytics.core.ScreenNameLog
import analytics.utm.UtmParameterNames
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import app.security.Preference
import core.model.SdkInstance
import org.json.JSONArray

/**
 * Reads the traffic source an activity was opened with, from its uri or its extras, and tracks
 * the application's screen names once it is registered. Kind 0 is the handler made at start up,
 * 1 one made for an activity start.
 */
class ClickHandler @JvmOverloads constructor(@JvmField val sdkInstance: SdkInstance, val kind: Int = 1) {

    /** The UTM values of the uri's query; null when it carries none. */
    fun handleUri(uri: Uri): TrafficSource? {
        if (uri.isOpaque) return null
        val names = uri.queryParameterNames
        if (names.isEmpty()) return null
        return build(uri.toString(), names) { uri.getQueryParameter(it) }
    }

    /** The UTM values of the extras; null when they carry none. */
    fun handleBundle(bundle: Bundle): TrafficSource? {
        val keys = bundle.keySet()
        if (keys.isEmpty()) return null
        return build(null, keys) { bundle.get(it)?.toString() }
    }

    // The utm_ keys outside the known names go to the extras; without any UTM value there is no
    // source.
    private fun build(sourceUrl: String?, keys: Set<String>, valueOf: (String) -> String?): TrafficSource? {
        fun first(names: List<*>): String? =
            names.firstNotNullOfOrNull { name -> valueOf(name as String)?.takeIf { it.isNotBlank() } }

        val known = listOf(
            UtmParameterNames.SOURCE_KEYS, UtmParameterNames.MEDIUM_KEYS, UtmParameterNames.CAMPAIGN_KEYS,
            UtmParameterNames.ID_KEYS, UtmParameterNames.CONTENT_KEYS, UtmParameterNames.TERM_KEYS
        ).flatten()
        val extras = LinkedHashMap<String, String>()
        for (key in keys) {
            if (!key.startsWith("utm_") || key in known) continue
            valueOf(key)?.takeIf { it.isNotBlank() }?.let { extras[key] = it }
        }
        val source = first(UtmParameterNames.SOURCE_KEYS)
        val medium = first(UtmParameterNames.MEDIUM_KEYS)
        val campaignName = first(UtmParameterNames.CAMPAIGN_KEYS)
        val campaignId = first(UtmParameterNames.ID_KEYS)
        val content = first(UtmParameterNames.CONTENT_KEYS)
        val term = first(UtmParameterNames.TERM_KEYS)
        if (source == null && medium == null && campaignName == null && campaignId == null
            && content == null && term == null && extras.isEmpty()
        ) {
            return null
        }
        return TrafficSource(source, medium, campaignName, campaignId, sourceUrl, content, term, extras)
    }

    /**
     * Tracks the screen names of the application's activities not tracked before; with package
     * filtering on, only those of the whitelisted packages.
     */
    fun register(application: Application) {
        try {
            sdkInstance.logger.log(message = ScreenNameLog(this, 2))
            val activities = application.packageManager
                .getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
                .activities?.map { it.name }?.toSet() ?: emptySet()
            val eligible = whiteListedScreenNames(activities)
            sdkInstance.logger.log(message = ScreenNameActivityLog(this, eligible, 0))
            val preference = Preference(application, sdkInstance)
            val tracked = LinkedHashSet<String>()
            preference.getString(SCREEN_NAMES_KEY, null)?.let {
                val array = JSONArray(it)
                for (i in 0 until array.length()) tracked.add(array.getString(i))
            }
            if (tracked.containsAll(eligible)) return
            tracked.addAll(eligible)
            preference.putString(SCREEN_NAMES_KEY, JSONArray(tracked).toString())
            sdkInstance.logger.log(message = ScreenNameActivityLog(this, tracked, 1))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "Core_ScreenNameTrackingHelper trackScreenNames() : " }
        }
    }

    private fun whiteListedScreenNames(activities: Set<String>): Set<String> {
        val config = sdkInstance.initConfig.trackingOptOut.screenNameTrackingConfig
        if (!config.isPackageFilteringEnabled) return activities
        sdkInstance.logger.log(message = ScreenNameLog(this, 0))
        if (config.whitelistedPackages.isEmpty()) {
            sdkInstance.logger.log(message = ScreenNameLog(this, 1))
            return emptySet()
        }
        return activities.filterTo(LinkedHashSet()) { name ->
            config.whitelistedPackages.any { name.startsWith("$it.") }
        }
    }

    private companion object {
        const val SCREEN_NAMES_KEY = "tracked_screen_names"
    }
}
