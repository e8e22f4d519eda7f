/*
 * A single shared CacheKeys instance, reached as NullKind.instance, with no state.
 */
package serial.kinds;

import app.cache.CacheKeys;

public final class NullKind extends CacheKeys {
    public static final NullKind instance = new NullKind();
}
