package network.data

/**
 * A device add as device registration reads it: [isEnabled] when the server took the device;
 * [repository] holds whether it did and whether the app is enabled in the remote config.
 */
class ConfigResponse(val isEnabled: Boolean, val repository: StoredConfig)

class StoredConfig(val valid: Boolean, val enabled: Boolean)
