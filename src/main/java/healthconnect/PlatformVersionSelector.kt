/*
 * Resolves feature status against the platform requirement. Variant 0, used by DEFAULT, always
 * reports 1. Any other variant reports 2 only when VersionMap has an entry for the feature and the
 * device meets the API and extension minimums, and 1 otherwise.
 */
package healthconnect

import android.os.Build
import features.SdkLevelResolver
import features.VersionMap
import sdkext.SdkExtensionUtil

class PlatformVersionSelector(val variant: Int) : SdkLevelResolver {

    override fun getFeatureStatus(feature: Int): Int {
        return when (variant) {
            0 -> 1
            else -> {
                val versionInfo = VersionMap.versions[feature] as VersionInfo?
                // available only on API 34 with SDK extension 13 or newer
                if (versionInfo != null && versionInfo.platformVersion != null &&
                    34 <= Build.VERSION.SDK_INT && 13 <= SdkExtensionUtil.getExtensionVersion()
                ) 2 else 1
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT = PlatformVersionSelector(0)
    }
}
