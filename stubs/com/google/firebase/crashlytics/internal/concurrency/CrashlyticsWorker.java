// Stand-in for Firebase Crashlytics' worker: the synthetic lambda body StartupTask 19 calls, doing nothing here.
package com.google.firebase.crashlytics.internal.concurrency;

public class CrashlyticsWorker {

    public static void c() {
    }
}
