// Stand-in for Glide's ModelCache: keeps recently built model urls, up to a size.
package modelload;

public class LoaderCache {

  public final long size;

  public LoaderCache(long size) {
    this.size = size;
  }
}
