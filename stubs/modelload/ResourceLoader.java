// Stand-in for Glide's ModelLoader: loads the data of a model.
package modelload;

public interface ResourceLoader<Model, Data> {
}
