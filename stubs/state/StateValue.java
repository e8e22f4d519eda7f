// Stand-in for the outside state value a state holder keeps.
package state;

public class StateValue {
}
