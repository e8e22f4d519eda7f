// Stand-in for the location plugin's error callback.
package callback;

public interface FailureListener {

  void onFailure(FailureInfo info);
}
