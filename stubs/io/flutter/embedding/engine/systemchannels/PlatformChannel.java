// Stand-in for Flutter's PlatformChannel: only the device orientations.
package io.flutter.embedding.engine.systemchannels;

public final class PlatformChannel {

  private PlatformChannel() {
  }

  public enum DeviceOrientation {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
  }
}
