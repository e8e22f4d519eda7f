/*
 * Abstract CacheKeys subtype with no members, extended by NumericKindSet.
 */
package serial.kinds;

import app.cache.CacheKeys;

public abstract class NumericKind extends CacheKeys {
}
