// Stand-in for Firebase Performance's DeviceCacheManager: the synthetic lambda body the tree calls, doing nothing here.
package com.google.firebase.perf.config;

import android.content.Context;

public class DeviceCacheManager {

    /** Loads the cached config values from the app's preferences. */
    public static void a(DeviceCacheManager manager, Context context) {
    }
}
