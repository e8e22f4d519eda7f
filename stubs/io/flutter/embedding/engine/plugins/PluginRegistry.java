// Stand-in for Flutter's engine plugin registry: the plugins attached to an engine, by class.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

  /** The attached plugin of that class, or null. */
  FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
