// Stand-in for Firebase Remote Config's configUpdates flow listener: the synthetic lambda body the tree calls, doing nothing here.
package com.google.firebase.remoteconfig;

import kotlinx.coroutines.channels.ProducerScope;

public class RemoteConfigKt$configUpdates$1$registration$1 {

    /** Sends the update to the flow's channel. */
    public static void a(ProducerScope<? super ConfigUpdate> producer, ConfigUpdate update) {
    }
}
