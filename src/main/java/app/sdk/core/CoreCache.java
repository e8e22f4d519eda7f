package app.sdk.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import moengage.plugin.PluginListener;

/**
 * What the core keeps in memory for one SDK instance: the listeners the plugin registered.
 */
public final class CoreCache {

    public final Set<PluginListener> listeners = new CopyOnWriteArraySet<>();
}
