/*
 * Holds a timestamp plus campaign ids, serialized under the keys t and cids; a missing cids
 * decodes to an empty list.
 */
package inapp.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.inapp.internal.model.stats.InAppStatEvent")
data class InAppStatEvent(
    @SerialName("t")
    val timeStamp: String,

    @SerialName("cids")
    val campaignIds: List<String> = emptyList(),

    )
