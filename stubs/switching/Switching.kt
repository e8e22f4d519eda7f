// Stand-ins for unidentified library internals: a switch between two runnables and a map entry's context.
package switching

class ExecutionSwitch(@JvmField var enabled: Boolean)

class EntryContext
