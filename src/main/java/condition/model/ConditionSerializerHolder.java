/*
 * Returns the shared AttributeFilterSerializer singleton from serializer() on every call.
 */
package condition.model;

public final class ConditionSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return AttributeFilterSerializer.INSTANCE;
    }
}
