// Stand-in for camera-core's ListFuture: the completer its resolver hands it once.
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class ListFuture {

  public CallbackToFutureAdapter.Completer<Object> completer;
}
