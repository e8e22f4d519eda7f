// Stand-in for appcompat's Toolbar: its menu host helper (E0) and item click listener (G0),
// which the real class keeps package-private.
package toolbar;

import androidx.core.view.MenuHostHelper;

public class Toolbar {

  public MenuHostHelper E0;

  public Object G0;
}
