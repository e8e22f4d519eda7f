/*
 * Holds a package-filtering switch and a set of package names, and is bound to
 * ScreenNameTrackingConfigSerializer.
 */
package config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = ScreenNameTrackingConfigSerializer::class)
data class ScreenNameTrackingConfig(
    val isPackageFilteringEnabled: Boolean,
    val whitelistedPackages: Set<String>
) {
    /**
     * The serializer asserts that index 1 is non-null; index 0 stays null because the Boolean
     * element is encoded without this array.
     */
    companion object {
        // Serializers per element index; only the package set needs its own.
        @JvmField
        val fieldSerializers: Array<KSerializer<*>?> = arrayOf(null, SetSerializer(String.serializer()))
    }
}
