package healthconnect

/** Platform requirement with build version 34 and SDK extension 13; all instances are equal. */
class PlatformVersion {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is PlatformVersion
    }

    override fun hashCode(): Int {
        // The hash is fixed from 34 and 13, so all instances, which are equal, hash alike.
        return 34.hashCode() * 31 + 13.hashCode()
    }

    override fun toString(): String {
        return "HealthConnectPlatformVersion(buildVersionCode=34, sdkExtensionVersion=" + 13.toString() + ")"
    }
}
