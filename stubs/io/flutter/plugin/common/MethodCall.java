// Stand-in for Flutter's MethodCall: the method name and its arguments as Dart sent them.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T arguments() {
    return (T) arguments;
  }

  /** The value under key when the arguments are a map, else null. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    if (arguments instanceof Map) {
      return (T) ((Map<?, ?>) arguments).get(key);
    }
    return null;
  }

  @Override
  public String toString() {
    return method + " " + arguments;
  }
}
