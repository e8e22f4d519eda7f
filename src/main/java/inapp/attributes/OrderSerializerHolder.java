/*
 * Gives callers the KSerializer held in TestInAppBatchSerializer.INSTANCE.
 */
package inapp.attributes;

import kotlinx.serialization.KSerializer;

public final class OrderSerializerHolder {
    public final KSerializer serializer() {
        return TestInAppBatchSerializer.INSTANCE;
    }
}
