// Stand-in for Play services' DeferredLifecycleHelper step queued until the delegate exists.
package deferredtask;

public interface PendingAction {

  void execute();
}
