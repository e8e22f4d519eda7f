/*
 * Returns the MidaVikSettingsSerializer singleton; every call gives the same instance.
 */
package app.midavik;

import kotlinx.serialization.KSerializer;

public final class MidaVikSettingsCompanion {
    public final KSerializer serializer() {
        return MidaVikSettingsSerializer.INSTANCE;
    }
}
