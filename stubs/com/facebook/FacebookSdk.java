// Stand-in for the Facebook SDK's FacebookSdk: the application context and whether app events are
// logged automatically.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

  public static Context applicationContext;

  public static boolean autoLogAppEventsEnabled;

  private FacebookSdk() {
  }

  public static Context getApplicationContext() {
    return applicationContext;
  }

  public static boolean isEnabled() {
    return autoLogAppEventsEnabled;
  }
}
