/*
 * Abstract CacheKeys subtype with no members, extended by CollectionKindSet.
 */
package serial.kinds;

import app.cache.CacheKeys;

public abstract class CollectionKind extends CacheKeys {
}
