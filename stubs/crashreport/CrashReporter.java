// Stand-in for the app-events SDK's crash shield: no class is crashing here, and a reported throwable is only logged.
package crashreport;

import android.util.Log;

public class CrashReporter {

  public static boolean isCrashing(Object target) {
    return false;
  }

  public static void report(Object target, Throwable throwable) {
    Log.w("CrashReporter", "Error in " + target, throwable);
  }
}
