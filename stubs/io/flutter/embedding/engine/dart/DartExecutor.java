// Stand-in for Flutter's DartExecutor: the engine's messenger, keeping the Android handler of each channel and handing messages between Android and the host playing Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Android code uses this object as its messenger. The host plays Dart through
 * {@link #getDartMessenger()}: what it sends reaches the Android handler of the channel, and what
 * Android sends reaches the handler the host set on that channel, else the Dart listener.
 */
public class DartExecutor implements BinaryMessenger {

  private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
  private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
  private volatile DartListener dartListener;

  private final BinaryMessenger dartMessenger = new BinaryMessenger() {
    @Override
    public void send(String channel, Object message) {
      send(channel, message, null);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
      BinaryReply reply = orIgnore(callback);
      BinaryMessageHandler handler = platformHandlers.get(channel);
      // With no handler on the channel the call answers as not implemented.
      if (handler == null) {
        reply.reply(null);
        return;
      }
      handler.onMessage(message, reply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
      register(dartHandlers, channel, handler);
    }
  };

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  /** The host's side of the channels, as Dart would use them. */
  public BinaryMessenger getDartMessenger() {
    return dartMessenger;
  }

  /** Hears what Android sends on channels the host set no handler on. */
  public void setDartListener(DartListener listener) {
    dartListener = listener;
  }

  @Override
  public void send(String channel, Object message) {
    send(channel, message, null);
  }

  @Override
  public void send(String channel, Object message, BinaryReply callback) {
    BinaryReply reply = orIgnore(callback);
    BinaryMessageHandler handler = dartHandlers.get(channel);
    if (handler != null) {
      handler.onMessage(message, reply);
      return;
    }
    DartListener listener = dartListener;
    if (listener != null) {
      listener.onMessage(channel, message, reply);
    } else {
      reply.reply(null);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    register(platformHandlers, channel, handler);
  }

  private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  private static BinaryReply orIgnore(BinaryReply callback) {
    if (callback != null) {
      return callback;
    }
    return new BinaryReply() {
      @Override
      public void reply(Object reply) {
      }
    };
  }

  public interface DartListener {
    void onMessage(String channel, Object message, BinaryReply reply);
  }
}
