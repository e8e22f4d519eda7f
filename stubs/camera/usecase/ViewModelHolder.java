// Stand-in for the camera library's use case that target options name as their target class.
package camera.usecase;

public class ViewModelHolder {
}
