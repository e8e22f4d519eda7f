/*
 * Returns MidaVikUnit's lazily built serializer cast to KSerializer; the first read runs
 * JsonArrayFactory(9).
 */
package app.midavik;

import kotlinx.serialization.KSerializer;

public final class FrequencyUnitCompanion {
    public final KSerializer serializer() {
        return (KSerializer) MidaVikUnit.cachedSerializerDelegate().getValue();
    }
}
