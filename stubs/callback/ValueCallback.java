// Stand-in for a library callback handed one value.
package callback;

public interface ValueCallback {

  void clearList(Object descriptor);
}
