/*
 * Abstract CacheKeys subtype with no members, extended by ObjectKindSet.
 */
package serial.kinds;

import app.cache.CacheKeys;

public abstract class PrimitiveKind extends CacheKeys {
}
