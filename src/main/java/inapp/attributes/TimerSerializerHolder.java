/*
 * Gives callers the KSerializer held in TestInAppMetaSerializer.INSTANCE.
 */
package inapp.attributes;

import kotlinx.serialization.KSerializer;

public final class TimerSerializerHolder {
    public final KSerializer serializer() {
        return TestInAppMetaSerializer.INSTANCE;
    }
}
