/*
 * A single shared CacheKeys instance, held in UnitKind.instance, with no state.
 */
package serial.kinds;

import app.cache.CacheKeys;

public final class UnitKind extends CacheKeys {
    public static final UnitKind instance = new UnitKind();
}
