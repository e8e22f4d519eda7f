package app.model

/**
 * A location attribute value.
 */
data class GeoLocation(val latitude: Double, val longitude: Double) {

    /**
     * The decoder's form: the mask of the fields it read comes first and is not kept.
     */
    constructor(seen: Int, latitude: Double, longitude: Double) : this(latitude, longitude)
}
