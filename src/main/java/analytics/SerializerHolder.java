/*
 * Returns the shared TrafficSourceSerializer instance, typed as a raw KSerializer, on every call.
 */
package analytics;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
    public final KSerializer serializer() {
        return TrafficSourceSerializer.INSTANCE;
    }
}
