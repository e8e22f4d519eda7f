// Stand-in for Glide's model loader that looks its urls up in a ModelCache.
package modelload;

public class CachedModelLoader implements ResourceLoader<Object, Object> {

  public final LoaderCache cache;

  public final int kind;

  public CachedModelLoader(LoaderCache cache, int kind) {
    this.cache = cache;
    this.kind = kind;
  }
}
