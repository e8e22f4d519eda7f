// Stand-in for Flutter's ActivityPluginBinding: the activity a plugin is attached to, and the listeners for its results.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {

  Activity getActivity();

  void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);

  void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);

  void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

  void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
