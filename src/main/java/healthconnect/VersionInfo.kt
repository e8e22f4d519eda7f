/*
 * Holds the minimum provider APK version code and the platform requirement for one feature.
 * Because every PlatformVersion equals every other, two instances are equal exactly when their
 * apkVersionCode values match, both null included.
 */
package healthconnect

class VersionInfo(
    val apkVersionCode: Long?,
    val platformVersion: PlatformVersion
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VersionInfo) {
            return false
        }
        if (apkVersionCode != other.apkVersionCode) {
            return false
        }
        if (platformVersion != other.platformVersion) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null apkVersionCode contributes 0, so the hash then equals platformVersion.hashCode(),
        // which is 34 * 31 + 13 = 1067 for every PlatformVersion.
        val code = (apkVersionCode?.hashCode() ?: 0) * 31
        return platformVersion.hashCode() + code
    }

    override fun toString(): String {
        return "HealthConnectVersionInfo(apkVersionCode=" + apkVersionCode + ", platformVersion=" + platformVersion + ")"
    }
}
