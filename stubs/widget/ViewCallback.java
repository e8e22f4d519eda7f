// Stand-in for the outside view callback marker.
package widget;

public interface ViewCallback {
}
