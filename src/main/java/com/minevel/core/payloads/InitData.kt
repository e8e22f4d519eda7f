/*
 * toJson builds the init payload that SocketClient emits. fromJson reads the text a web page
 * passes and accepts missing and null fields. org.json's put removes a key given null, so null
 * fields are left out of toJson's output rather than sent as null.
 */
package com.minevel.core.payloads

import com.minevel.aideal.PageType
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the socket sends first for a page: the cached ids and the page's types.
 */
class InitData(
    var uuid: String?,
    var usid: String?,
    var sid: String?,
    val pageTypes: ArrayList<PageType>,
    val loggedIn: Boolean?,
    val itemPrice: Float?,
    val cartPrice: Float?
) {
    fun toJson(): JSONObject {
        val types = JSONArray()
        // Each type is written as its value, in list order.
        pageTypes.forEach { types.put(it.value) }
        return JSONObject()
            .put("uuid", uuid)
            .put("usid", usid)
            .put("sid", sid)
            .put("page_types", types)
            .put("logged_in", loggedIn)
            .put("item_price", itemPrice)
            .put("cart_price", cartPrice)
    }

    companion object {
        /**
         * Throws JSONException for text that is no JSON object. page_types may be an array or a
         * comma separated string.
         */
        fun fromJson(json: String): InitData {
            val obj = JSONObject(json)
            val pageTypes = ArrayList<PageType>()
            // opt gives null for a missing key, so neither branch runs and the list stays empty.
            // The same holds for an empty string or a value of any other type.
            val types = obj.opt("page_types")
            if (types is JSONArray) {
                for (i in 0 until types.length()) {
                    pageTypes.add(PageType.fromString(types.getString(i).trim()))
                }
            } else if (types is String && types.isNotEmpty()) {
                // Each part is trimmed: "home, cart" gives two types. Empty parts between commas
                // are still passed to fromString.
                types.split(",").forEach { pageTypes.add(PageType.fromString(it.trim())) }
            }
            // logged_in is read with getBoolean, which also takes the strings "true" and "false";
            // missing or null gives null.
            return InitData(
                obj.optStringOrNull("uuid"),
                obj.optStringOrNull("usid"),
                obj.optStringOrNull("sid"),
                pageTypes,
                if (obj.has("logged_in") && !obj.isNull("logged_in")) obj.getBoolean("logged_in") else null,
                obj.optFloatOrNull("item_price"),
                obj.optFloatOrNull("cart_price")
            )
        }

        /**
         * Null for a missing key or JSON null; getString turns other values, such as numbers, into
         * text.
         */
        private fun JSONObject.optStringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) getString(key) else null

        /**
         * Read as a double and narrowed, so 19.99 may lose precision; non-numeric text throws
         * JSONException.
         */
        private fun JSONObject.optFloatOrNull(key: String): Float? =
            if (has(key) && !isNull(key)) getDouble(key).toFloat() else null
    }
}
