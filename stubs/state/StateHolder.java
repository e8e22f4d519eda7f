// Stand-in for the outside holder of a state value.
package state;

public interface StateHolder {

  StateValue getState();
}
