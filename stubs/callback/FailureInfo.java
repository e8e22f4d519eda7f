// Stand-in for the location plugin's error codes: the code is the name, with a description.
package callback;

public enum FailureInfo {
  errorWhileAcquiringPosition;

  public String description() {
    return "An unexpected error occurred while acquiring the position.";
  }
}
