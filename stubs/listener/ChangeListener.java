// Stand-in for a library's object constructor: each call makes a new instance.
package listener;

public interface ChangeListener {

  Object construct();
}
