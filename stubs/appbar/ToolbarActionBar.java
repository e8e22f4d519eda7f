// Stand-in for appcompat's ToolbarActionBar: the window callback menu selections go to.
package appbar;

import android.view.Window;

public class ToolbarActionBar {

  public Window.Callback windowCallback;
}
