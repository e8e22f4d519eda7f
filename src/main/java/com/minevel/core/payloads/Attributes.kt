package com.minevel.core.payloads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A campaign as the socket delivers it: the element to show, for the user session it was meant for.
 */
@Serializable
class Attributes(
    @SerialName("element_id") val elementId: Int,
    var usid: String? = null
)
