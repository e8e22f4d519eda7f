/*
 * Reads two kinds of app-side setup through the stored Context: registrar class names listed in
 * the meta-data of the ServiceDiscovery service component, and a full SdkConfiguration assembled
 * from compiled resource values. getServices parses and orders the meta-data keys, then loads and
 * instantiates each named class, logging and skipping any entry that fails. buildOptions first
 * requires a non-blank workspace id from getWorkspaceId and maps the data-center integer. It then
 * fills each configuration section in turn, handing several sections to the static companion
 * readers, which need only Resources and can be called without an instance. The context is the
 * only state, shared by every instance method including the loader override G.
 */
package agconnect.registrar

import datacenter.DataCenter
import app.model.SegmentType
import core.exceptions.ConfigException
import environment.ServerEnvironment
import app.init.SdkConfiguration
import app.settings.model.SourceType
import config.CardConfig
import config.NotificationConfig as ChartConfig
import config.DataSyncConfig
import config.DomainConfig
import config.EnvironmentConfig
import config.RttConfig as ExperimentConfig
import config.FcmConfig
import config.InAppConfig
import config.LogConfig
import config.NetworkAuthorizationConfig
import config.NetworkDataSecurityConfig
import config.NetworkRequestConfig
import config.ProjectConfig
import config.PushConfig
import config.BradeZaConfig
import config.ScreenNameTrackingConfig
import config.StorageEncryptionConfig
import config.StorageSecurityConfig
import config.TrackingOptOutConfig
import config.UserRegistrationConfig
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.BaseBundle
import android.os.Build
import com.huawei.agconnect.core.ServiceDiscovery
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.io.InputStream
import java.util.Locale
import java.util.regex.Pattern

class AgcRegistrar : l4.s_2 {
    /**
     * A val set by either constructor. It supplies the package manager for getServices, the
     * resources for buildOptions and getWorkspaceId, and the context handed to l4.b_2 in G.
     */
    val context: Context

    // The second argument only selects the constructor; both store the context.
    constructor(context: Context, marker: Byte) {
        this.context = context
    }

    constructor(context: Context, variant: Int) {
        this.context = context
    }

    fun getServices(): ArrayList<H8.a_2> {
        LogInstrumentation.i("AGC_Registrar", "getServices")
        val clsAgc = ArrayList<String>()
        // The lookup throws NameNotFoundException when the component is not declared in the
        // manifest; that is logged and treated like a missing service. A null package manager, a
        // null service info or a null bundle all leave metaData null, so no names are collected
        // and an empty list is returned.
        val metaData: BaseBundle? = context.packageManager?.let {
            try {
                val info = it.getServiceInfo(
                    ComponentName(
                        context,
                        ServiceDiscovery::class.java
                    ), 128
                )
                if (info == null) {
                    LogInstrumentation.e(
                        "AGC_Registrar",
                        "Can not found ServiceDiscovery service."
                    )
                    null
                } else {
                    info.metaData
                }
            } catch (e: PackageManager.NameNotFoundException) {
                LogInstrumentation.e(
                    "AGC_Registrar",
                    "get ServiceDiscovery exception." + e.localizedMessage
                )
                null
            }
        }
        if (metaData != null) {
            // Maps class name to priority. Because the key is the class name, entries such as
            // "X:5" and "X:7" collapse to one, and which survives depends on the bundle's key
            // iteration order.
            val clsList = HashMap<String, Int>(10)
            for (key in metaData.keySet()) {
                // Only keys whose value is exactly this registrar marker string count; every other
                // meta-data entry is ignored.
                if ("com.huawei.agconnect.core.ServiceRegistrar" == metaData.getString(key)
                ) {
                    // Splits the key into class name and optional priority: "com.x.Reg:50" gives
                    // ("com.x.Reg", 50), "com.x.Reg" alone gets 1000, and a key with two or more
                    // colons is logged and dropped.
                    val segments = Pattern.compile(":").split(key)
                    try {
                        if (segments.size == 2) {
                            clsList[segments[0]] = segments[1].toInt()
                        } else if (segments.size == 1) {
                            clsList[segments[0]] = 1000
                        } else {
                            LogInstrumentation.e(
                                "AGC_Registrar",
                                "registrar configuration error, $key"
                            )
                        }
                    } catch (e: NumberFormatException) {
                        // Reached when the priority is not an integer, such as "Reg:high"; only
                        // that entry is skipped and the loop continues.
                        LogInstrumentation.e(
                            "AGC_Registrar",
                            "registrar configuration format error" + ":" + e.message
                        )
                    }
                }
            }
            // Orders the entries by priority value using EntryValueComparator; the direction comes
            // from that comparator, and the resulting name order becomes the order of the returned
            // list.
            val sortArrayMap = ArrayList(clsList.entries)
            sortArrayMap.sortWith(EntryValueComparator())
            sortArrayMap.forEach {
                clsAgc.add(it.key)
            }
        }

        val list = ArrayList<H8.a_2>()
        clsAgc.forEach {
            // Each class is handled in its own try, so one bad name does not stop the others from
            // loading.
            try {
                val parent = H8.a_2::class.java
                val cls = Class.forName(it)
                // A class not assignable to H8.a_2 is logged and skipped rather than instantiated.
                if (!parent.isAssignableFrom(cls)) {
                    LogInstrumentation.e(
                        "AGC_Registrar",
                        cls.toString() + " must extends from ServiceRegistrar."
                    )
                } else {
                    // Needs an accessible no-argument constructor; otherwise
                    // InstantiationException or IllegalAccessException is caught below and the
                    // class is skipped.
                    val o = Class.forName(it).newInstance() as? H8.a_2
                        ?: throw ClassCastException()
                    list.add(o)
                }
            } catch (e: ClassNotFoundException) {
                LogInstrumentation.e(
                    "AGC_Registrar",
                    "Can not found service class, " + e.message
                )
            } catch (e: InstantiationException) {
                LogInstrumentation.e(
                    "AGC_Registrar",
                    "instantiate service class exception " + e.localizedMessage
                )
            } catch (e: IllegalAccessException) {
                LogInstrumentation.e(
                    "AGC_Registrar",
                    "instantiate service class exception " + e.localizedMessage
                )
            }

        }
        LogInstrumentation.i("AGC_Registrar", "services:" + list.size)
        return list
    }


