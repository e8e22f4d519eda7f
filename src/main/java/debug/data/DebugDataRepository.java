package debug.data;

import core.model.SdkInstance;

/** The stored crash data of one SDK instance. */
public final class DebugDataRepository {

    public final SdkInstance sdkInstance;

    public DebugDataRepository(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }
}
