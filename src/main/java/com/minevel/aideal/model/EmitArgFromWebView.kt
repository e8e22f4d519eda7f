/*
 * Parses a JSON message sent from a web view into an optional id, a required event name and an
 * optional data payload. It returns null when the string is not a JSON object or has no event. The
 * data field becomes a JSONObject, a JSONArray or its raw string, whichever parse succeeds first.
 */
package com.minevel.aideal.model

import com.minevel.common.MinevelLogger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EmitArgFromWebView private constructor(val id: String? = null, val event: String, val data: Any? = null) {
    companion object {
        fun fromString(argString: String): EmitArgFromWebView? {
            return try {
                val args = JSONObject(argString)
                EmitArgFromWebView(
                    id = args.optString("id", null),
                    event = args.getString("event"),
                    data = parseJSON(args.optString("data"))
                )
            } catch (e: Exception) {
                // invalid arguments, simply log
                MinevelLogger.Loggers.w("AiDeal", e.message)
                null
            }
        }

        private fun parseJSON(json: String?): Any? {
            // optString returns "" for a missing "data" key, which ends up here as null.
            return if (json.isNullOrEmpty()) {
                null
            } else try {
                JSONObject(json)
            } catch (e: JSONException) {
                try {
                    // A value that is neither an object nor an array, such as plain text, is kept
                    // as the string itself.
                    JSONArray(json)
                } catch (e1: JSONException) {
                    json
                }
            }
        }
    }
}
