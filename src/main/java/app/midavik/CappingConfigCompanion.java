/*
 * Returns the FrequencyCappingSerializer singleton, which CapRule exposes through Companion.
 */
package app.midavik;

import kotlinx.serialization.KSerializer;

public final class CappingConfigCompanion {
    public final KSerializer serializer() {
        return FrequencyCappingSerializer.INSTANCE;
    }
}
