@file:OptIn(InternalSerializationApi::class)
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A location given by latitude and longitude, as tracked in a location attribute.
 */
@Serializable(with = GeoLocationSerializer::class)
data class GeoLocation(val latitude: Double, val longitude: Double) {

    /**
     * Used by the serializer: bit 0 of seen marks latitude as read and bit 1 longitude. Both are
     * required, so a missing one throws.
     */
    constructor(seen: Int, latitude: Double, longitude: Double) : this(latitude, longitude) {
        if (seen and 3 != 3) {
            throwMissingFieldException(seen, 3, GeoLocationSerializer.descriptor)
        }
    }
}
