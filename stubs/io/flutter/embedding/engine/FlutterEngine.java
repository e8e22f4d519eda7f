// Stand-in for Flutter's FlutterEngine: the messenger to Dart, the plugins attached to it and the activity they are bound to.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterEngine {

  private final DartExecutor dartExecutor = new DartExecutor();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private final List<FlutterPlugin> plugins = new ArrayList<>();
  private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new CopyOnWriteArrayList<>();
  private final List<PluginRegistry.ActivityResultListener> activityResultListeners = new CopyOnWriteArrayList<>();
  private Activity activity;

  private final ActivityPluginBinding activityBinding = new ActivityPluginBinding() {
    @Override
    public Activity getActivity() {
      return activity;
    }

    @Override
    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
      permissionListeners.add(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
      permissionListeners.remove(listener);
    }

    @Override
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
      activityResultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
      activityResultListeners.remove(listener);
    }
  };

  /**
   * Loads no native engine and registers no generated plugins, unlike FlutterEngine(Context),
   * which does both.
   */
  public FlutterEngine(Context context) {
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public io.flutter.embedding.engine.plugins.PluginRegistry getPlugins() {
    return pluginClass -> {
      for (FlutterPlugin plugin : plugins) {
        if (plugin.getClass() == pluginClass) return plugin;
      }
      return null;
    };
  }

  /** Attaches the plugin, and binds it to the activity when one is attached already. */
  public void addPlugin(FlutterPlugin plugin) {
    // A second plugin of an already attached class is added again here, while FlutterEngine's
    // registry skips it with a warning.
    plugins.add(plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (activity != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  public void attachToActivity(Activity activity) {
    detachFromActivity();
    this.activity = activity;
    for (FlutterPlugin plugin : plugins) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
  }

  public void detachFromActivity() {
    if (activity == null) {
      return;
    }
    for (FlutterPlugin plugin : plugins) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
    permissionListeners.clear();
    activityResultListeners.clear();
    activity = null;
  }

  /** Hands the result to every listener; true when one of them handled it. */
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean handled = false;
    for (PluginRegistry.RequestPermissionsResultListener listener : permissionListeners) {
      handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
    }
    return handled;
  }

  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean handled = false;
    for (PluginRegistry.ActivityResultListener listener : activityResultListeners) {
      handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
    }
    return handled;
  }

  public void destroy() {
    // Only the plugins are detached and dropped; no native engine or Dart executor is torn down,
    // as the constructor starts none.
    detachFromActivity();
    for (FlutterPlugin plugin : plugins) {
      plugin.onDetachedFromEngine(pluginBinding);
    }
    plugins.clear();
  }
}
