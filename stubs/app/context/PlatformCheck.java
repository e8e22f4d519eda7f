// Stand-in for the app-events SDK's check whether its error reports are sent: they are not here.
package app.context;

public final class PlatformCheck {

  private PlatformCheck() {
  }

  public static boolean isEnabled() {
    return false;
  }
}
