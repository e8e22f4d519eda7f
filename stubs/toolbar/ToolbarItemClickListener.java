// Stand-in for appcompat's ToolbarActionBar item click listener: the action bar it belongs to.
package toolbar;

public class ToolbarItemClickListener {

  public Object actionBar;
}
