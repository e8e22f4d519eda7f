// Stand-in for the outside image callback that is handed each decoded value.
package callbacks;

public interface ValueCallback<T> {

  void consume(T value);
}
