// Stand-in for the HMS IO helper's log: hands on to android.util.Log.
package app.push;

import android.util.Log;

public final class CampaignHandler {

  private CampaignHandler() {
  }

  public static void log(String tag, String msg) {
    Log.e(tag, msg);
  }
}
