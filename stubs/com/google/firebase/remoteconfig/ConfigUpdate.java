// Stand-in for Firebase Remote Config's ConfigUpdate: the keys updated in a real-time update.
package com.google.firebase.remoteconfig;

import java.util.Set;

public interface ConfigUpdate {

    Set<String> getUpdatedKeys();
}
