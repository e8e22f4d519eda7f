// Stand-in for the camera library's readable config that option interfaces extend.
package camera.impl;

public interface OptionsHolder {
}
