/*
 * Gives callers the KSerializer held in CurrentStateSerializer.INSTANCE.
 */
package inapp.attributes;

import kotlinx.serialization.KSerializer;

public final class ProductSerializerHolder {
    public final KSerializer serializer() {
        return CurrentStateSerializer.INSTANCE;
    }
}
