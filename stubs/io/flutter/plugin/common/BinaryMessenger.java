// Stand-in for Flutter's BinaryMessenger: messages pass as plain objects between Android and the host playing Dart, no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {

  void send(String channel, Object message);

  void send(String channel, Object message, BinaryReply callback);

  /** A null handler unregisters the channel. */
  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(Object message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(Object reply);
  }
}
