package app.midavik;

import app.serialization.KSerializer;

public final class CappingLimitCompanion {
    public final KSerializer serializer() {
        return FrequencyDataSerializer.INSTANCE;
    }
}
