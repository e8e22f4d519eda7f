/*
 * Holds a cluster with a fixed centre and a mutable, insertion-ordered set of members, which
 * ClusterCache fills and prunes while building a zoom level. Its size is the current member count,
 * and two instances are equal only with the same centre and the same members.
 */
package map.cache;

import com.google.android.gms.maps.model.LatLng;

import clustering.Cluster;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class StaticCluster implements Cluster {
    /**
     * getItems returns this set itself, so callers can change the membership.
     */
    public final LinkedHashSet items = new LinkedHashSet();
    public final LatLng center;

    public StaticCluster(LatLng latLng) {
        this.center = latLng;
    }

    @Override // clustering.Cluster
    public final int getSize() {
        return this.items.size();
    }

    @Override // clustering.Cluster
    public final LatLng getPosition() {
        return this.center;
    }

    @Override // clustering.Cluster
    public final Collection getItems() {
        return this.items;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof StaticCluster) {
            StaticCluster staticCluster = (StaticCluster) other;
            if (staticCluster.center.equals(this.center) && staticCluster.items.equals(this.items)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both parts that equals compares feed the hash, so the value changes whenever members are
        // added or removed.
        return this.items.hashCode() + this.center.hashCode();
    }

    @Override
    public final String toString() {
        return "StaticCluster{mCenter=" + this.center + ", mItems.size=" + this.items.size() + "}";
    }
}
