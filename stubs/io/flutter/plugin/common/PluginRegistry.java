// Stand-in for Flutter's PluginRegistry: the listeners a plugin adds to hear the activity's results.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

  /** Returns true when the listener handled the result. */
  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  /** Returns true when the listener handled the result. */
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
