/*
 * Describes how a card may be shown: expiry times, a cap on the number of showings, pinning and a
 * show-time window. Every property has a default, so kotlinx.serialization fills any missing key
 * with -1L for the four numbers, false for pinning and an empty Showtime. equals and hashCode
 * cover the same six fields, so equal instances always share a hash.
 */
package cards.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property-level names map snake_case keys such as expire_at onto these fields. The
 * class-level serial name, not the Kotlin package, is what the serializer descriptor carries.
 */
@Serializable
@SerialName("com.moengage.cards.core.model.DisplayControl")
internal class DisplayControl(
    @SerialName("expire_at") val expireAt: Long = -1L,
    @SerialName("expire_after_seen") val expireAfterSeen: Long = -1L,
    @SerialName("expire_after_delivered") val expireAfterDelivered: Long = -1L,
    @SerialName("max_times_to_show") val maxCount: Long = -1L,
    @SerialName("is_pin") val isPinned: Boolean = false,
    @SerialName("show_time") val showtime: Showtime = Showtime()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayControl) return false

        if (expireAt != other.expireAt) return false
        if (expireAfterSeen != other.expireAfterSeen) return false
        if (expireAfterDelivered != other.expireAfterDelivered) return false
        if (maxCount != other.maxCount) return false
        if (isPinned != other.isPinned) return false
        if (showtime != other.showtime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = expireAt.hashCode()
        result = 31 * result + expireAfterSeen.hashCode()
        result = 31 * result + expireAfterDelivered.hashCode()
        result = 31 * result + maxCount.hashCode()
        result = 31 * result + isPinned.hashCode()
        result = 31 * result + showtime.hashCode()
        return result
    }

    override fun toString(): String {
        return "DisplayControl(expireAt=$expireAt, expireAfterSeen=$expireAfterSeen, expireAfterDelivered=$expireAfterDelivered, maxCount=$maxCount, isPinned=$isPinned, showtime=$showtime)"
    }
}
