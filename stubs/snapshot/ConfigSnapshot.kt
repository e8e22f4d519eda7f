// Stand-in for a remote-config library's snapshot of values.
package snapshot

class ConfigSnapshot(val values: Collection<Any?>)
