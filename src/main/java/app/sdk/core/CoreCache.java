package app.sdk.core;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import core.model.IntegrationMeta;

import moengage.plugin.PluginListener;

/**
 * What the core keeps in memory for one SDK instance: the listeners the plugin registered and the
 * integrations (plugin type and version) added to it.
 */
public final class CoreCache {

    public final Set<PluginListener> listeners = new CopyOnWriteArraySet<>();

    public final List<IntegrationMeta> integrations = new CopyOnWriteArrayList<>();
}
