package com.minevel.core.payloads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An order, logged by the host app or sent by the web page.
 */
@Serializable
class Conversion(
    val id: String? = null,
    val name: String? = null,
    @SerialName("coupon_codes") val couponCodes: List<String>? = null,
    @SerialName("item_count") val itemCount: Int? = null,
    val price: Double? = null,
    val currency: String? = null,
    val items: List<Item>? = null
) {
    @Serializable
    class Item(
        val id: String? = null,
        val name: String? = null,
        val url: String? = null,
        val price: Double? = null,
        val count: Int? = null
    )
}
