/*
 * Wraps one ClusterItem as a size-one cluster and as a spatial index item, projecting its LatLng
 * once at construction to a point in the unit square. Equality and hash code come from the wrapped
 * item alone, so a new wrapper around the same item matches one already stored in a set or index.
 */
package map.cache;

import com.google.android.gms.maps.model.LatLng;

import quadtree.Item;

import app.geometry.Point;

import clustering.Cluster;

import clustering.ClusterItem;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public final class SingleItemCluster implements Item, Cluster {
    public final ClusterItem clusterItem;
    public final LatLng position;
    public final Point point;
    public final Set items;

    public SingleItemCluster(ClusterItem clusterItem) {
        this.clusterItem = clusterItem;
        LatLng position = clusterItem.getPosition();
        this.position = position;
        // Spherical Mercator projection of the position onto the unit square
        double x = position.longitude / 360.0 + 0.5;
        double sin = Math.sin(Math.toRadians(position.latitude));
        // Longitude 180 gives x 1.0 and -180 gives 0; latitude 0 gives y 0.5, and northern
        // latitudes give smaller y because the log term is divided by -2π; at ±90° the log
        // diverges and y becomes infinite.
        this.point = new Point(x * 1.0, ((Math.log((sin + 1.0) / (1.0 - sin)) * 0.5) / (-6.283185307179586d)) + 0.5d);
        // An immutable singleton set, so getItems always returns exactly this item and cannot be
        // changed.
        this.items = Collections.singleton(clusterItem);
    }

    @Override // clustering.Cluster
    public final int getSize() {
        return 1;
    }

    @Override // clustering.Cluster
    public final LatLng getPosition() {
        return this.position;
    }

    @Override // quadtree.Item
    public final Point getPoint() {
        return this.point;
    }

    @Override // clustering.Cluster
    public final Collection getItems() {
        return this.items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SingleItemCluster)) {
            return false;
        }
        return ((SingleItemCluster) obj).clusterItem.equals(this.clusterItem);
    }

    @Override
    public final int hashCode() {
        return this.clusterItem.hashCode();
    }
}
