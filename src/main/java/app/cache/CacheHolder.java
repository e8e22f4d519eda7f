/*
 * Creates one shared CacheStore lazily under a lock on INSTANCE, from the application context when
 * present; later calls return that store whatever context they pass.
 */
package app.cache;

import android.content.Context;

public final class CacheHolder {
    public static final CacheHolder INSTANCE = new CacheHolder();

    public CacheStore cache = null;

    public static CacheStore getCache(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.cache == null) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                INSTANCE.cache = new CacheStore(appContext, false);
            }

            return INSTANCE.cache;
        }
    }
}
