package map.cache

import app.config2.QuadTree
import app.model.BaseData
import geometry.Bounds
import map.cluster.ClusterItem

/**
 * The lock on index guards both items and the tree; every change to either must hold it.
 */
class MapItemCache : BaseData(5) {
    val maxSize = 100
    val items = LinkedHashSet<SingleItemCluster>()

    /**
     * Quad tree that contains all [items].
     */
    val index = QuadTree<SingleItemCluster>(Bounds(0.0, 1.0, 0.0, 1.0), 0)

    /**
     * Adds the supplied [clusterItem] to the cache; returns `false` if it was already contained.
     */
    fun addItem(clusterItem: ClusterItem): Boolean = synchronized(index) {
        // Create a new SingleItemCluster that represents the supplied ClusterItem.
        val wrapper = SingleItemCluster(clusterItem)
        // When items already holds an equal wrapper, the tree is skipped, so nothing is indexed
        // twice.
        val added = items.add(wrapper)

        // If the item was added, also add it to the quad tree when it lies within its bounds.
        if (added) {
            val point = wrapper.point
            // Points outside the unit square stay in items but not in index, so the two can differ
            // in size.
            if (index.bounds.contains(point.x, point.y)) {
                index.insert(point.x, point.y, wrapper)
            }
        }

        return added
    }
}
