package appcore

import kotlinx.serialization.json.JsonElement

/**
 * Collects the elements of a JSON array in the order they are added; callers wrap items in a
 * JsonArray once done.
 */
class JsonListBuilder(val kind: Int) {

    @JvmField
    val items: MutableList<JsonElement> = ArrayList()
}
