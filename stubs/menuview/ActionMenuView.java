// Stand-in for appcompat's ActionMenuView: its item click listener (A) and menu callback (v),
// which the real class keeps package-private.
package menuview;

public class ActionMenuView {

  public Object A;

  public MenuCallback v;
}
