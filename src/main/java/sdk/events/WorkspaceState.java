package sdk.events;

/**
 * The shared workspace state; read by the initialiser before it dispatches SDK_INITIALISED.
 */
public final class WorkspaceState {
  public static final WorkspaceState instanceHolder = new WorkspaceState();

  private WorkspaceState() {
  }
}
