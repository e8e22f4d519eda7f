/*
 * Resolves an int version for a named module, with an optional flag.
 */
package ipc;

import android.content.Context;

public interface ProviderResolver {
    int resolveModuleVersion(Context context, String name);

    int resolveVersion(Context context, String name, boolean flag);
}
