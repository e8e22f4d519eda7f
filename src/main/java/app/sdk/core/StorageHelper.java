package app.sdk.core;

import android.content.Context;

import core.model.SdkInstance;

/** Hands out the storage of each SDK instance. */
public final class StorageHelper {

    private StorageHelper() {
    }

    public static CoreRepository getRepository(Context context, SdkInstance sdkInstance) {
        return new CoreRepository(context.getApplicationContext(), sdkInstance);
    }
}
