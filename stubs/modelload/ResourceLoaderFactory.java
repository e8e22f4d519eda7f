// Stand-in for Glide's ModelLoaderFactory: builds a model loader.
package modelload;

public interface ResourceLoaderFactory<Model, Data> {

  ResourceLoader<Model, Data> build(LoaderRegistry registry);
}
