// Stand-in for Flutter's BasicMessageChannel: only the handler and reply types the tree implements.
package io.flutter.plugin.common;

public final class BasicMessageChannel {

  private BasicMessageChannel() {
  }

  public interface MessageHandler {
    void onMessage(Object message, Reply reply);
  }

  public interface Reply {
    void reply(Object reply);
  }
}
