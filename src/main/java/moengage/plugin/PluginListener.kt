package moengage.plugin

/** The plugin's listener, kept in the core cache of the instance it was registered with. */
class PluginListener
