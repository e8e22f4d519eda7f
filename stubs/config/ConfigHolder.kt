// Stand-in for a remote-config library's holder of its wrapped config.
package config

class ConfigHolder(val wrapper: Any?)

class ConfigWrapper
