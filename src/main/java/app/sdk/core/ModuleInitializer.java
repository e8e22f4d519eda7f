/*
 * Contract for a module that reports its list of ModuleInfo and is set up with a Context and an
 * SDK instance.
 */
package app.sdk.core;

import android.content.Context;

import java.util.List;

import core.model.ModuleInfo;
import core.model.SdkInstance;

public interface ModuleInitializer {
    
    /** Returns the module info. */
    List<ModuleInfo> getModuleInfo();

    void setup(Context context, SdkInstance instance);
}
