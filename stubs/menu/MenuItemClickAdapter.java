// Stand-in for appcompat's Toolbar menu view item click listener: the toolbar it belongs to.
package menu;

public class MenuItemClickAdapter {

  public Object toolbar;
}
