// Stand-in for appcompat's MenuBuilder.Callback: told of item selection and mode changes.
package menuview;

import android.view.MenuItem;

public interface MenuCallback {

  boolean onMenuItemSelected(MenuModel menu, MenuItem item);

  void onMenuModeChange(MenuModel menu);
}
