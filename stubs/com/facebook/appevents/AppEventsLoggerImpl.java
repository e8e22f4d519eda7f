// Stand-in for the Facebook SDK's AppEventsLoggerImpl: logs an app event with its parameters.
package com.facebook.appevents;

import android.os.Bundle;

public class AppEventsLoggerImpl {

  public void logEvent(Bundle parameters, String eventName) {
  }
}
