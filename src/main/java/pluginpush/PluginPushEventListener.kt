package pluginpush

/** The plugin's listener for push events, registered with the push module. */
class PluginPushEventListener
