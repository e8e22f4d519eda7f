// Stand-in for Firebase Crashlytics' internal UserMetadata: the two synthetic lambda bodies the tree calls, doing nothing here.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.List;
import java.util.Map;

public class UserMetadata {

    /** Stores the rollouts state. */
    public static void b(UserMetadata userMetadata, List<?> rollouts) {
    }

    /** Persists the session's user data: its keys and rollouts. */
    public static void c(UserMetadata userMetadata, String sessionId, Map<?, ?> keys, List<?> rollouts) {
    }
}
