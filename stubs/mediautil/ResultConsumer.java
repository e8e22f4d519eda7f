// Stand-in for media3's Consumer: takes each result a parser produces.
package mediautil;

public interface ResultConsumer<T> {

  void accept(T result);
}
