/*
 * Holds one body-fat percentage taken at a single instant, with an optional zone offset and
 * metadata. It rejects values outside zero to a hundred percent when the object is built, so no
 * instance can hold an out-of-range value. Equality, hashing and the string form all cover the
 * same four properties.
 */
package app.health.body

import androidx.health.connect.client.records.InstantaneousRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Percentage
import checks.ValueChecks
import java.time.Instant
import java.time.ZoneOffset

public class BodyFatRecord2(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    public val percentage: Percentage,
    override val metadata: Metadata
) : InstantaneousRecord {
    /**
     * These checks run on every construction, so an invalid percentage stops the object from being
     * created; the upper bound compares the whole Percentage against HUNDRED_PERCENT.
     */
    init {
        ValueChecks.requireNonNegative("percentage", percentage.value)
        ValueChecks.requireNotMore(percentage, HUNDRED_PERCENT, "percentage")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BodyFatRecord2) return false

        if (percentage != other.percentage) return false
        if (time != other.time) return false
        if (zoneOffset != other.zoneOffset) return false
        if (metadata != other.metadata) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash mixes the same four properties that equals compares, and a null zone offset
        // contributes 0, so equal records hash alike.
        var result = percentage.value.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + (zoneOffset?.hashCode() ?: 0)
        result = 31 * result + (metadata.hashCode())
        return result
    }

    override fun toString(): String = "BodyFatRecord(" +
            "time=$time, " +
            "zoneOffset=$zoneOffset, " +
            "percentage=$percentage, " +
            "metadata=$metadata)"

    public companion object {
        @JvmField
        public val HUNDRED_PERCENT: Percentage = Percentage(100.0)
    }
}
