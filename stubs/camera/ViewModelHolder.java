// Stand-in for the camera library's holder of a value handed out as is.
package camera;

public class ViewModelHolder {

    public final Object model;

    public ViewModelHolder(Object model) {
        this.model = model;
    }
}