    fun buildOptions(): SdkConfiguration {
        // Checked before any other resource is read, so a blank id fails fast with ConfigException
        // and no other section is built.
        val workspaceId: String = getWorkspaceId()
        if (workspaceId.isBlank()) {
            throw ConfigException("Workspace id can't be empty")
        } else {
            var sdkConfiguration: SdkConfiguration = SdkConfiguration(workspaceId)
            val resources: Resources = context.resources
            // Only 101 and 1 to 6 are accepted: for example 3 gives DATA_CENTER_3, while 0 or 7
            // throws ConfigException and aborts the whole build.
            val dataCentre: Int = resources.getInteger(2131361795)
            sdkConfiguration.initState =
                if (dataCentre == 101) DataCenter.DATA_CENTER_101
                else {
                    when (dataCentre) {
                        1 -> DataCenter.DATA_CENTER_1
                        2 -> DataCenter.DATA_CENTER_2
                        3 -> DataCenter.DATA_CENTER_3
                        4 -> DataCenter.DATA_CENTER_4
                        5 -> DataCenter.DATA_CENTER_5
                        6 -> DataCenter.DATA_CENTER_6
                        else -> throw ConfigException("Data center not configured properly")
                    }
                }


            var cardPlaceholderImageId: Int
            var inboxEmptyImageId: Int
            // getDrawable throws NotFoundException when the resource cannot be resolved. The id is
            // kept only if loading succeeds, otherwise -1 marks it as absent; the loaded drawable
            // itself is discarded.
            try {
                resources.getDrawable(2131230829, null)
                cardPlaceholderImageId = 2131230829
            } catch (e: Resources.NotFoundException) {
                cardPlaceholderImageId = -1
            }
            try {
                resources.getDrawable(2131230828, null)
                inboxEmptyImageId = 2131230828
            } catch (e: Resources.NotFoundException) {
                inboxEmptyImageId = -1
            }
            var cardsDateFormat: String = resources.getString(2131755191)
            var isSwipeRefreshEnable: Boolean = resources.getBoolean(2131034115)

            var cardConfig = CardConfig(
                cardsDateFormat,
                cardPlaceholderImageId,
                inboxEmptyImageId,
                isSwipeRefreshEnable
            )
            sdkConfiguration.cardConfig = cardConfig


            // Widened to Long because PushConfig takes the interval as a Long.
            var badgeDotSetIntervalMs = resources.getInteger(2131361798)
                .toLong()
            var badgeDotSmallIconResId: Int
            try {
                resources.getDrawable(2131230831, null)
                badgeDotSmallIconResId = 2131230831
            } catch (e: Resources.NotFoundException) {
                badgeDotSmallIconResId = -1
            }
            var badgeDotLargeIconResId: Int
            try {
                resources.getDrawable(2131230830, null)
                badgeDotLargeIconResId = 2131230830
            } catch (e: Resources.NotFoundException) {
                badgeDotLargeIconResId = -1
            }
            // Same probe pattern using getColor: the stored value is the resource id, not the
            // resolved color, or -1 when the lookup fails.
            var dotColorInt: Int
            try {
                resources.getColor(2131099715, null)
                dotColorInt = 2131099715
            } catch (e: Resources.NotFoundException) {
                dotColorInt = -1
            }
            var enablePushBadgeFirst: Boolean =
                resources.getBoolean(2131034135)
            var enableTextOnBadgeDot: Boolean =
                resources.getBoolean(2131034131)
            var displayBadgeCountAsString: Boolean =
                resources.getBoolean(2131034134)
            var badgeOptionEnabled: Boolean =
                resources.getBoolean(2131034132)
            // This section is not set on sdkConfiguration directly; it reaches it only through the
            // PushConfig built below.
            var chartConfig = ChartConfig(
                badgeDotSmallIconResId,
                badgeDotLargeIconResId,
                dotColorInt,
                enablePushBadgeFirst,
                enableTextOnBadgeDot,
                displayBadgeCountAsString,
                badgeOptionEnabled
            )


            var isFcmRegistrationEnabled: Boolean =
                resources.getBoolean(2131034129)
            var fcmConfig: FcmConfig = FcmConfig(isFcmRegistrationEnabled)

            var isBradeZaRegistrationEnabled: Boolean =
                resources.getBoolean(2131034133)
            var bradeZaConfig = BradeZaConfig(isBradeZaRegistrationEnabled)

            // Combines the interval with the three sub-configs built above, so all of them must be
            // read before this line.
            var pushConfig = PushConfig(badgeDotSetIntervalMs, chartConfig, fcmConfig, bradeZaConfig)
            sdkConfiguration.push = pushConfig


            var logLevel: Int = resources.getInteger(2131361796)
            var enableNetworkLogs: Boolean = resources.getBoolean(2131034122)
            var logConfig = LogConfig(logLevel, enableNetworkLogs)
            // Applied through updateLogConfig instead of a property assignment, unlike the other
            // sections.
            sdkConfiguration.updateLogConfig(logConfig)


            val geoFenceEnabled: Boolean =
                resources.getBoolean(2131034118)
            val sslPinningEnabled: Boolean = resources.getBoolean(2131034119)
            val customIdTable: List<String> =
                resources.getStringArray(2130903041).toList()

            val enableScreenTracking =
                resources.getBoolean(2131034125)
            // Converted to a Set, so duplicate screen names in the array resource collapse to one
            // entry.
            val allowScreenList: Set<String> =
                resources.getStringArray(2130903042).toSet()
            val screenNameTrackingConfig = ScreenNameTrackingConfig(
                enableScreenTracking,
                allowScreenList
            )
            val trackingOptOutConfig = TrackingOptOutConfig(
                geoFenceEnabled,
                sslPinningEnabled,
                customIdTable,
                screenNameTrackingConfig
            )
            sdkConfiguration.trackingOptOut = trackingOptOutConfig

            val rrtEnabled = resources.getBoolean(2131034136)
            var experimentConfig = ExperimentConfig(rrtEnabled)
            sdkConfiguration.rtt = experimentConfig


            var inAppResources: List<String> =
                resources.getStringArray(2130903043).toList()

            var clientSideInApp = resources.getBoolean(2131034130)
            var inAppConfig = InAppConfig(inAppResources, clientSideInApp)
            sdkConfiguration.inApp = inAppConfig


            var enableOemSplitPushLogic =
                resources.getBoolean(2131034124)
            // Integer resource widened to Long for DataSyncConfig.
            var perOEMNotificationDelay =
                resources.getInteger(2131361797)
                    .toLong()
            var disableCdnCaching = resources.getBoolean(2131034117)
            var dataSyncConfig = DataSyncConfig(
                enableOemSplitPushLogic,
                perOEMNotificationDelay,
                disableCdnCaching
            )
            sdkConfiguration.dataSync = dataSyncConfig

            var segmentType = readSegmentType(resources)
            // A null result leaves sessionStore at whatever value SdkConfiguration already holds.
            if (segmentType != null) sdkConfiguration.sessionStore = segmentType

            sdkConfiguration.storageSecurityConfig = readBooleanConfig(resources)


            sdkConfiguration.networkRequestConfig = readFeatureFlags(resources)

            sdkConfiguration.userRegistrationConfig = readToggleConfig(resources)

            sdkConfiguration.environmentConfig = readEnvironment(resources)

            // Set unconditionally, marking every configuration built here as coming from
            // resources.
            sdkConfiguration.sourceType = SourceType.FILE

            sdkConfiguration.projectConfig = readVersionString(resources)


            return sdkConfiguration
        }

    }

