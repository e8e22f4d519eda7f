// Stand-in for Flutter's EventChannel: a stream of events from Android to the host playing Dart, over a BinaryMessenger.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Dart starts and stops the stream with the method calls "listen" and "cancel". Events travel as
 * a list, [event] or [code, message, details] for an error, and null ends the stream.
 */
public final class EventChannel {

  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(final StreamHandler handler) {
    if (handler == null) {
      messenger.setMessageHandler(name, null);
      return;
    }
    messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
      // The sink of the current listen; a sink from an earlier listen drops its events.
      private volatile EventSink activeSink;

      @Override
      public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        MethodCall call = (MethodCall) message;
        try {
          if ("listen".equals(call.method)) {
            if (activeSink != null) {
              activeSink = null;
              handler.onCancel(null);
            }
            EventSink sink = new ChannelSink();
            activeSink = sink;
            handler.onListen(call.arguments, sink);
            reply.reply(Collections.singletonList(null));
          } else if ("cancel".equals(call.method)) {
            if (activeSink == null) {
              reply.reply(Arrays.asList("error", "No active stream to cancel", null));
              return;
            }
            activeSink = null;
            handler.onCancel(call.arguments);
            reply.reply(Collections.singletonList(null));
          } else {
            reply.reply(null);
          }
        } catch (RuntimeException e) {
          reply.reply(Arrays.asList("error", e.getMessage(), null));
        }
      }

      final class ChannelSink implements EventSink {
        @Override
        public void success(Object event) {
          if (activeSink == this) {
            messenger.send(name, Collections.singletonList(event));
          }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
          if (activeSink == this) {
            messenger.send(name, Arrays.asList(errorCode, errorMessage, errorDetails));
          }
        }

        @Override
        public void endOfStream() {
          if (activeSink == this) {
            messenger.send(name, null);
          }
        }
      }
    });
  }

  /** The Dart side: starts the stream, its events going to sink. */
  public void listen(Object arguments, final EventSink sink) {
    messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
      @Override
      public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        if (message == null) {
          sink.endOfStream();
        } else {
          List<?> envelope = (List<?>) message;
          if (envelope.size() == 1) {
            sink.success(envelope.get(0));
          } else {
            sink.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
          }
        }
        reply.reply(null);
      }
    });
    messenger.send(name, new MethodCall("listen", arguments), new BinaryMessenger.BinaryReply() {
      @Override
      public void reply(Object reply) {
        if (reply == null) {
          sink.error("error", "No stream handler on " + name, null);
        } else if (((List<?>) reply).size() == 3) {
          List<?> envelope = (List<?>) reply;
          sink.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        }
      }
    });
  }

  /** The Dart side: stops the stream. */
  public void cancel(Object arguments) {
    messenger.setMessageHandler(name, null);
    messenger.send(name, new MethodCall("cancel", arguments), null);
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
