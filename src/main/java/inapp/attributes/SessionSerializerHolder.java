/*
 * Gives callers the KSerializer held in TestInAppEventSerializer.INSTANCE.
 */
package inapp.attributes;

import kotlinx.serialization.KSerializer;

public final class SessionSerializerHolder {
    public final KSerializer serializer() {
        return TestInAppEventSerializer.INSTANCE;
    }
}
