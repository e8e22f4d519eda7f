/*
 * Empties a map cache store: the item set and the quad-tree index are cleared together under the
 * index lock, then the LRU cache is evicted.
 */
package map.cache

import app.model.BaseData

class CacheClearer(type: Int) : BaseData(type) {
    lateinit var cache: MapCacheStore

    fun clearCaches() {
        val store = cache
        val itemCache = store.itemCache
        synchronized(itemCache.index) {
            itemCache.items.clear()
            val index = itemCache.index
            index.children = null
            index.items?.clear()
        }
        store.lruCache.evictAll()
    }
}
