// Stand-in for the app-events SDK's holder of the application context: hands on to the running Application.
package app.context;

import android.app.ActivityThread;
import android.content.Context;

public final class AppContext {

  private AppContext() {
  }

  public static Context getContext() {
    return ActivityThread.currentApplication();
  }

  public static Context getApplicationContext() {
    return ActivityThread.currentApplication();
  }
}
