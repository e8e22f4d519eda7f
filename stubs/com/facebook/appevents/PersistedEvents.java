// Stand-in for the app-events SDK's batch of events kept on disk between runs.
package com.facebook.appevents;

import java.io.Serializable;

public class PersistedEvents implements Serializable {
}
