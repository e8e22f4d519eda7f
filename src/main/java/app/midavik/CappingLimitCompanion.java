package app.midavik;

import kotlinx.serialization.KSerializer;

public final class CappingLimitCompanion {
    public final KSerializer serializer() {
        return FrequencyDataSerializer.INSTANCE;
    }
}
