// Stand-in for Flutter's MethodChannel: method calls and their replies over a BinaryMessenger, either way.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A reply travels as a list: [result] for success, [code, message, details] for an error, and null
 * when the method is not implemented.
 */
public class MethodChannel {

  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  public void invokeMethod(String method, Object arguments, final Result callback) {
    messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
      @Override
      public void reply(Object reply) {
        deliver(reply, callback);
      }
    });
  }

  public void setMethodCallHandler(final MethodCallHandler handler) {
    if (handler == null) {
      messenger.setMessageHandler(name, null);
      return;
    }
    messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
      @Override
      public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
        Result result = new Result() {
          @Override
          public void success(Object result) {
            reply.reply(Collections.singletonList(result));
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
          }

          @Override
          public void notImplemented() {
            reply.reply(null);
          }
        };
        // A handler that throws answers with an error, as the engine does.
        try {
          handler.onMethodCall((MethodCall) message, result);
        } catch (RuntimeException e) {
          // Only the message goes back here, with null details and nothing logged, unlike Flutter,
          // which logs the exception and sends its stack trace with the error.
          result.error("error", e.getMessage(), null);
        }
      }
    });
  }

  static void deliver(Object reply, Result callback) {
    if (reply == null) {
      callback.notImplemented();
      return;
    }
    List<?> envelope = (List<?>) reply;
    if (envelope.size() == 1) {
      callback.success(envelope.get(0));
    } else {
      callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
    }
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
