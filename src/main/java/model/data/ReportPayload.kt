package model.data

import org.json.JSONArray
import org.json.JSONObject

/** What a stored batch holds: its data points (views) and its meta. */
class ReportPayload(
    @JvmField val viewsInfo: JSONArray,
    @JvmField val meta: ReportSyncMeta
) {
    fun toJson(): JSONObject = JSONObject()
        .put("viewsCount", viewsInfo.length())
        .put("viewsInfo", viewsInfo)
        .put("meta", meta.toJson())

    override fun toString(): String = toJson().toString()
}