    fun getWorkspaceId(): String {
        val resources = context.resources
        // Returned as is, without trimming; buildOptions performs the blank check.
        return resources.getString(2131755198)
    }

    companion object {
        @JvmStatic
        fun readEnvironment(resources: Resources): EnvironmentConfig {
            // Both sides are lowercased with Locale.ROOT, so casings such as "Live" or "TEST"
            // match. Any other text yields DEFAULT rather than an error.
            val environmentValue = resources.getString(2131755195).lowercase(Locale.ROOT)
            return if (environmentValue == "LIVE".lowercase(Locale.ROOT)) {
                EnvironmentConfig(ServerEnvironment.LIVE)
            } else if (environmentValue== "TEST".lowercase(Locale.ROOT)) {
                EnvironmentConfig(ServerEnvironment.TEST)
            }else{
                EnvironmentConfig(ServerEnvironment.DEFAULT)
            }
        }

        @JvmStatic
        fun readSegmentType(
            resources: Resources
        ): SegmentType? {
            // The input is lowercased before comparing with each SegmentType value, so a match
            // needs that value to equal the lowercased string exactly. Anything else returns null,
            // and buildOptions then leaves sessionStore unchanged.
            val sessionStore: String? = resources.getString(2131755196).lowercase(Locale.ROOT)
            if (sessionStore == SegmentType.SEGMENT.value) return SegmentType.SEGMENT
            else if (sessionStore == SegmentType.M_PARTICLE.value) return SegmentType.M_PARTICLE
            return null
        }

        @JvmStatic
        fun readFeatureFlags(resources: Resources): NetworkRequestConfig {
            // Builds three independent sub-configs from separate resources and bundles them with
            // the processing-logs flag; none depends on another, so their read order does not
            // matter.
            val enableProxyUrl = resources.getBoolean(2131034123)

            val cleverTapPid = resources.getString(2131755193)
            val proxyDomain = resources.getString(2131755194)
            val networkDataSecurityConfig = NetworkDataSecurityConfig(
                enableProxyUrl,
                cleverTapPid,
                proxyDomain
            )

            val enableSSLPinning = resources.getBoolean(2131034121)
            val enablePartialEvents = resources.getBoolean(2131034116)
            val networkAuthorizationConfig = NetworkAuthorizationConfig(
                enableSSLPinning,
                enablePartialEvents
            )

            val enableAppProcessingLogs = resources.getBoolean(2131034126)
            val domain = resources.getString(2131755192)
            val domainConfig = DomainConfig(domain)
            return NetworkRequestConfig(
                networkDataSecurityConfig,
                networkAuthorizationConfig,
                enableAppProcessingLogs,
                domainConfig
            )
        }

        @JvmStatic
        fun readVersionString(resources: Resources): ProjectConfig {
            val versionString = resources.getString(2131755197)
            // The string is passed through unparsed.
            return ProjectConfig(versionString)
        }

        @JvmStatic
        fun readBooleanConfig(resources: Resources): StorageSecurityConfig {
            // A single boolean, wrapped first in StorageEncryptionConfig and then in
            // StorageSecurityConfig.
            val enableConfig = resources.getBoolean(2131034127)
            val storageEncryptionConfig = StorageEncryptionConfig(
                enableConfig
            )
            return StorageSecurityConfig(storageEncryptionConfig)
        }

        @JvmStatic
        fun readToggleConfig(resources: Resources): UserRegistrationConfig {
            val toggleConfig =
                resources.getBoolean(2131034128)
            return UserRegistrationConfig(toggleConfig)
        }

        /** Returns codec support for the given format. */
        @JvmStatic
        fun getMimeTypeFlags(format: G1.q_2): Int {
            val mimeType = format.n
            // A null mime type, or one rejected by G1.H_2.k, returns f with all four arguments
            // zero before any type is matched.
            if (mimeType == null || !G1.H_2.k(mimeType)) {
                return N1.a_2.f(0, 0, 0, 0)
            }
            when (mimeType) {
                "image/avif" -> {
                    // AVIF gets the same result as the other listed image types only from SDK 34
                    // onward; on older releases it falls out of the when to the final return,
                    // whose first argument is 1.
                    if (Build.VERSION.SDK_INT >= 34) {
                        return N1.a_2.f(4, 0, 0, 0)
                    }
                }
                "image/heic", "image/heif", "image/jpeg", "image/webp", "image/bmp", "image/png" ->
                    return N1.a_2.f(4, 0, 0, 0)
            }
            // Reached by any mime type that passed the check above but is not one of the listed
            // image types, and by AVIF below SDK 34.
            return N1.a_2.f(1, 0, 0, 0)
        }
    }

    override fun G(loaderFactory: l4.x_2): l4.r_2 {
        val fdUriLoader =
            loaderFactory.b(Int::class.javaObjectType, InputStream::class.java)

        // The returned l4.b_2 holds this registrar's context together with that loader.
        return l4.b_2(context, fdUriLoader)
    }
}
