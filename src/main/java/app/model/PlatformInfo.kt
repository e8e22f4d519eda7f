/*
 * Holds a platform type and an optional OS type; equality, hash code and text form all use both
 * fields.
 */
package app.model

/**
 * Device Platform Info
 *
 */
class PlatformInfo constructor(
    val platformType: String,
    val osType: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformInfo) return false

        if (platformType != other.platformType) return false
        if (osType != other.osType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = platformType.hashCode()
        // Combines the two values as 31 times the platform hash plus the OS hash, using 0 when
        // osType is null.
        result = 31 * result + (osType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlatformInfo(platformType=$platformType, osType=$osType)"
    }
}
