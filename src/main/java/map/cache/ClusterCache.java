/*
 * Caches map clusters per integer zoom level on top of a MapItemCache that holds the items and
 * their spatial index. getClusters returns the set for one zoom and schedules PrecomputeTask runs
 * for the two neighbouring levels when those are not cached. getClustersForZoom builds a missing
 * level by greedy square-neighbourhood clustering under the write lock and stores it in
 * levelCache. The read/write lock guards the level cache and the index object's monitor guards the
 * item set and index; any successful removal evicts every cached level.
 */
package map.cache;

import tasks.PrecomputeTask;

import cache.MemoryCache;

import app.geometry.Point;

import app.model.BaseData;

import geometry.Bounds;

import clustering.ClusterItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClusterCache extends BaseData {
    public final MapItemCache algorithm;
    /**
     * Cluster sets keyed by zoom level; get returns null for a level not yet built or already
     * evicted.
     */
    public final MemoryCache levelCache;
    /**
     * Read lock for lookups; the write lock serialises building, so a level is computed by one
     * thread at a time.
     */
    public final ReentrantReadWriteLock lock;
    public final ExecutorService executor;

    public ClusterCache(MapItemCache algorithm) {
        super(5);
        this.levelCache = new MemoryCache(5);
        this.lock = new ReentrantReadWriteLock();
        // A cached pool creates threads as needed, so precompute requests do not wait for one
        // another.
        this.executor = Executors.newCachedThreadPool();
        this.algorithm = algorithm;
    }

    public final Set getClusters(float zoom) {
        // The float zoom is truncated toward zero, so 3.1 and 3.9 both use level 3.
        int level = (int) zoom;
        Set clustersForZoom = getClustersForZoom(level);
        MemoryCache memoryCache = this.levelCache;
        // Compute the neighbouring zoom levels in the background if they are not cached yet
        if (memoryCache.get(level + 1) == null) {
            this.executor.execute(new PrecomputeTask(this, level + 1, 1));
        }
        if (memoryCache.get(level - 1) == null) {
            this.executor.execute(new PrecomputeTask(this, level - 1, 1));
        }
        return clustersForZoom;
    }

    public final Set getClustersForZoom(int zoom) {
        // Fast path: a cached set is read under the shared lock only.
        this.lock.readLock().lock();
        MemoryCache memoryCache = this.levelCache;
        Set result = (Set) memoryCache.get(zoom);
        this.lock.readLock().unlock();
        // On a miss the write lock is taken and the cache checked again, since another thread may
        // have built this level between the two locks.
        if (result == null) {
            this.lock.writeLock().lock();
            Set cached = (Set) memoryCache.get(zoom);
            result = cached;
            if (cached == null) {
                MapItemCache mapItemCache = this.algorithm;
                // Example: if maxSize were 1, zoom 3 gives worldSpan 1/8 = 0.125 and span
                // 0.125/256 ≈ 0.00049; each zoom step up halves the square every item searches.
                double worldSpan = mapItemCache.maxSize / Math.pow(2.0d, zoom);
                double span = worldSpan / 256.0d;
                // visited holds items already placed, distances each item's squared distance to
                // the seed of its current cluster, and itemClusters the StaticCluster holding each
                // item.
                HashSet visited = new HashSet();
                HashSet clusters = new HashSet();
                HashMap distances = new HashMap();
                HashMap itemClusters = new HashMap();
                // Holding the index monitor keeps the item set and index from changing through
                // removeItem or removeItems during the scan.
                synchronized (mapItemCache.index) {
                    // Items are taken in LinkedHashSet insertion order, so earlier items become
                    // seeds first and the clusters depend on that order.
                    for (SingleItemCluster candidate : (LinkedHashSet<SingleItemCluster>) mapItemCache.items) {
                        if (!visited.contains(candidate)) {
                            Point center = candidate.point;
                            double x = center.x;
                            double halfSpan = span / 2.0d;
                            double minX = x - halfSpan;
                            double maxX = x + halfSpan;
                            double y = center.y;
                            Bounds bounds = new Bounds(minX, maxX, y - halfSpan, y + halfSpan);
                            // The candidate lies at the centre of its own square, so a result of
                            // size 1 means no other item is within it.
                            Collection nearby = mapItemCache.index.search(bounds);
                            if (nearby.size() == 1) {
                                // A lone item stays a SingleItemCluster with distance 0, so later
                                // seeds at any positive distance leave it alone.
                                clusters.add(candidate);
                                visited.add(candidate);
                                distances.put(candidate, Double.valueOf(0.0d));
                            } else {
                                // The cluster is centred on the seed item's position, not on the
                                // mean of its members.
                                StaticCluster staticCluster = new StaticCluster(candidate.clusterItem.getPosition());
                                clusters.add(staticCluster);
                                Iterator it = nearby.iterator();
                                while (it.hasNext()) {
                                    SingleItemCluster neighbour = (SingleItemCluster) it.next();
                                    Double previousDistance = (Double) distances.get(neighbour);
                                    Point neighbourPoint = neighbour.point;
                                    double neighbourX = neighbourPoint.x;
                                    Point itemPoint = candidate.point;
                                    double neighbourY = neighbourPoint.y;
                                    double itemY = itemPoint.y;
                                    double distanceSq = ((neighbourY - itemY) * (neighbourY - itemY)) + ((neighbourX - itemPoint.x) * (neighbourX - itemPoint.x));
                                    // An item stays in the cluster whose centre is closest to it
                                    if (previousDistance != null) {
                                        // Ties go to the newer cluster: only a strictly smaller
                                        // earlier distance keeps the item where it is.
                                        if (previousDistance.doubleValue() < distanceSq) {
                                            continue;
                                        } else {
                                            ((StaticCluster) itemClusters.get(neighbour)).items.remove(neighbour.clusterItem);
                                        }
                                    }
                                    // Example: an item at squared distance 0.3 from an earlier
                                    // seed and 0.1 from this one moves here; at 0.5 it stays.
                                    distances.put(neighbour, Double.valueOf(distanceSq));
                                    staticCluster.items.add(neighbour.clusterItem);
                                    itemClusters.put(neighbour, staticCluster);
                                }
                                // All neighbours are marked visited, including those that stayed
                                // with an earlier cluster, so none of them seeds a cluster later.
                                visited.addAll(nearby);
                            }
                        }
                    }
                    result = clusters;
                }
                // The set is cached even when empty, so the level is not scanned again until
                // eviction.
                memoryCache.put(zoom, clusters);
            }
            this.lock.writeLock().unlock();
        }
        return result;
    }

    public final boolean removeItem(ClusterItem clusterItem) {
        MapItemCache mapItemCache = this.algorithm;
        mapItemCache.getClass();
        // A new wrapper finds the stored one because SingleItemCluster equality compares only the
        // wrapped ClusterItem.
        SingleItemCluster singleItemCluster = new SingleItemCluster(clusterItem);
        boolean remove;
        synchronized (mapItemCache.index) {
            remove = mapItemCache.items.remove(singleItemCluster);
            if (remove) {
                mapItemCache.index.remove(singleItemCluster);
            }
        }
        if (remove) {
            // A removal can change membership at every zoom, so all levels are evicted; a call
            // that removes nothing keeps the cache.
            this.levelCache.evictAll();
        }
        return remove;
    }

    /**
     * Returns true if at least one item in the list was present; the list is cast to a Collection
     * of ClusterItem.
     */
    public final boolean removeItems(List list) {
        MapItemCache mapItemCache = this.algorithm;
        boolean removed = false;
        // The whole batch is removed under one hold of the index monitor, and the cache is evicted
        // at most once for it.
        synchronized (mapItemCache.index) {
            Iterator it = ((Collection) list).iterator();
            while (it.hasNext()) {
                SingleItemCluster singleItemCluster = new SingleItemCluster((ClusterItem) it.next());
                if (mapItemCache.items.remove(singleItemCluster)) {
                    mapItemCache.index.remove(singleItemCluster);
                    removed = true;
                }
            }
        }
        if (removed) {
            this.levelCache.evictAll();
        }
        return removed;
    }
}
