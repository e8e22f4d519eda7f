package app.channel;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * A wrapper for a Flutter MethodChannel.Result that ensures all callback methods
 * are executed on the main thread.
 */
public final class MainThreadResult implements MethodChannel.Result {

  /**
   * Bound to the main looper when the wrapper is created, so every callback below runs on the main
   * thread, whichever thread calls it.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public final MethodChannel.Result delegate;

  /**
   * Wraps the given result callbacks so that they are always called on the main thread.
   *
   * @param result The MethodChannel.Result to wrap.
   */
  public MainThreadResult(MethodChannel.Result result) {
    delegate = result;
  }

  /**
   * Posts the success callback to the main thread.
   *
   * @param result The result data to be sent to Flutter.
   */
  @Override
  public void success(Object result) {
    // Returns at once and the delegate runs later, so the reply may not have reached Flutter when
    // this call returns.
    mainHandler.post(() -> delegate.success(result));
  }

  /**
   * Posts the error callback to the main thread.
   *
   * @param errorCode The error code string.
   * @param errorMessage The error message string.
   * @param errorDetails The optional error details.
   */
  @Override
  public void error(String errorCode, String errorMessage, Object errorDetails) {
    mainHandler.post(() -> delegate.error(errorCode, errorMessage, errorDetails));
  }

  /**
   * Posts the notImplemented callback to the main thread.
   */
  @Override
  public void notImplemented() {
    mainHandler.post(delegate::notImplemented);
  }
}
