package network.data

/**
 * A config fetch as device registration reads it: [isEnabled] when the config was fetched and the
 * app is enabled in it; [repository] is the state of the config now stored.
 */
class ConfigResponse(val isEnabled: Boolean, val repository: StoredConfig)

class StoredConfig(val valid: Boolean, val enabled: Boolean)
