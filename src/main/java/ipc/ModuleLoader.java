/*
 * Contract to load a named module using a Context and a ProviderResolver.
 */
package ipc;

import install.InstallResult;

import android.content.Context;

public interface ModuleLoader {
    InstallResult loadModule(Context context, String productName, ProviderResolver preferredImplementation);
}
