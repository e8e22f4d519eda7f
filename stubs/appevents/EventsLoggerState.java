// Stand-in for the app-events SDK's logger state: the anonymous app device id and the lock that guards it.
package appevents;

public final class EventsLoggerState {

  private static final Object staticLock = new Object();

  public static volatile String anonymousAppDeviceGuid;

  public static String getAnonymousAppDeviceGuid() {
    return anonymousAppDeviceGuid;
  }

  public static Object getStaticLock() {
    return staticLock;
  }
}
