// Stand-in for unidentified library internals: the source a held config delegate is updated from.
package app.options

class ConfigSource
