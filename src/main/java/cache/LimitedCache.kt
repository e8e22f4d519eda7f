package cache

/**
 * Keeps at most maxSize entries; adding one more drops the least recently used entry.
 */
class LimitedCache(private val maxSize: Int) : LinkedHashMap<Any, Any>(maxSize, 0.75f, true) {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, Any>?): Boolean = size > maxSize
}
