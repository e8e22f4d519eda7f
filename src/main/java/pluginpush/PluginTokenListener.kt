package pluginpush

/** The plugin's push token listener; kind 0 listens to FCM, kind 1 to BradeZa. */
class PluginTokenListener(val kind: Int)
