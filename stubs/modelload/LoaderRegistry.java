// Stand-in for Glide's MultiModelLoaderFactory, which model loader factories build from.
package modelload;

public class LoaderRegistry {
}
